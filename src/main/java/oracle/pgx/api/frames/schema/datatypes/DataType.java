package oracle.pgx.api.frames.schema.datatypes;

/**
 * Base of the data types of the frame schema system. Types compare by class; subclasses
 * with parameters (such as the element type of a collection) add those to equals and hashCode.
 */
public abstract class DataType {

    /**
     * Short readable name of the type, for example "integer" or "set[string]".
     *
     * @return the name of this type
     */
    public abstract String simpleString();

    @Override
    public boolean equals(Object obj) {
        // Exact class comparison rather than instanceof, so equality stays symmetric between a
        // type and its subclasses.
        return obj != null && getClass() == obj.getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
