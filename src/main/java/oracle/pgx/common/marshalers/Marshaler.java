package oracle.pgx.common.marshalers;

import java.io.IOException;

/**
 * Interface for a marshaling/unmarshaling of objects to/from PGX format (which is JSON).
 * @param <T> type of the objects to marshal and unmarshal
 */
public interface Marshaler<T> {

    /**
     * Marshals the object to a String (e.g. JSON).
     *
     * @param object
     *      the object to marshal, never null
     * @return
     *      the resulting String after marshaling the object
     *
     * @throws IOException if the marshaling failed
     */
    public String marshal(T object) throws IOException;

    /**
     * Unmarshals the object from a String (e.g. JSON).
     *
     * @param content
     *      the String to unmarshal, never null
     * @return
     *      the resulting object after unmarshaling the String
     *
     * @throws IOException if the unmarshaling failed
     */
    public T unmarshal(String content) throws IOException;

}
