/*
 * Robolectric tests for the MUF 360 polar chart around the default location. plotted waits for the
 * progress dialog to close, reads the chart's private point arrays by reflection, and turns each
 * x, y pair into a radius, which is the plotted MUF. The tests check the number and range of
 * points, the title and subtitle text, stepping the hour, and the path taken when no default
 * location is set. Every test runs with a fresh SSN of 90 and the current month forced.
 */
package soltarex.hamradio.apps.propagation.mufpredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soltarex.hamradio.apps.propagation.mufpredictor.Fixtures.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.MUF360Activity;
import soltarex.hamradio.apps.propagation.mufpredictor.view.polarview.PolarView;

/**
 * MUF 360 around the default location.
 */
@RunWith(RobolectricTestRunner.class)
public class MUF360ActivityTest {

	@Before
	public void setUp() {
		Fixtures.reset();
		Fixtures.freshSsn(90);
		// With the current month forced, the subtitle's month can be predicted from Calendar in
		// the test below.
		settings().edit().putBoolean("always_use_current_month_in_calculation", true).commit();
	}

	/** Waits for the chart's calculation, then gives the MUF of each point the polar chart holds. */
	private static double[] plotted(Activity activity) throws Exception {
		// The latest dialog is taken to be the calculation's progress dialog; the chart arrays are
		// read only after it closes.
		Dialog progress = ShadowDialog.getLatestDialog();
		Fixtures.waitUntil(() -> !progress.isShowing());
		Field x = PolarView.class.getDeclaredField("mufX");
		Field y = PolarView.class.getDeclaredField("mufY");
		x.setAccessible(true);
		y.setAccessible(true);
		double[] muf = ((double[]) x.get(activity.findViewById(R.id.polarView))).clone();
		for (int i = 0; i < muf.length; i++) {
			// The MUF of each point is its distance from the chart's centre; for example, x = 3
			// and y = 4 give 5.
			muf[i] = Math.hypot(muf[i], ((double[]) y.get(activity.findViewById(R.id.polarView)))[i]);
		}
		return muf;
	}

	private static String subtitle(Activity activity) {
		return ((TextView) activity.findViewById(R.id.muf360ChartSubTitle)).getText().toString();
	}

	@Test
	public void thePolarChartShowsEveryDirectionForThisHour() throws Exception {
		settings().edit().putString("my_default_location", "G - England").commit();
		MUF360Activity activity = Robolectric.buildActivity(MUF360Activity.class).setup().get();
		double[] muf = plotted(activity);
		// The chart holds 72 points, and each plotted MUF must lie strictly between 2 and 40.
		assertEquals(72, muf.length);
		assertTrue(Arrays.stream(muf).allMatch(f -> f > 2 && f < 40));
		assertEquals("8000 km MUF centered at G - England", ((TextView) activity.findViewById(R.id.muf360ChartTitle)).getText().toString());
		// R.array.months is indexed by Calendar.MONTH, which starts at 0 for January.
		String month = activity.getResources().getStringArray(R.array.months)[Calendar.getInstance().get(Calendar.MONTH)];
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The expected subtitle looks like "March, SSN = 90, 07 UTC", with the hour zero-padded to
		// two digits.
		assertEquals(String.format("%s, SSN = 90, %02d UTC", month, hour), subtitle(activity));
	}

	@Test
	public void laterAndEarlierStepTheHourWithinTheDay() throws Exception {
		settings().edit().putString("my_default_location", "G - England").commit();
		MUF360Activity activity = Robolectric.buildActivity(MUF360Activity.class).setup().get();
		plotted(activity);
		// Starting at 22, one click on Later gives 23. The Later button is then disabled, because
		// hours do not pass into the next day.
		MUF360Activity.setHour(activity, 22);
		activity.findViewById(R.id.muf360GotoLaterTimeButton).performClick();
		double[] late = plotted(activity);
		assertTrue(subtitle(activity).endsWith("23 UTC"));
		assertFalse(activity.findViewById(R.id.muf360GotoLaterTimeButton).isEnabled());

		// Starting at 1, one click on Earlier gives 00. Earlier is then disabled while Later is
		// enabled again.
		MUF360Activity.setHour(activity, 1);
		activity.findViewById(R.id.muf360GotoEarlierTimeButton).performClick();
		// The arrays are compared as strings to check that the 00 UTC chart differs from the 23
		// UTC chart.
		assertNotEquals(Arrays.toString(late), Arrays.toString(plotted(activity)));
		assertTrue(subtitle(activity).endsWith("00 UTC"));
		assertFalse(activity.findViewById(R.id.muf360GotoEarlierTimeButton).isEnabled());
		assertTrue(activity.findViewById(R.id.muf360GotoLaterTimeButton).isEnabled());
	}

	@Test
	public void withoutADefaultLocationYesOpensSettingsAndThenTheChart() throws Exception {
		MUF360Activity activity = Robolectric.buildActivity(MUF360Activity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent settingsIntent = Fixtures.nextStarted();
		// The location is written before the settings result is delivered, because the activity
		// reads it when the result comes back.
		settings().edit().putString("my_default_location", "JA - Japan").commit();
		shadowOf(activity).receiveResult(settingsIntent, Activity.RESULT_OK, null);
		assertEquals(72, plotted(activity).length);
		assertTrue(((TextView) activity.findViewById(R.id.muf360ChartTitle)).getText().toString().endsWith("JA - Japan"));
	}

	@Test
	public void settingsLeftWithoutALocationClosesTheScreenWithNoCalculation() {
		MUF360Activity activity = Robolectric.buildActivity(MUF360Activity.class).setup().get();
		AlertDialog locationDialog = ShadowAlertDialog.getLatestAlertDialog();
		locationDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(activity).receiveResult(Fixtures.nextStarted(), Activity.RESULT_OK, null);
		Fixtures.idle();
		// Settings returned RESULT_OK with no location set, and the screen then closes.
		assertTrue(activity.isFinishing());
		// The latest dialog is still the location dialog, so no progress dialog opened and no
		// calculation started.
		assertSame(locationDialog, ShadowDialog.getLatestDialog());
	}
}
