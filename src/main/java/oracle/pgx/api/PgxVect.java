/*
 * Holds a fixed-size, non-empty vector of numeric elements, each a non-null INTEGER, LONG, FLOAT
 * or DOUBLE. Direct construction infers the element type from the array's runtime component class
 * and copies the array. JSON construction takes the declared type and rebuilds the array,
 * converting every Number to that type's boxed class. Elements can be replaced in place through
 * set, but the dimension never changes after construction. Equality and hashing look only at the
 * element contents, and ordering is refused.
 */
package oracle.pgx.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Arrays;

import oracle.pgx.api.internal.ApiObject;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.vector.Vect;

/**
 * Represents a binary value of the PGQL Structured Type supported by pgx. It is used to retrieve vector
 * values returned by PGQL queries that return vectors.
 * <p/>
 * A Structured Type is defined by a collection of fixed size elemental type.
 *
 */
public final class PgxVect<E> extends ApiObject implements Comparable<PgxVect<E>>, Vect<E> {

    /**
     * Not final because the JSON constructor assigns it inside setInnerArray, after the type has
     * been fixed.
     */
    @JsonSerialize
    private E[] vect;

    private final PropertyType type;

    public PgxVect(E[] vector) {
        // Both constructors reject a zero-length array before doing anything else.
        if (vector.length == 0) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_VECTOR_DIMENSION"));
        }
        // The runtime component class decides the type, e.g. an Integer[] maps through getTypeFor
        // to INTEGER; a lookup failure is rethrown with the class in the message.
        final Class<?> cls = vector.getClass().getComponentType();
        try {
            this.type = PropertyType.getTypeFor(cls);
        } catch (IllegalArgumentException ex) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_VECTOR_TYPE", cls), ex);
        }

        // A type that resolves but is not numeric, such as a string type, is rejected here.
        if (!this.type.isNumericType()) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_VECTOR_TYPE", this.type));
        }

        for (E aVector : vector) {
            if (aVector == null) {
                throw new IllegalArgumentException(ErrorMessages.getMessage("NULL_VECTOR_VALUE"));
            }
        }

        // Copies the array so that later changes to the caller's array do not alter this vector.
        this.vect = Arrays.copyOf(vector, vector.length);
    }

    @JsonCreator
    public PgxVect(@JsonProperty(value = "vect") E[] vector,
                   @JsonProperty(value = "type") PropertyType type) {
        if (vector.length == 0) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_VECTOR_DIMENSION"));
        }

        // The declared type is used as given rather than inferred, because deserialized elements
        // may arrive as a different Number class.
        if (!type.isNumericType()) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_VECTOR_TYPE", type));
        }

        this.type = type;
        setInnerArray(vector);
    }

    @SuppressWarnings("unchecked")
    private void setInnerArray(E[] vector) {
        // Allocates the typed array first, because set checks each index against its length, then
        // converts element by element. For type FLOAT, input {1, 2.5} becomes Float{1.0f, 2.5f}.
        // For INTEGER, 2.7 truncates to 2 through intValue.
        switch (this.type) {
        case INTEGER: {
            this.vect = (E[]) new Integer[vector.length];
            for (int i = 0; i < vector.length; i++) {
                if (vector[i] == null) {
                    throw new IllegalArgumentException(ErrorMessages.getMessage("NULL_VECTOR_VALUE"));
                }
                if (!(vector[i] instanceof Number)) {
                    throw new IllegalArgumentException(
                        ErrorMessages.getMessage("INVALID_VECTOR_TYPE", vector[i].getClass()));
                } else {
                    this.set(i, (E) Integer.valueOf(((Number) vector[i]).intValue()));
                }
            }
            break;
        }
        case DOUBLE: {
            this.vect = (E[]) new Double[vector.length];
            for (int i = 0; i < vector.length; i++) {
                if (vector[i] == null) {
                    throw new IllegalArgumentException(ErrorMessages.getMessage("NULL_VECTOR_VALUE"));
                }
                if (!(vector[i] instanceof Number)) {
                    throw new IllegalArgumentException(
                        ErrorMessages.getMessage("INVALID_VECTOR_TYPE", vector[i].getClass()));
                } else {
                    this.set(i, (E) Double.valueOf(((Number) vector[i]).doubleValue()));
                }
            }
            break;
        }
        case FLOAT: {
            this.vect = (E[]) new Float[vector.length];
            for (int i = 0; i < vector.length; i++) {
                if (vector[i] == null) {
                    throw new IllegalArgumentException(ErrorMessages.getMessage("NULL_VECTOR_VALUE"));
                }
                if (!(vector[i] instanceof Number)) {
                    throw new IllegalArgumentException(
                        ErrorMessages.getMessage("INVALID_VECTOR_TYPE", vector[i].getClass()));
                } else {
                    this.set(i, (E) Float.valueOf(((Number) vector[i]).floatValue()));
                }
            }
            break;
        }
        case LONG: {
            this.vect = (E[]) new Long[vector.length];
            for (int i = 0; i < vector.length; i++) {
                if (vector[i] == null) {
                    throw new IllegalArgumentException(ErrorMessages.getMessage("NULL_VECTOR_VALUE"));
                }
                if (!(vector[i] instanceof Number)) {
                    throw new IllegalArgumentException(
                        ErrorMessages.getMessage("INVALID_VECTOR_TYPE", vector[i].getClass()));
                } else {
                    this.set(i, (E) Long.valueOf(((Number) vector[i]).longValue()));
                }
            }
            break;
        }
        default:
            // A numeric type outside these four cases still fails here.
            throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_VECTOR_TYPE", this.type));
        }
    }

    @JsonIgnore
    public int getDimension() {
        return this.vect.length;
    }

    /**
     * Returns a copy, so callers cannot alter the stored elements without going through set.
     */
    public E[] toArray() {
        return Arrays.copyOf(this.vect, this.vect.length);
    }

    public E get(int index) {
        // Valid indices run from 0 to dimension minus 1; for a dimension of 3, index 3 throws.
        if (index < 0 || index >= this.getDimension()) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_VECTOR_INDEX"));
        }
        return this.vect[index];
    }

    public void set(int index, E value) {
        if (value == null) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("NULL_VECTOR_VALUE"));
        }
        if (index < 0 || index >= this.getDimension()) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_VECTOR_INDEX"));
        }
        vect[index] = value;
    }

    @Override
    public int compareTo(PgxVect<E> o) {
        // Vectors have no defined order, so any comparison throws.
        throw new UnsupportedOperationException(ErrorMessages.getMessage("INVALID_VECTOR_COMPARISON"));
    }

    public PropertyType getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PgxVect)) {
            return false;
        } else {
            PgxVect that = (PgxVect)o;
            // Compares elements only, not the type field, and uses each element's equals. An
            // INTEGER vector {1} therefore differs from a LONG vector {1L}, because an Integer
            // never equals a Long.
            return Arrays.equals(this.vect, that.vect);
        }
    }

    @Override
    public int hashCode() {
        // Based on the same array contents as equals, so equal vectors hash alike.
        return Arrays.hashCode(vect);
    }

    @Override
    public String toString() {
        return toString(
            entry("type", getType().toKey()),
            entry("dimension", getDimension())
        );
    }
}
