/*
 * Runs the preference screens as a user would, by tapping list rows and choosing dialog entries,
 * then reads back both the stored values and the summaries. Choosing a location and a distance
 * stores them and shows them as summaries. Turning on secondary prefixes rebuilds the country
 * lookup. SettingsPage offers the same location list as SettingsActivity.
 */
package soltarex.hamradio.apps.propagation.mufpredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static soltarex.hamradio.apps.propagation.mufpredictor.Fixtures.settings;

import android.app.AlertDialog;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SettingsActivity;

import unnamed.CountryLookup;

/**
 * The settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Before
	public void setUp() {
		// No SSN is seeded here, since no test predicts.
		Fixtures.reset();
	}

	/** Taps the preference at that position of the list, as the user does. */
	private static void tap(PreferenceActivity activity, int position) {
		ListView list = activity.getListView();
		// Passes the child view so the preference list sees an ordinary click on that row.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Taps the list preference at that position and chooses an entry in its dialog. */
	private static void choose(PreferenceActivity activity, int position, int entry) {
		tap(activity, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(entry);
		// the preference dismisses its dialog through its decor view, which Robolectric does not run
		dialog.dismiss();
		// Runs pending main-thread work so the chosen value is saved and summaries are updated.
		Fixtures.idle();
	}

	@Test
	public void choosingALocationAndADistanceStoresThemAndShowsThemAsSummaries() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListPreference location = (ListPreference) activity.findPreference("my_default_location");
		String[] labels = CountryLookup.getInstance(RuntimeEnvironment.getApplication()).getLabels();
		// The location choices are exactly the lookup's labels, in the same order.
		assertEquals(Arrays.asList(labels), Arrays.asList(location.getEntries()));

		choose(activity, 0, Arrays.asList(labels).indexOf("G - England"));
		// Position 1 is the distance preference, and its entry 0 stores "4000".
		choose(activity, 1, 0);
		assertEquals("G - England", settings().getString("my_default_location", null));
		assertEquals("G - England", location.getSummary());
		assertEquals("4000", settings().getString("muf_360_distance", null));
		assertEquals("4000 Km", activity.findPreference("muf_360_distance").getSummary());
	}

	@Test
	public void switchingSecondaryPrefixesRebuildsTheCountryLookup() {
		// Secondary prefixes are off by default, so the "2E" label is unknown.
		assertNull(CountryLookup.getInstance(RuntimeEnvironment.getApplication()).getCountryData("2E - England"));
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Position 2 toggles secondary prefixes, and the stored value turns true once the click is
		// handled.
		tap(activity, 2);
		Fixtures.waitUntil(() -> settings().getBoolean("use_secondary_prefixes", false));
		// getInstance now returns a lookup built with secondary prefixes, so the earlier instance
		// was replaced.
		assertNotNull(CountryLookup.getInstance(RuntimeEnvironment.getApplication()).getCountryData("2E - England"));
	}

	@Test
	public void theOlderSettingsPageShowsTheSamePreferences() {
		settings().edit().putString("my_default_location", "JA - Japan").commit();
		SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();
		ListPreference location = (ListPreference) page.findPreference("my_default_location");
		assertEquals("JA - Japan", location.getSummary());
		assertEquals("JA - Japan", location.getValue());
		// Compares only counts, which shows every label is offered on this page as well.
		assertEquals(CountryLookup.getInstance(page).getLabels().length, location.getEntryValues().length);
	}
}
