/*
 * Unit tests of the helpers that the screen tests depend on. StringUtils split helpers drop empty
 * tokens. CountryLookup yields sorted labels and finds coordinates by label, accepting secondary
 * prefixes only when the preference is on. SsnCache reads the month's value and returns 0 when
 * empty. PathDao stores, loads and deletes saved paths. GeoUtils.destinationPoint moves along a
 * great circle.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the jobs rest on: splitting, the country lookup, the SSN cache, the saved paths
 * table and the destination point.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Drops the shared lookup so each test builds one from the current preferences.
		CountryLookup.instance = null;
	}

	@Test
	public void splitsDropEmptyTokensAndSplitAnyTakesEachDelimiterCharacter() {
		assertArrayEquals(new String[] {"a", "b"}, StringUtils.split(",a,,b,", ','));
		assertNull(StringUtils.split(null, ','));
		// An empty input gives an empty array, while null gives null.
		assertEquals(0, StringUtils.split("", ',').length);
		// Each character of the second argument acts as a delimiter, and empty pieces between them
		// are dropped, so the three fields come out whole.
		assertArrayEquals(new String[] {"@@West Coast", "37.78", "-122.4"}, StringUtils.splitAny("@@West Coast^^$$^^37.78^^$$^^-122.4", "^^$$^^"));
		assertArrayEquals(new String[] {"G", "England", "52.77"}, StringUtils.splitAny("G,England,,52.77", ","));
		// The prefix match ignores case, and text without the prefix is returned unchanged.
		assertEquals("England", StringUtils.removeStartIgnoreCase("g - England", "G - "));
		assertEquals("England", StringUtils.removeStartIgnoreCase("England", "G - "));
	}

	@Test
	public void countryLabelsAreSortedAndSecondaryPrefixesOnlyFindCountries() {
		CountryLookup lookup = CountryLookup.getInstance(context);
		List<String> labels = new ArrayList<String>(lookup.labels);
		List<String> sorted = new ArrayList<String>(labels);
		Collections.sort(sorted);
		assertEquals(sorted, labels);
		assertTrue(labels.contains("K - United States (Mid-USA)"));
		assertEquals(52.77, lookup.getCountryData("G - England").getLatitude(), 1e-9);
		assertEquals(-138.38, lookup.getCountryData("JA - Japan").getLongitude(), 1e-9);
		// The secondary prefix "2E" is known by name even while lookups by its label return null.
		assertEquals("England", lookup.namesByPrefix.get("2E"));
		assertNull(lookup.getCountryData("2E - England"));

		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("use_secondary_prefixes", true).commit();
		// Clearing the instance forces a rebuild with the new preference.
		CountryLookup.instance = null;
		lookup = CountryLookup.getInstance(context);
		assertNotNull(lookup.getCountryData("2E - England"));
		// The labels stay the same, so secondary prefixes add lookups but no choices.
		assertEquals(labels, lookup.labels);
	}

	@Test
	public void theSsnCacheReadsTheMonthsValueAndZeroWhenEmpty() {
		// With nothing cached, both the month's value and the timestamp read as 0.
		assertEquals(0, SsnCache.getCachedSsn(context, 3));
		assertEquals(0, SsnCache.getCachedSsnTimestamp(context));
		context.getSharedPreferences("AppData", 0).edit().putString("cachedssn", "1,2,3,4,5,6,7,8,9,10,11,12")
				.putLong("cachedssntimestamp", 42).commit();
		// The month is 1-based: month 3 reads the third entry, and 12 reads the last.
		assertEquals(3, SsnCache.getCachedSsn(context, 3));
		assertEquals(12, SsnCache.getCachedSsn(context, 12));
		assertEquals(42, SsnCache.getCachedSsnTimestamp(context));
	}

	@Test
	public void savedPathsAreStoredLoadedAndDeleted() {
		PathDao dao = new PathDao(context);
		dao.open();
		for (String prefix : new String[] {"G ", "JA "}) {
			PathEntry path = new PathEntry();
			path.txPrefix = prefix;
			path.txLocation = "from " + prefix;
			path.rxPrefix = "K ";
			path.rxLocation = "United States (Mid-USA)";
			dao.insert(path);
		}
		List<?> paths = dao.loadAll();
		assertEquals(2, paths.size());
		PathEntry first = (PathEntry) paths.get(0);
		// toString joins the locations with " to "; the trailing space comes from the stored
		// prefix.
		assertEquals("from G  to United States (Mid-USA)", first.toString());
		dao.delete(first);
		paths = dao.loadAll();
		assertEquals(1, paths.size());
		// Deleting the first row leaves only the second, so loadAll keeps insertion order here.
		assertEquals("JA ", ((PathEntry) paths.get(0)).txPrefix);
		dao.helper.close();
	}

	@Test
	public void destinationPointsFollowTheGreatCircleAcrossTheDateLine() {
		// The arc length of one degree on a sphere of radius 6371 km, about 111.19 km.
		double oneDegree = 6371 * Math.PI / 180;
		GeoPoint east = GeoUtils.destinationPoint(0, 0, 90, oneDegree);
		assertEquals(0, east.getLatitude(), 1e-9);
		assertEquals(1, east.getLongitude(), 1e-9);
		// Bearing 360 heads north, so one degree of distance raises the latitude by 1.
		assertEquals(1, GeoUtils.destinationPoint(0, 0, 360, oneDegree).getLatitude(), 1e-9);
		// Going east from 179.5 reaches 180.5, which wraps to -179.5.
		assertEquals(-179.5, GeoUtils.destinationPoint(0, 179.5, 90, oneDegree).getLongitude(), 1e-9);
		// Heading north for 89 degrees from the equator ends at latitude 89.
		assertEquals(90 - 1, GeoUtils.destinationPoint(0, 10, 0, 89 * oneDegree).getLatitude(), 1e-9);
	}
}
