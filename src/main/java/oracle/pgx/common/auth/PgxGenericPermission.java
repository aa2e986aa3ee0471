/*
 * Holds either a general permission or a permission on a file location; each constructor fills one
 * side and leaves the other null, and whether location is set decides which kind it is, which
 * equals, hashCode and toString follow.
 */
package oracle.pgx.common.auth;

import java.util.Objects;

/**
 * A permission held by a user: either a general permission, or a permission on a file location.
 * Its JSON form carries {@code fileLocationPermission} to tell the two apart.
 */
public class PgxGenericPermission {

  private final PgxGeneralPermission generalPermission;
  private final String location;
  private final PgxResourcePermission resourcePermission;

  public PgxGenericPermission(PgxGeneralPermission generalPermission) {
    this.generalPermission = generalPermission;
    this.location = null;
    this.resourcePermission = null;
  }

  public PgxGenericPermission(String location, PgxResourcePermission resourcePermission) {
    this.generalPermission = null;
    this.location = location;
    this.resourcePermission = resourcePermission;
  }

  /**
   * Decided by location alone, so a location permission whose resource permission is null still
   * counts as a file-location permission.
   */
  public boolean isFileLocationPermission() {
    return location != null;
  }

  public PgxGeneralPermission getGeneralPermission() {
    return generalPermission;
  }

  public String getLocation() {
    return location;
  }

  public PgxResourcePermission getResourcePermission() {
    return resourcePermission;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof PgxGenericPermission)) {
      return false;
    }
    PgxGenericPermission other = (PgxGenericPermission) o;
    // All three fields count, so READ on /data differs from WRITE on /data and from any general
    // permission; enums compare by identity.
    return generalPermission == other.generalPermission && Objects.equals(location, other.location)
        && resourcePermission == other.resourcePermission;
  }

  @Override
  public int hashCode() {
    return Objects.hash(generalPermission, location, resourcePermission);
  }

  @Override
  public String toString() {
    // E.g. READ on /data for a location permission, SESSION_CREATE for a general one.
    return isFileLocationPermission() ? resourcePermission + " on " + location : String.valueOf(generalPermission);
  }
}
