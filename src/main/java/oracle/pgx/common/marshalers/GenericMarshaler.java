package oracle.pgx.common.marshalers;

import java.io.IOException;

import oracle.pgx.common.util.JsonUtil;

/**
 * The {@code GenericMarshaler} is an unmarshaler that uses reflection to deal with the conversion.
 * <p>
 * It requires that the class to be unmarshaled is a valid POJO. If the {@code GenericMarshaler} cannot marshal a class
 * then a corresponding marshaler must be implemented.
 *
 * @param <T> type of the objects to marshal and unmarshal
 */
public final class GenericMarshaler<T> implements Marshaler<T> {

    /**
     * Kept so unmarshal can bind the JSON to this class without the caller naming it again.
     */
    private final Class<T> type;

    public GenericMarshaler(Class<T> type) {
        this.type = type;
    }

    public Class<T> getType() {
        return type;
    }

    @Override
    public String marshal(T object) throws IOException {
        return JsonUtil.toJson(object);
    }

    @Override
    public T unmarshal(String content) throws IOException {
        // Expects the object as top-level JSON, not wrapped in "entity" or "items".
        return JsonUtil.readTopLevelJson(content, type);
    }
}
