/*
 * Computes the point reached by travelling a given distance along a great circle from a start
 * point on an initial bearing, treating the Earth as a sphere of radius 6371 km.
 */
package unnamed;

/**
 * Destination point calculator
 *
 */
public final class GeoUtils
{
  public static GeoPoint destinationPoint(double startPointLatitudeInDegrees, double startPointLongitudeInDegrees, double bearingInDegrees, double distanceInKm)
  {
    // Java % keeps the sign, so -90 stays -90 and 450 becomes 90; sin and cos accept either form.
    bearingInDegrees = (bearingInDegrees % 360);

    final double bearingInRadians = Math.toRadians(bearingInDegrees);

    final double lat1 = Math.toRadians(startPointLatitudeInDegrees);
    final double lng1 = Math.toRadians(startPointLongitudeInDegrees);

    final double earthRadiusInKm = 6371;

    final double lat2 = Math.asin(Math.sin(lat1) * Math.cos(distanceInKm/earthRadiusInKm) + Math.cos(lat1) * Math.sin(distanceInKm/earthRadiusInKm) * Math.cos(bearingInRadians));

    // Adding 3π, taking mod 2π and subtracting π wraps the longitude into [-π, π): a raw 190°
    // (about 3.316 rad) becomes 0.175 rad after the mod, then -2.967 rad, which is -170°.
    double lng2 = (lng1 + Math.atan2(Math.sin(bearingInRadians) * Math.sin(distanceInKm/earthRadiusInKm) * Math.cos(lat1), Math.cos(distanceInKm/earthRadiusInKm) - Math.sin(lat1) * Math.sin(lat2)) + 3 * Math.PI)
        % (2 * Math.PI) - Math.PI;

    lng2 = Math.toDegrees(lng2);
    final double latitude = Math.toDegrees(lat2);

    return new GeoPoint(latitude, lng2);
  }
}
