/*
 * Turns collections of one element type into JSON and back, with the container kind and element
 * class fixed when the instance is built. Unmarshaling takes the array under the "items" key of
 * the top-level document and binds it to that collection type. Marshaling writes the collection
 * directly, with no "items" wrapper.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import oracle.pgx.common.util.JsonUtil;

public class GenericCollectionMarshaler<T> implements Marshaler<Collection<T>> {
    /**
     * Built once in the constructor and reused by every unmarshal call.
     */
    private final CollectionType collectionJavaType;

    public GenericCollectionMarshaler(Class<? extends Collection> collectionType, Class<T> type) {
        this.collectionJavaType = JsonUtil.getTypeFactory().constructCollectionType(collectionType, type);
    }

    @Override
    public String marshal(Collection<T> object) throws IOException {
        return JsonUtil.toJson(object);
    }

    @Override
    public Collection<T> unmarshal(String content) throws IOException {
        JsonNode node = JsonUtil.readTopLevelJsonToTree(content);

        JsonParser items = JsonUtil.getValues(node, "items");
        return (Collection<T>) JsonUtil.readValue(items, this.collectionJavaType);
    }

    /**
     * Shorthand factories that only choose List or Set as the container passed to the constructor.
     */
    public static <T> GenericCollectionMarshaler<T> forLists(Class<T> type) {
        return new GenericCollectionMarshaler<>(List.class, type);
    }

    public static <T> GenericCollectionMarshaler<T> forSets(Class<T> type) {
        return new GenericCollectionMarshaler<>(Set.class, type);
    }
}
