/*
 * Drives the DX area screen under Robolectric. With a default location stored, its list holds one
 * row per area path, and a tap starts a prediction whose result screen is then built from the
 * started intent. Without a default location, a dialog asks first: its negative button finishes
 * the screen with a toast, and its positive button opens the settings, whose OK result makes the
 * screen fill its list.
 */
package soltarex.hamradio.apps.propagation.mufpredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soltarex.hamradio.apps.propagation.mufpredictor.Fixtures.nextStarted;
import static soltarex.hamradio.apps.propagation.mufpredictor.Fixtures.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.MUFMapActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.ResultDisplayActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SettingsActivity;

/**
 * DX areas from the default location.
 */
@RunWith(RobolectricTestRunner.class)
public class MUFMapActivityTest {

	@Before
	public void setUp() {
		Fixtures.reset();
		Fixtures.freshSsn(90);
		// With this set, calculations use the current month.
		settings().edit().putBoolean("always_use_current_month_in_calculation", true).commit();
	}

	@Test
	public void fourteenAreasFromTheDefaultLocationAndATapPredictsOne() {
		settings().edit().putString("my_default_location", "G - England").commit();
		MUFMapActivity activity = Robolectric.buildActivity(MUFMapActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.areaPathsListView);
		assertEquals(14, list.getAdapter().getCount());
		// Row 8 is built straight from the adapter, so the test reads the adapter's text for the
		// ninth area without laying out the list.
		assertEquals("England to Japan", ((TextView) list.getAdapter().getView(8, null, list).findViewById(R.id.areaPathEndPoints)).getText().toString());

		list.performItemClick(null, 8, 8);
		Intent intent = nextStarted();
		assertEquals("G - England", intent.getStringExtra("transmitter"));
		// The receiver is passed as an area name marked with @@ and two coordinates, joined by
		// ^^$$^^. The transmitter, by contrast, is passed as a country label.
		assertEquals("@@Japan^^$$^^35.670000^^$$^^-139.770000", intent.getStringExtra("receiver"));
		Activity result = Robolectric.buildActivity(ResultDisplayActivity.class, intent).setup().get();
		assertEquals("Japan", ((TextView) result.findViewById(R.id.circuitTarget)).getText().toString());
		// Takes the number before the first space, so text such as "9367.68 Km / ..." gives
		// 9367.68. A range is checked because the area's coordinates are not the country's.
		double km = Double.parseDouble(((TextView) result.findViewById(R.id.rxDistance)).getText().toString().split(" ")[0]);
		assertTrue(km > 9000 && km < 10000);
	}

	@Test
	public void withoutADefaultLocationNotNowCancelsAndYesOpensSettings() {
		MUFMapActivity refused = Robolectric.buildActivity(MUFMapActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Polls, because the screen may start finishing after the click returns.
		Fixtures.waitUntil(refused::isFinishing);
		assertEquals(refused.getString(R.string.calculationCanceled), ShadowToast.getTextOfLatestToast());

		// A second screen is built because the first one has finished, and it shows its own
		// dialog.
		MUFMapActivity activity = Robolectric.buildActivity(MUFMapActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent intent = nextStarted();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		// The location is stored before the result arrives, so the screen finds it when it handles
		// the settings result.
		settings().edit().putString("my_default_location", "G - England").commit();
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(14, ((ListView) activity.findViewById(R.id.areaPathsListView)).getAdapter().getCount());
	}
}
