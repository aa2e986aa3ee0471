/*
 * Converts remote map proxies to and from a MapProxyResponse JSON record that holds the proxy id,
 * map name, size, and the key and value types. Marshaling copies these fields from a live proxy.
 * Unmarshaling reads them back and hands them, together with the session context, to a factory
 * that builds the client-side proxy. Only unmarshaling uses the context and the factory.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.MapProxy;
import oracle.pgx.common.pojo.MapProxyResponse;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.RemoteMapProxyFactory;

public class MapProxyMarshaler<K, V> implements Marshaler<MapProxy<K, V>> {
    private final SessionContext sessionContext;
    private final RemoteMapProxyFactory mapProxyFactory;

    public MapProxyMarshaler(
            final SessionContext sessionContext,
            final RemoteMapProxyFactory factory) {
        this.sessionContext = sessionContext;
        this.mapProxyFactory = factory;
    }

    /**
     * Leaves the context and factory null, which is enough for marshal; calling unmarshal on such
     * an instance throws IllegalStateException at the factory check.
     */
    public MapProxyMarshaler() {
        this(null, null);
    }

    @Override
    public MapProxy<K, V> unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
        if (this.mapProxyFactory == null) {
            throw new IllegalStateException("map proxy factory is not set");
        }

        // A session id must be set on the context; this check runs only after the factory check
        // has passed.
        if (sessionContext.getSessionId() == null) {
            throw new IllegalStateException("session is not set");
        }

        final MapProxyResponse response = JsonUtil.readTopLevelJson(jsonString, MapProxyResponse.class);
        return this.mapProxyFactory.createRemoteMapProxy(sessionContext,
                response.proxyId,
                response.size,
                response.keyType,
                response.keyNodeEdgeValueType,
                response.valueType,
                response.valueNodeEdgeValueType,
                response.mapName);
    }

    @Override
    public String marshal(MapProxy<K, V> mapProxy) throws JsonGenerationException, JsonMappingException, IOException {
        String proxyUUID = mapProxy.getId();

        // Each of the seven fields that unmarshal passes to the factory is filled here, so both
        // directions agree on the record's contents.
        MapProxyResponse response = new MapProxyResponse(proxyUUID);
        response.proxyId = proxyUUID;
        response.mapName = mapProxy.getMapName();
        response.size = mapProxy.size();
        response.keyType = mapProxy.getKeyType();
        response.keyNodeEdgeValueType = mapProxy.getKeyNodeEdgeValueType();
        response.valueType = mapProxy.getValueType();
        response.valueNodeEdgeValueType = mapProxy.getValueNodeEdgeValueType();
        return JsonUtil.toJson(response);
    }

}
