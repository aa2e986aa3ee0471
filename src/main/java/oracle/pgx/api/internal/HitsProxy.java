package oracle.pgx.api.internal;

/**
 * PGX execution result containing the results of the hits (HITS) algorithm
 */
public final class HitsProxy {

  private PropertyProxy<Double> hubs;
  private PropertyProxy<Double> auths;

  public void setHubs(PropertyProxy<Double> hubs) {
    this.hubs = hubs;
  }

  public void setAuths(PropertyProxy<Double> auths) {
    this.auths = auths;
  }

  public PropertyProxy<Double> getHubs() {
    return hubs;
  }

  public PropertyProxy<Double> getAuthorities() {
    return auths;
  }
}
