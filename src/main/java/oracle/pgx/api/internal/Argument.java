/*
 * A typed argument passed to an analysis, made of an ArgumentType kind plus one untyped value. The
 * static factories pair each kind with its value: input kinds carry the actual boolean, number,
 * string or vertex or edge id, and output kinds carry a name. Graph, property and collection kinds
 * carry a PgxId. Jackson reads instances through ArgumentDeserializer, and getName and getAsId are
 * derived views excluded from JSON. getGraphs pulls the graph PgxIds out of an argument array such
 * as the one runAnalysis receives.
 */
package oracle.pgx.api.internal;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.stream.Stream;

import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.pojo.ArgumentDeserializer;
import oracle.pgx.api.internal.ArgumentType;

@JsonDeserialize(using = ArgumentDeserializer.class)
public class Argument {
    /**
     * Together with value, this decides how value is to be read, since value itself is untyped.
     */
    private ArgumentType type;
    private Object value;

    /**
     * Input factories box the primitive, so getValue returns a Boolean for BOOL_IN, an Integer for
     * INT_IN and so on; equals later compares these boxed values.
     */
    public static Argument createBooleanInArg(boolean value) {
        return new Argument(ArgumentType.BOOL_IN, value);
    }

    /**
     * Output factories store a name instead of a value; getName gives it back unchanged.
     */
    public static Argument createBooleanOutArg(String name) {
        return new Argument(ArgumentType.BOOL_OUT, name);
    }

    public static Argument createIntInArg(int value) {
        return new Argument(ArgumentType.INT_IN, value);
    }

    public static Argument createIntOutArg(String name) {
        return new Argument(ArgumentType.INT_OUT, name);
    }

    public static Argument createFloatInArg(float value) {
        return new Argument(ArgumentType.FLOAT_IN, value);
    }

    public static Argument createFloatOutArg(String name) {
        return new Argument(ArgumentType.FLOAT_OUT, name);
    }

    public static Argument createDoubleInArg(double value) {
        return new Argument(ArgumentType.DOUBLE_IN, value);
    }

    public static Argument createDoubleOutArg(String name) {
        return new Argument(ArgumentType.DOUBLE_OUT, name);
    }

    public static Argument createLongInArg(long value) {
        return new Argument(ArgumentType.LONG_IN, value);
    }

    public static Argument createLongOutArg(String name) {
        return new Argument(ArgumentType.LONG_OUT, name);
    }

    public static Argument createStringInArg(String value) {
        return new Argument(ArgumentType.STRING_IN, value);
    }

    public static Argument createStringOutArg(String name) {
        return new Argument(ArgumentType.STRING_OUT, name);
    }

    /**
     * Vertex and edge ids are taken as Object and stored as given, whatever their runtime type.
     */
    public static Argument createNodeIdInArg(Object value) {
        return new Argument(ArgumentType.NODE_ID_IN, value);
    }

    public static Argument createNodeIdOutArg(String name) {
        return new Argument(ArgumentType.NODE_ID_OUT, name);
    }

    public static Argument createEdgeIdInArg(Object value) {
        return new Argument(ArgumentType.EDGE_ID_IN, value);
    }

    public static Argument createEdgeIdOutArg(String name) {
        return new Argument(ArgumentType.EDGE_ID_OUT, name);
    }

    /**
     * Graph and property arguments hold a PgxId, which getAsId returns and getGraphs collects.
     */
    public static Argument createGraphArg(PgxId id) {
        return new Argument(ArgumentType.GRAPH, id);
    }

    public static Argument createNodePropertyArg(PgxId id) {
        return new Argument(ArgumentType.NODE_PROPERTY, id);
    }

    public static Argument createEdgePropertyArg(PgxId id) {
        return new Argument(ArgumentType.EDGE_PROPERTY, id);
    }

    /**
     * COLLECTION takes a PgxId while MAP takes a String name, so getAsId returns null for a map
     * argument.
     */
    public static Argument createCollectionArg(PgxId name) {
        return new Argument(ArgumentType.COLLECTION, name);
    }

    public static Argument createMapArg(String name) {
        return new Argument(ArgumentType.MAP, name);
    }

    /**
     * The filter object is stored as it is; getAsId returns null for it, and getName returns its
     * toString.
     */
    public static Argument createGenericFilterArg(GraphFilter graphFilter) {
        return new Argument(ArgumentType.GENERIC_FILTER, graphFilter);
    }

    /**
     * Default constructor for serialization.
     */
    public Argument() {}

    private Argument(ArgumentType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public void setType(ArgumentType type) {
        this.type = type;
    }

    public ArgumentType getType() {
        return type;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @JsonIgnore
    public String getName() {
        // Works for any kind: a name comes back as is, and other values go through toString, so
        // INT_IN 3 gives "3". Only a null value gives null.
        Object value = getValue();
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    @JsonIgnore
    public PgxId getAsId() {
        Object value = getValue();
        // Names, boxed primitives, filters and null all yield null instead of throwing.
        if (value instanceof PgxId) {
            return (PgxId) value;
        }
        return null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal arguments hash alike. INT_IN 1 and LONG_IN
        // 1 differ by type and also by boxed class.
        return Objects.hash(type, value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Argument other = (Argument) obj;
        if (type != other.type) {
            return false;
        }
        // The value comparison is null-safe: two null values count as equal when the types match.
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }

    public static PgxId[] getGraphs(Argument[] arguments) {
        // Keeps only GRAPH arguments, in array order. A GRAPH argument whose value is not a PgxId
        // adds null to the result. A null array or a null element throws NullPointerException.
        return Stream
                .of(arguments)
                .filter(arg -> arg.getType() == ArgumentType.GRAPH)
                .map(Argument::getAsId)
                .toArray(PgxId[]::new);
    }

    @Override
    public String toString() {
        // String concatenation prints a null type or value as "null", so no null check is needed
        // here.
        return "Argument [type=" + type + ", value=" + value + "]";
    }
}
