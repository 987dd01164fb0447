package unnamed;

/**
 * Propagation engine for one HF path: MUF and LUF for each UTC hour, bearing, distance, hops and
 * take-off angle. Latitudes are north-positive and longitudes west-positive, in degrees.
 *
 */
public final class MufCalculator
{
  private static final int HOURS = 24;
  private static final double EARTH_RADIUS_KM = 6371.0;
  private static final double MAX_HOP_KM = 4000.0;
  private static final double F2_HEIGHT_KM = 300.0;
  private static final double D_LAYER_HEIGHT_KM = 100.0;

  // MINIMUF day/night model: build-up time of the F2 layer by day and its decay time by night, in
  // hours.
  private static final double DAY_TIME_CONSTANT = 2.0;
  private static final double NIGHT_TIME_CONSTANT = 8.0;
  // Lowest effective cos(zenith), reached in the polar night; it keeps foF2 near 2 MHz there.
  private static final double MIN_EFFECTIVE_COS = 0.03;
  // foF2 = FOF2_SCALE * sqrt(1 + FOF2_SSN * SSN) * cosEff^FOF2_POWER. This class's own fit to
  // typical mid-latitude ionosonde values: noon foF2 of about 6 MHz at SSN 10 and 10 MHz at SSN 150.
  private static final double FOF2_SCALE = 7.0;
  private static final double FOF2_SSN = 0.016;
  private static final double FOF2_POWER = 0.35;

  // D-layer absorption law (George and Bradley, as used in ITU-R P.533).
  private static final double ABSORPTION_COEFFICIENT = 677.2;
  private static final double ABSORPTION_SSN = 0.0037;
  private static final double GYROFREQUENCY_MHZ = 1.2;
  // Absorption an ordinary station can afford over the path, in dB.
  private static final double ABSORPTION_LIMIT_DB = 40.0;
  // Night-time LUF, set by the residual E and D layers and by noise rather than by absorption.
  private static final double NIGHT_LUF_MHZ = 2.0;

  private double transmitterLatitude;
  private double transmitterLongitude;
  private double receiverLatitude;
  private double receiverLongitude;
  private double ssn;
  private int month = 1;

  private double[] mufValues = new double[HOURS];
  private double[] lufValues = new double[HOURS];
  private double bearing;
  private double distance;
  private int hops = 1;
  private double takeOffAngle = 90.0;

  /**
   * Transmitter position; latitude north-positive, longitude west-positive, in degrees. The name
   * plays no part in the calculation.
   */
  public void setTransmitter(final String name, final double latitude, final double longitude)
  {
    transmitterLatitude = latitude;
    transmitterLongitude = longitude;
  }

  /**
   * Receiver position; latitude north-positive, longitude west-positive, in degrees. The name
   * plays no part in the calculation.
   */
  public void setReceiver(final String name, final double latitude, final double longitude)
  {
    receiverLatitude = latitude;
    receiverLongitude = longitude;
  }

  /**
   * Smoothed sunspot number; negative values count as 0.
   */
  public void setSsn(final double ssn)
  {
    this.ssn = ssn;
  }

  /**
   * Month, 1 = January .. 12 = December. The sun is taken at the middle of the month.
   */
  public void setMonth(final int month)
  {
    this.month = month;
  }

