package oracle.pgx.api.internal;

/**
 * Small proxy object to hold the result of a conductance call to the server.
 */
public final class ConductanceProxy {

  /**
   * Average and minimum conductance as returned by the server, stored without change.
   */
  private final double avg;
  private final double min;

  public ConductanceProxy(double avg, double min) {
    this.avg = avg;
    this.min = min;
  }

  public double getAverage() {
    return avg;
  }

  public double getMinimum() {
    return min;
  }
}
