/*
 * Checks the path entry screen. Calculate and Save are enabled only while both location fields
 * hold text. An unknown country makes Calculate show a dialog whose OK hands focus back to the
 * faulty field. A valid pair, once a month is picked, opens a result screen whose circuit details
 * and chart values are read back.
 */
package soltarex.hamradio.apps.propagation.mufpredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soltarex.hamradio.apps.propagation.mufpredictor.Fixtures.nextStarted;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.PathEntryActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.ResultDisplayActivity;

/**
 * Path entry and the prediction it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PathEntryActivityTest {

	/**
	 * Built anew before each test, together with the two fields below, so no text or focus carries
	 * over between tests.
	 */
	private PathEntryActivity activity;
	private AutoCompleteTextView from;
	private AutoCompleteTextView to;

	@Before
	public void setUp() {
		Fixtures.reset();
		Fixtures.freshSsn(90);
		activity = Robolectric.buildActivity(PathEntryActivity.class).setup().get();
		from = (AutoCompleteTextView) activity.findViewById(R.id.transmitterLocation);
		to = (AutoCompleteTextView) activity.findViewById(R.id.receiverLocation);
	}

	@Test
	public void calculateAndSaveWorkOnlyWhileBothFieldsHoldText() {
		View calculate = activity.findViewById(R.id.CalculateButton);
		View save = activity.findViewById(R.id.SavePath);
		from.setText("G - England");
		// A single filled field is not enough; both buttons stay off.
		assertFalse(calculate.isEnabled() || save.isEnabled());
		to.setText("JA - Japan");
		assertTrue(calculate.isEnabled() && save.isEnabled());
		// Clearing either field turns both buttons off again.
		from.setText("");
		assertFalse(calculate.isEnabled() || save.isEnabled());
	}

	@Test
	public void anUnknownCountryIsRefusedAndGetsTheFocusBack() {
		from.setText("Atlantis");
		to.setText("JA - Japan");
		// messages[i] pairs with fields[i]. In pass 0 the transmitter is unknown, and in pass 1
		// the receiver is.
		String[] messages = {activity.getString(R.string.transmitter_location_invalid), activity.getString(R.string.receiver_location_invalid)};
		AutoCompleteTextView[] fields = {from, to};
		for (int i = 0; i < 2; i++) {
			// Focus is put on the other field first, so the later hasFocus check proves the dialog
			// moved focus to the faulty one.
			fields[1 - i].requestFocus();
			activity.findViewById(R.id.CalculateButton).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(messages[i], shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Focus moves after the dialog's handler runs, so the test polls for it.
			Fixtures.waitUntil(fields[i]::hasFocus);
			assertTrue(fields[i].hasFocus());
			// Prepares pass 1: a valid transmitter and an unknown receiver.
			from.setText("G - England");
			to.setText("Lemuria");
		}
	}

	@Test
	public void calculateForAMonthShowsTheChartAndTheCircuit() {
		from.setText("G - England");
		to.setText("JA - Japan");
		activity.findViewById(R.id.CalculateButton).performClick();
		// Picks item 2 of the month list, which the intent carries as month 3.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent intent = nextStarted();
		assertEquals(3, intent.getIntExtra("month", 0));
		ResultDisplayActivity result = Robolectric.buildActivity(ResultDisplayActivity.class, intent).setup().get();
		// Expected texts in the same order as ids below. The SSN shows as "90" because setUp
		// seeded 90.
		String[] circuit = {"G - England", "JA - Japan", "31.44 degrees", "9367.68 Km / 5820.81 miles ", "3.56 degrees", "3 hop(s)", "90"};
		int[] ids = {R.id.circuitSource, R.id.circuitTarget, R.id.rxBearing, R.id.rxDistance, R.id.takeOffAngle, R.id.hopsToRx, R.id.ssnValue};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(circuit[i], ((TextView) result.findViewById(ids[i])).getText().toString());
		}
		assertEquals(View.VISIBLE, result.findViewById(R.id.rectangularView).getVisibility());
		assertEquals(24, result.calculator.getMufValues().length);
		assertEquals(24, result.calculator.getLufValues().length);
		// At index 12 the MUF must lie above the LUF, so the chart has a usable band there.
		assertTrue(result.calculator.getMufValues()[12] > result.calculator.getLufValues()[12]);
	}
}