  /**
   * Computes every result from the current inputs only; nothing is kept from an earlier run.
   */
  public void calculate()
  {
    final double lat1 = Math.toRadians(transmitterLatitude);
    final double lon1 = Math.toRadians(-transmitterLongitude);
    final double lat2 = Math.toRadians(receiverLatitude);
    final double lon2 = Math.toRadians(-receiverLongitude);
    final double sunspots = Math.max(0.0, ssn);

    final double pathAngle = centralAngle(lat1, lon1, lat2, lon2);
    final double course = initialBearing(lat1, lon1, lat2, lon2);
    distance = pathAngle * EARTH_RADIUS_KM;
    bearing = normalizeDegrees(Math.toDegrees(course));
    hops = Math.max(1, (int) Math.ceil(distance / MAX_HOP_KM - 1e-9));

    final double hopAngle = pathAngle / hops;
    takeOffAngle = elevationAngle(hopAngle);

    // One control point at the middle of each hop.
    final double[] pointLatitudes = new double[hops];
    final double[] pointLongitudes = new double[hops];
    for (int i = 0; i < hops; i++)
    {
      final double along = pathAngle * (i + 0.5) / hops;
      pointLatitudes[i] = Math.asin(Math.sin(lat1) * Math.cos(along) + Math.cos(lat1) * Math.sin(along) * Math.cos(course));
      pointLongitudes[i] = lon1 + Math.atan2(Math.sin(course) * Math.sin(along) * Math.cos(lat1),
          Math.cos(along) - Math.sin(lat1) * Math.sin(pointLatitudes[i]));
    }

    // Mid-month sun: declination and equation of time.
    final double dayOfYear = 30.4 * (month - 1) + 15.0;
    final double declination = Math.toRadians(-23.44) * Math.cos(2 * Math.PI * (dayOfYear + 10.0) / 365.0);
    final double equationOfTime = equationOfTimeHours(dayOfYear);

    final double obliquity = obliquityFactor(hopAngle);
    final double secantAtDLayer = secantAtDLayer(takeOffAngle);

    // MINIMUF 3.5 (R. B. Rose, NOSC, 1982): each control point's MUF is its foF2 times the hop's
    // obliquity factor, and the path MUF is the lowest of them.
    final double[] muf = new double[HOURS];
    final double[] luf = new double[HOURS];
    for (int hour = 0; hour < HOURS; hour++)
    {
      double lowestMuf = Double.MAX_VALUE;
      double sunSum = 0.0;
      for (int i = 0; i < hops; i++)
      {
        final double solarTime = solarTime(hour, pointLongitudes[i], equationOfTime);
        final double cosEffective = effectiveCosZenith(pointLatitudes[i], declination, solarTime);
        lowestMuf = Math.min(lowestMuf, fof2(cosEffective, sunspots) * obliquity);
        sunSum += absorptionSunFactor(cosZenith(pointLatitudes[i], declination, solarTime));
      }
      muf[hour] = lowestMuf;
      luf[hour] = lowestUsableFrequency(sunSum, secantAtDLayer, sunspots, lowestMuf);
    }
    mufValues = muf;
    lufValues = luf;
  }

  /**
   * MUF in MHz for UTC hours 0..23.
   */
  public double[] getMufValues()
  {
    return mufValues.clone();
  }

  /**
   * LUF in MHz for UTC hours 0..23.
   */
  public double[] getLufValues()
  {
    return lufValues.clone();
  }

  /**
   * Initial great-circle bearing from transmitter to receiver, degrees clockwise from north, in
   * [0, 360).
   */
  public double getBearing()
  {
    return bearing;
  }

  /**
   * Great-circle distance in km.
   */
  public double getDistance()
  {
    return distance;
  }

  /**
   * Number of F2 hops: the fewest hops of at most 4000 km, at least 1.
   */
  public int getHops()
  {
    return hops;
  }

  /**
   * Elevation angle in degrees of one hop reflected at 300 km.
   */
  public double getTakeOffAngle()
  {
    return takeOffAngle;
  }

