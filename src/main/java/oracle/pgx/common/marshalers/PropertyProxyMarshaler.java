/*
 * Sends property proxies through JSON as a PropertyProxyResponse holding id, size, key type, value
 * type, node/edge value type and dimension. Reading rebuilds a remote proxy through the factory,
 * for this marshaler's session and key type. The no-argument constructor leaves all three of those
 * null, so such an instance can only marshal.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.PropertyProxy;
import oracle.pgx.common.pojo.PropertyProxyResponse;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.RemotePropertyProxyFactory;

public class PropertyProxyMarshaler<T> implements Marshaler<PropertyProxy<T>> {

    private final SessionContext sessionContext;
    private final RemotePropertyProxyFactory propertyProxyFactory;
    /**
     * Key type handed to the factory alongside the key type read from JSON; it comes from
     * construction and is not carried in the message.
     */
    private final PropertyType keyType;

    public PropertyProxyMarshaler(SessionContext sessionContext, RemotePropertyProxyFactory factory, PropertyType keyType) {
        this.sessionContext = sessionContext;
        this.propertyProxyFactory = factory;
        this.keyType = keyType;
    }

    public PropertyProxyMarshaler() {
        this(null, null, null);
    }

    @Override
    public PropertyProxy<T> unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
        // The factory is checked first, so a no-argument instance fails with IllegalStateException
        // before sessionContext is dereferenced.
        if (propertyProxyFactory == null) {
            throw new IllegalStateException("property proxy factory is not set");
        }
        if (sessionContext.getSessionId() == null) {
            throw new IllegalStateException("session is not set");
        }

        final PropertyProxyResponse response = JsonUtil.readTopLevelJson(jsonString, PropertyProxyResponse.class);
        return propertyProxyFactory.createRemotePropertyProxy(
                sessionContext,
                response.proxyId,
                response.size,
                this.keyType,
                response.keyType,
                response.valueType,
                response.nodeEdgeValueType,
                response.dimension);
    }

    @Override
    public String marshal(PropertyProxy<T> proxy) throws JsonGenerationException, JsonMappingException, IOException {
        final PropertyProxyResponse response = new PropertyProxyResponse(proxy.getId());
        // The id goes in both through the constructor and through this field. keyType is filled
        // from the key node/edge value type, which unmarshal passes to the factory as its second
        // key type.
        response.proxyId = proxy.getId();
        response.size = proxy.size();
        response.keyType = proxy.getKeyNodeEdgeValueType();
        response.valueType = proxy.getPropertyType();
        response.nodeEdgeValueType = proxy.getNodeEdgeValueType();
        response.dimension = proxy.getDimension();


        return JsonUtil.toJson(response);
    }

}
