/*
 * Immutable pair of a latitude and a longitude in degrees; the constructor sets both fields once,
 * and the getters only read them back.
 */
package unnamed;

/**
 * A latitude and a longitude in degrees
 *
 */
public final class GeoPoint
{
  private final double latitude;
  private final double longitude;

  public GeoPoint(final double latitude, final double longitude)
  {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public final double getLatitude()
  {
    return latitude;
  }

  public final double getLongitude()
  {
    return longitude;
  }
}
