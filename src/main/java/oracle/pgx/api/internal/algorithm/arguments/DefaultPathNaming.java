/*
 * Holds default output names for a path result (distance, parent vertex, parent edge) as public
 * final fields, set once at construction.
 */
package oracle.pgx.api.internal.algorithm.arguments;

public final class DefaultPathNaming {
  public final String distance;
  public final String parentName;
  public final String parentEdgeName;

  /**
   * The two-name form leaves distance null, as DijkstraArguments and FindCycleArguments use it.
   */
  DefaultPathNaming(String parentName, String parentEdgeName) {
    this.parentName = parentName;
    this.parentEdgeName = parentEdgeName;
    this.distance = null;
  }

  DefaultPathNaming(String distance, String parentName, String parentEdgeName) {
    this.parentName = parentName;
    this.parentEdgeName = parentEdgeName;
    this.distance = distance;
  }
}
