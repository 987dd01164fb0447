/*
 * Checks PredictorActivity, which serves prediction requests from other apps. A request names an
 * origin and a destination prefix, either as "from" and "to" extras on the custom action or in the
 * query of a view URI. The activity starts the result screen with normalised prefixes and the SSN.
 * Bad or missing data ends in a dialog whose OK finishes the activity. A missing origin is taken
 * from the default location, after a trip to the settings when none is stored.
 */
package soltarex.hamradio.apps.propagation.mufpredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soltarex.hamradio.apps.propagation.mufpredictor.Fixtures.nextStarted;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.ResultDisplayActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SettingsActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens.MufChartHelpScreen;

/**
 * Another app's prediction request.
 */
@RunWith(RobolectricTestRunner.class)
public class PredictorActivityTest {

	/**
	 * The action other apps use to ask for a prediction.
	 */
	private static final String PREDICT = "radioop.hamradio.apps.propagation.mufpredictor.intent.action.CIRCUIT_PREDICT";

	@Before
	public void setUp() {
		Fixtures.reset();
		Fixtures.freshSsn(90);
	}

	private static PredictorActivity start(Intent intent) {
		// setup() runs the activity through create, start and resume, so its handling of the
		// request has already happened.
		return Robolectric.buildActivity(PredictorActivity.class, intent).setup().get();
	}

	/**
	 * The latest dialog shows the message, and its OK finishes the activity.
	 */
	private static void assertDialogOkFinishes(Activity activity, int message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Compares the message resource text, not the dialog title.
		assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polls, because finishing follows the click's handler.
		Fixtures.waitUntil(activity::isFinishing);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void circuitPredictOpensTheResultForBothCountries() {
		start(new Intent(PREDICT).putExtra("from", "g").putExtra("to", "ja"));
		Intent next = nextStarted();
		// The lower-case "g" comes out as "G", so prefixes are matched regardless of case.
		assertEquals("G", next.getStringExtra("from"));
		assertEquals(90, next.getIntExtra("ssn", 0));
		Activity result = Robolectric.buildActivity(ResultDisplayActivity.class, next).setup().get();
		assertEquals("G - England", ((TextView) result.findViewById(R.id.circuitSource)).getText().toString());
		assertEquals("JA - Japan", ((TextView) result.findViewById(R.id.circuitTarget)).getText().toString());
	}

	@Test
	public void unknownDestinationPrefixShowsTheInvalidLocationDialogAndOkCloses() {
		// QQ9 is unknown, so the result screen, not the predictor, must refuse it.
		start(new Intent(PREDICT).putExtra("from", "F").putExtra("to", "QQ9"));
		Activity result = Robolectric.buildActivity(ResultDisplayActivity.class, nextStarted()).setup().get();
		// With no pages built, help opens the MUF chart's help, as on the first page.
		assertTrue(result.findViewById(R.id.btnFeedback).performClick());
		assertEquals(MufChartHelpScreen.class.getName(), nextStarted().getComponent().getClassName());
		assertDialogOkFinishes(result, R.string.external_receiver_location_invalid);
	}

	@Test
	public void viewLinkNamesTheDestinationFirst() {
		// The query lists the destination first and the origin second, which the extras checked
		// below must reverse.
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("mufpredict://radioop.example?JA.G")));
		Intent next = nextStarted();
		assertEquals("G", next.getStringExtra("from"));
		assertEquals("JA", next.getStringExtra("to"));
	}

	@Test
	public void noDestinationShowsTheInvalidDataDialogAndExits() {
		// Only an origin is given, so the request lacks its destination.
		assertDialogOkFinishes(start(new Intent(PREDICT).putExtra("from", "G")), R.string.intent_data_invalid);
	}

	@Test
	public void noOriginAndNoDefaultLocationAsksForSettingsThenCarriesOn() {
		PredictorActivity activity = start(new Intent(PREDICT).putExtra("to", "JA"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.default_location_required), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent settings = nextStarted();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// The flag tells the settings screen it was opened for an outside request.
		assertTrue(settings.getBooleanExtra("calledfromexternal", false));

		SettingsActivity settingsScreen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		// The location is stored while the settings screen is open, as a user choosing it there
		// would do.
		Fixtures.settings().edit().putString("my_default_location", "DL - Fed. Rep. of Germany").commit();
		settingsScreen.finish();
		// Hands back whatever result code the finished settings screen set, so the predictor
		// reacts as it would in real use.
		shadowOf(activity).receiveResult(settings, shadowOf(settingsScreen).getResultCode(), null);
		Intent next = nextStarted();
		// The origin comes from the prefix of the stored label "DL - Fed. Rep. of Germany".
		assertEquals("DL", next.getStringExtra("from"));
		assertEquals("JA", next.getStringExtra("to"));
	}
}