  /**
   * Haversine central angle in radians between two points given in radians.
   */
  private static double centralAngle(final double lat1, final double lon1, final double lat2, final double lon2)
  {
    final double sinLat = Math.sin((lat2 - lat1) / 2);
    final double sinLon = Math.sin((lon2 - lon1) / 2);
    final double a = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLon * sinLon;
    return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(Math.max(0.0, 1 - a)));
  }

  /**
   * Initial bearing in radians, east-positive longitudes.
   */
  private static double initialBearing(final double lat1, final double lon1, final double lat2, final double lon2)
  {
    final double dLon = lon2 - lon1;
    return Math.atan2(Math.sin(dLon) * Math.cos(lat2),
        Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon));
  }

  private static double normalizeDegrees(final double degrees)
  {
    double result = degrees % 360.0;
    if (result < 0)
    {
      result += 360.0;
    }
    return result >= 360.0 ? 0.0 : result;
  }

  /**
   * Elevation in degrees for a hop of the given central angle reflected at 300 km. A hop beyond
   * the reflection point's horizon (about 3,860 km) would need a negative angle; it gives 0.
   */
  private static double elevationAngle(final double hopAngle)
  {
    final double half = hopAngle / 2;
    if (half <= 0)
    {
      return 90.0;
    }
    final double ratio = EARTH_RADIUS_KM / (EARTH_RADIUS_KM + F2_HEIGHT_KM);
    final double elevation = Math.toDegrees(Math.atan((Math.cos(half) - ratio) / Math.sin(half)));
    return Math.max(0.0, elevation);
  }

  /**
   * Secant of the ray's angle of incidence where it crosses the D layer.
   */
  private static double secantAtDLayer(final double elevationDegrees)
  {
    final double sinIncidence = EARTH_RADIUS_KM * Math.cos(Math.toRadians(elevationDegrees)) / (EARTH_RADIUS_KM + D_LAYER_HEIGHT_KM);
    return 1 / Math.sqrt(1 - sinIncidence * sinIncidence);
  }

  /**
   * Equation of time in hours (apparent minus mean solar time).
   */
  private static double equationOfTimeHours(final double dayOfYear)
  {
    final double b = 2 * Math.PI * (dayOfYear - 81.0) / 364.0;
    return (9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b)) / 60.0;
  }

  /**
   * Local apparent solar time in hours [0, 24) at an east-positive longitude in radians.
   */
  private static double solarTime(final double utcHour, final double longitude, final double equationOfTime)
  {
    final double time = (utcHour + Math.toDegrees(longitude) / 15.0 + equationOfTime) % 24.0;
    return time < 0 ? time + 24.0 : time;
  }

  /**
   * Cosine of the solar zenith angle at a latitude, declination (radians) and solar time (hours).
   */
  private static double cosZenith(final double latitude, final double declination, final double solarTime)
  {
    final double hourAngle = Math.PI * (solarTime - 12.0) / 12.0;
    return Math.sin(latitude) * Math.sin(declination) + Math.cos(latitude) * Math.cos(declination) * Math.cos(hourAngle);
  }

  /**
   * MINIMUF 3.5 (R. B. Rose, NOSC, 1982) day/night model of one control point. By day the solar
   * forcing is a half sine from dawn to sunset peaking at cos(noon zenith), and the F2 layer
   * follows it with the day time constant; the value reached at sunset then decays exponentially
   * with the night time constant until dawn, and the morning value never falls below that decay.
   * The result is the effective cos(zenith) that sets foF2.
   */
  private static double effectiveCosZenith(final double latitude, final double declination, final double solarTime)
  {
    final double cosNoon = Math.cos(latitude - declination);
    final double cosHalfDay = -Math.tan(latitude) * Math.tan(declination);
    if (cosHalfDay >= 1.0 || cosNoon <= 0.0)
    {
      // Polar night: the sun never rises.
      return MIN_EFFECTIVE_COS;
    }
    if (cosHalfDay <= -1.0)
    {
      // Polar day: the steady periodic response to the full daily cycle of cos(zenith).
      final double omegaTau = Math.PI / 12.0 * DAY_TIME_CONSTANT;
      final double phase = Math.PI * (solarTime - 12.0) / 12.0;
      final double mean = Math.sin(latitude) * Math.sin(declination);
      final double swing = Math.cos(latitude) * Math.cos(declination);
      final double value = mean + swing * (Math.cos(phase) + omegaTau * Math.sin(phase)) / (1 + omegaTau * omegaTau);
      return Math.max(MIN_EFFECTIVE_COS, value);
    }

    final double dayLength = 24.0 * Math.acos(cosHalfDay) / Math.PI;
    final double dawn = 12.0 - dayLength / 2;
    final double sunset = 12.0 + dayLength / 2;
    final double beta = Math.PI * DAY_TIME_CONSTANT / dayLength;
    final double atSunset = cosNoon * beta * (1 + Math.exp(-dayLength / DAY_TIME_CONSTANT)) / (1 + beta * beta);

    final double value;
    if (solarTime >= dawn && solarTime <= sunset)
    {
      final double sinceDawn = solarTime - dawn;
      final double phase = Math.PI * sinceDawn / dayLength;
      final double day = cosNoon * (Math.sin(phase) - beta * Math.cos(phase) + beta * Math.exp(-sinceDawn / DAY_TIME_CONSTANT)) / (1 + beta * beta);
      final double nightCarryOver = atSunset * Math.exp(-(solarTime - sunset + 24.0) / NIGHT_TIME_CONSTANT);
      value = Math.max(day, nightCarryOver);
    }
    else
    {
      double sinceSunset = solarTime - sunset;
      if (sinceSunset < 0)
      {
        sinceSunset += 24.0;
      }
      value = atSunset * Math.exp(-sinceSunset / NIGHT_TIME_CONSTANT);
    }
    return Math.max(MIN_EFFECTIVE_COS, value);
  }

  /**
   * foF2 in MHz from the effective cos(zenith) and the sunspot number.
   */
  private static double fof2(final double cosEffective, final double sunspots)
  {
    return FOF2_SCALE * Math.sqrt(1 + FOF2_SSN * sunspots) * Math.pow(cosEffective, FOF2_POWER);
  }

  /**
   * MINIMUF obliquity factor MUF / foF2 for one hop: 1 + 2.5 sin^1.5(2.5 x hop angle), which grows
   * from 1 (vertical) to 3.5 for a 4000 km hop.
   */
  private static double obliquityFactor(final double hopAngle)
  {
    final double s = Math.sin(Math.min(2.5 * hopAngle, Math.PI / 2));
    return 1 + 2.5 * s * Math.sqrt(s);
  }

  /**
   * Solar term of the absorption law, cos^1.3(0.881 zenith), and 0 once the zenith angle passes
   * 102 degrees (night).
   */
  private static double absorptionSunFactor(final double cosZenith)
  {
    final double zenith = Math.acos(Math.max(-1.0, Math.min(1.0, cosZenith)));
    if (zenith >= Math.toRadians(102.0))
    {
      return 0.0;
    }
    return Math.pow(Math.cos(0.881 * zenith), 1.3);
  }

  /**
   * LUF rule: George and Bradley D-layer absorption (as in ITU-R P.533),
   * L(f) = 677.2 sec(i) (1 + 0.0037 SSN) sum over hops of cos^1.3(0.881 zenith) / ((f + fH)^1.98 + 10.2) dB,
   * solved for the frequency at which L equals the affordable absorption. Each hop's zenith angle
   * is taken at its control point, so the LUF grows with the sun's elevation, the SSN and the hop
   * count. At night it falls to a floor of 2 MHz. A LUF above the MUF means the path is closed; it
   * is then clamped to the MUF so the two curves meet instead of crossing.
   */
  private static double lowestUsableFrequency(final double sunSum, final double secant, final double sunspots, final double muf)
  {
    final double strength = ABSORPTION_COEFFICIENT * secant * (1 + ABSORPTION_SSN * sunspots) * sunSum;
    final double denominator = strength / ABSORPTION_LIMIT_DB - 10.2;
    double luf = NIGHT_LUF_MHZ;
    if (denominator > 0)
    {
      luf = Math.max(luf, Math.pow(denominator, 1 / 1.98) - GYROFREQUENCY_MHZ);
    }
    return Math.min(luf, muf);
  }
}
