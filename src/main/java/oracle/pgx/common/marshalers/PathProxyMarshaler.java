/*
 * Serializes a path result by packing it into a SerializedPathProxy whose node and edge lists are
 * themselves nested JSON strings. On write, the first node decides whether the nodes are wrapped
 * entities or raw ids and which IdType they carry, and the same wrapped flag is reused for the
 * edges. On read, those flags pick the element type that each list is parsed into. The parsed
 * lists, edge costs, total cost, existence flag and length are then handed to RemotePathProxyImpl.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.pgx.api.internal.Edge;
import oracle.pgx.api.internal.Entity;
import oracle.pgx.api.internal.PathProxy;
import oracle.pgx.api.internal.Vertex;
import oracle.pgx.common.pojo.SerializedPathProxy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.RemotePathProxyImpl;

public class PathProxyMarshaler implements Marshaler<PathProxy> {
    @Override
    public PathProxy unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
        final SerializedPathProxy wrappedProxy = JsonUtil.readTopLevelJson(jsonString, SerializedPathProxy.class);
        final TypeFactory typeFactory = JsonUtil.getTypeFactory();

        JavaType nodeCollectionClass;
        List<Object> nodes;
        // Boolean.TRUE.equals treats a missing (null) flag as false, so such input is read as raw
        // ids of the recorded nodeType.
        if (Boolean.TRUE.equals(wrappedProxy.wrappedVertices)) {
            nodeCollectionClass = typeFactory.constructCollectionType(ArrayList.class, Vertex.class);
            nodes = JsonUtil.readValue(wrappedProxy.serializedNodes, nodeCollectionClass);
        } else {
            // Raw node ids are typed by the recorded nodeType, so they come back with the same id
            // class they were written with.
            nodeCollectionClass = typeFactory.constructCollectionType(ArrayList.class, wrappedProxy.nodeType.getTypeClass());
            nodes = JsonUtil.readValue(wrappedProxy.serializedNodes, nodeCollectionClass);
        }

        JavaType edgeCollectionClass;
        List<Object> edges;
        if (Boolean.TRUE.equals(wrappedProxy.wrappedEdges)) {
            edgeCollectionClass = typeFactory.constructCollectionType(ArrayList.class, Edge.class);
            edges = JsonUtil.readValue(wrappedProxy.serializedEdges, edgeCollectionClass);
        } else {
            // Unwrapped edges are always read as LONG ids, whatever the node id type is.
            edgeCollectionClass = typeFactory.constructCollectionType(ArrayList.class, IdType.LONG.getTypeClass());
            edges = JsonUtil.readValue(wrappedProxy.serializedEdges, edgeCollectionClass);
        }

        return new RemotePathProxyImpl(wrappedProxy.exists, nodes, edges, wrappedProxy.edgeCosts, wrappedProxy.cost, wrappedProxy.pathLength);
    }

    @Override
    public String marshal(PathProxy object) throws IOException {
        final SerializedPathProxy response = new SerializedPathProxy();

        response.cost = object.getCost();
        response.exists = object.exists();
        response.pathLength = object.getPathLength();

        final IdType nodeType;
        final boolean wrappedVertices;
        final List<Object> nodes = object.getNodes();
        // A null or empty node list gives no sample to inspect, so it defaults to unwrapped LONG
        // ids.
        if (nodes == null || nodes.isEmpty()) {
            nodeType = IdType.LONG;
            wrappedVertices = false;
        } else {
            // Only the first node is inspected; the whole list is taken to share its kind and id
            // type.
            final Object node = nodes.get(0);
            if (node instanceof Entity) {
                nodeType = ((Entity) node).getIdType();
                wrappedVertices = true;
            } else {
                nodeType = IdType.getTypeFor(node.getClass());
                wrappedVertices = false;
            }
        }

        response.nodeType = nodeType;
        response.wrappedVertices = wrappedVertices;
        response.serializedNodes = JsonUtil.toJson(nodes);

        // Edges are flagged as wrapped exactly when the vertices are. The reader therefore pairs
        // Vertex lists with Edge lists, and raw node ids with LONG edge ids.
        response.wrappedEdges = wrappedVertices;
        response.serializedEdges = JsonUtil.toJson(object.getEdges());

        response.edgeCosts = object.getEdgeCosts();

        return JsonUtil.toJson(response);
    }
}
