/*
 * Checks MufCalculator's distance, bearing, hop and frequency results for paths from London, where
 * each path is set through transmitter, receiver, sunspot number and month before calculate runs
 * and any getter is read. Receiver longitudes are given west-positive, so New York is 74.0 and
 * Tokyo is -139.8. The last test reuses one calculator for a second path and expects the same
 * results as a new one, so calculate must not carry values over from an earlier run.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MufCalculatorTest
{
  // Mid-point of London - New York is near 41 W: local noon is about 15 UTC, midnight about 3 UTC.
  private static final int NOON = 15;
  private static final int MIDNIGHT = 3;

  /**
   * Always sets London as transmitter and month 3, and returns the calculator it was given, so a
   * reused instance can be checked after the call.
   */
  private static MufCalculator run(MufCalculator c, double rxLat, double rxLon, double ssn)
  {
    c.setTransmitter("London", 51.5, 0.12);
    c.setReceiver("rx", rxLat, rxLon);
    c.setSsn(ssn);
    c.setMonth(3);
    c.calculate();
    return c;
  }

  private static MufCalculator newYork(double ssn)
  {
    return run(new MufCalculator(), 40.71, 74.0, ssn);
  }

  @Test
  public void distanceAndBearing()
  {
    MufCalculator c = newYork(100);
    assertEquals(5570, c.getDistance(), 30);
    assertEquals(288, c.getBearing(), 1.5);
    // Tokyo lies north-east of London; a wrong longitude sign would give north-west.
    c = run(c, 35.7, -139.8, 100);
    assertEquals(9560, c.getDistance(), 60);
    assertEquals(32, c.getBearing(), 2);
    // Reversing the path must keep the distance but give the return bearing, about 51 degrees
    // rather than 288.
    c.setTransmitter("New York", 40.71, 74.0);
    c.setReceiver("London", 51.5, 0.12);
    c.calculate();
    assertEquals(5570, c.getDistance(), 30);
    assertEquals(51, c.getBearing(), 1.5);
  }

  @Test
  public void hopsAndTakeOffAngle()
  {
    MufCalculator rome = run(new MufCalculator(), 41.9, -12.5, 100);
    assertEquals(1, rome.getHops());
    assertEquals(19, rome.getTakeOffAngle(), 2);
    // New York, about 5570 km away, needs 2 hops where Rome needs 1. Sydney needs 5 and leaves
    // close to the horizon.
    assertEquals(2, newYork(100).getHops());
    MufCalculator sydney = run(new MufCalculator(), -33.87, -151.2, 100);
    assertEquals(5, sydney.getHops());
    assertTrue(sydney.getTakeOffAngle() >= 0 && sydney.getTakeOffAngle() < 5);
  }

  @Test
  public void mufFollowsSunAndSunspots()
  {
    double[] low = newYork(10).getMufValues();
    double[] high = newYork(150).getMufValues();
    // The array index is the UTC hour, so these compare local noon with local midnight at the path
    // mid-point.
    assertTrue(high[NOON] > 1.5 * high[MIDNIGHT]);
    assertTrue(low[NOON] > 1.5 * low[MIDNIGHT]);
    for (int h = 0; h < 24; h++)
    {
      assertTrue(high[h] > low[h]);
    }
  }

  @Test
  public void lufIsLowerAtNight()
  {
    double[] luf = newYork(100).getLufValues();
    assertTrue(luf[MIDNIGHT] <= 2.5);
    assertTrue(luf[NOON] > 2 * luf[MIDNIGHT]);
  }

  @Test
  public void valuesInRangeAndFreshOnReuse()
  {
    MufCalculator reused = run(new MufCalculator(), -33.87, -151.2, 10);
    for (int h = 0; h < 24; h++)
    {
      // Long multi-hop path: where absorption closes it, the LUF is clamped at the MUF.
      assertTrue(reused.getLufValues()[h] <= reused.getMufValues()[h]);
    }
    run(reused, 40.71, 74.0, 150);
    MufCalculator fresh = newYork(150);
    double[] muf = fresh.getMufValues();
    double[] luf = fresh.getLufValues();
    assertEquals(24, muf.length);
    for (int h = 0; h < 24; h++)
    {
      assertTrue(luf[h] > 0 && luf[h] < muf[h] && muf[h] <= 36);
    }
    // The reused calculator first ran the Sydney path at SSN 10, yet its arrays must match the
    // fresh New York run within 1e-9.
    assertArrayEquals(muf, reused.getMufValues(), 1e-9);
    assertArrayEquals(luf, reused.getLufValues(), 1e-9);
    assertEquals(fresh.getHops(), reused.getHops());
    assertEquals(fresh.getTakeOffAngle(), reused.getTakeOffAngle(), 1e-9);
  }
}
