/*
 * Stand-in for the graph analytics engine, not the engine: an edge held in memory by the
 * stand-in (see StandInState).
 */
package oracle.pgx.standin;

/** An edge: its id, source and destination vertex ids, and label (null when unlabeled). */
public class StandInEdge {
  public final long id;
  public final Object src;
  public final Object dst;
  public String label;

  public StandInEdge(long id, Object src, Object dst, String label) {
    this.id = id;
    this.src = src;
    this.dst = dst;
    this.label = label;
  }
}
