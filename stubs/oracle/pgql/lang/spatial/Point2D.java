/*
 * Stand-in for the outside graph query-language library (oracle.pgql.lang); only the members
 * that this project calls or implements.
 */
package oracle.pgql.lang.spatial;

/**
 * A point in the plane. The fields are not final only so that JSON binding can fill them through
 * the private no-argument constructor.
 */
public class Point2D {

  private double x;
  private double y;

  private Point2D() {
  }

  public Point2D(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Point2D)) {
      return false;
    }
    Point2D other = (Point2D) o;
    return Double.compare(x, other.x) == 0 && Double.compare(y, other.y) == 0;
  }

  @Override
  public int hashCode() {
    return 31 * Double.hashCode(x) + Double.hashCode(y);
  }

  @Override
  public String toString() {
    return "POINT(" + x + " " + y + ")";
  }
}
