/*
 * Holds fixed references to redaction settings for frontier vertices: a show flag, the property
 * names visible on them, and two maps from PGQL query vertices to visibility expressions. One map
 * applies to vertices in general and the other to frontier vertices.
 */
package oracle.pgx.api.internal;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.pgql.lang.ir.QueryExpression;
import oracle.pgql.lang.ir.QueryVertex;

/**
 * Java serialization of an instance also writes the set and maps it holds, so their contents must
 * be serializable too.
 */
public class FrontierRedactionDescriptor implements Serializable {
  private final boolean showFrontierVertices;
  private final Set<String> visiblePropertiesForFrontierVertices;
  private final Map<QueryVertex, QueryExpression> verticesVisibilityConditions;
  private final Map<QueryVertex, QueryExpression> frontierVerticesVisibilityConditions;

  public FrontierRedactionDescriptor(
      boolean showFrontierVertices,
      Set<String> visiblePropertiesForFrontierVertices) {
    this.showFrontierVertices = showFrontierVertices;
    this.visiblePropertiesForFrontierVertices = visiblePropertiesForFrontierVertices;
    // This constructor starts both condition maps as empty, mutable HashMaps, so callers can fill
    // them through the getters.
    this.verticesVisibilityConditions = new HashMap<>();
    this.frontierVerticesVisibilityConditions = new HashMap<>();
  }

  public FrontierRedactionDescriptor(
      boolean showFrontierVertices,
      Set<String> visiblePropertiesForFrontierVertices,
      Map<QueryVertex, QueryExpression> verticesVisibilityConditions,
      Map<QueryVertex, QueryExpression> frontierVerticesVisibilityConditions) {
    this.showFrontierVertices = showFrontierVertices;
    this.visiblePropertiesForFrontierVertices = visiblePropertiesForFrontierVertices;
    // The given set and maps are stored as passed, not copied, and the getters hand back these
    // same references.
    this.verticesVisibilityConditions = verticesVisibilityConditions;
    this.frontierVerticesVisibilityConditions = frontierVerticesVisibilityConditions;
  }

  public boolean showFrontierVertices() {
    return showFrontierVertices;
  }

  public Set<String> getVisiblePropertiesForFrontierVertices() {
    return visiblePropertiesForFrontierVertices;
  }

  public Map<QueryVertex, QueryExpression> getVerticesVisibilityConditions() {
    return verticesVisibilityConditions;
  }

  public Map<QueryVertex, QueryExpression> getFrontierVerticesVisibilityConditions() {
    return frontierVerticesVisibilityConditions;
  }
}
