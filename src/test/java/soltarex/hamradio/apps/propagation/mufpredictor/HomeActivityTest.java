/*
 * Tests for HomeActivity. One test clicks each dashboard button in turn and checks the class of
 * the activity each click starts. The other checks the What's New dialog: it appears on the first
 * start and rewrites a default location stored in the old format. After it is shown, the cached
 * SSN timestamp is gone. Confirming the dialog sets a per-version flag, and with that flag set a
 * second start shows no new dialog.
 */
package soltarex.hamradio.apps.propagation.mufpredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static soltarex.hamradio.apps.propagation.mufpredictor.Fixtures.nextStarted;
import static soltarex.hamradio.apps.propagation.mufpredictor.Fixtures.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.AboutScreenActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.HomeActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.MUF360Activity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.MUFMapActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.PathEntryActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SavedPathsActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SettingsActivity;

/**
 * Home's buttons and its What's New dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() {
		Fixtures.reset();
	}

	@Test
	public void eachButtonOpensItsScreen() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// buttons and screens are parallel arrays matched by index; a button added to Home needs
		// an entry in both.
		int[] buttons = {R.id.main_btn_path_entry, R.id.main_btn_bookmarks, R.id.main_btn_areachart,
				R.id.main_btn_muf360, R.id.main_btn_settings, R.id.main_btn_about};
		Class<?>[] screens = {PathEntryActivity.class, SavedPathsActivity.class, MUFMapActivity.class,
				MUF360Activity.class, SettingsActivity.class, AboutScreenActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			assertTrue(home.findViewById(buttons[i]).performClick());
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void whatsNewShowsOncePerVersionAndMendsTheOldDefaultLocation() {
		// The default location is stored without a region suffix, so the test can check that the
		// first start rewrites it.
		settings().edit().putString("my_default_location", "K - United States").commit();
		// The SSN is cached here so that its timestamp's removal, checked below, can be seen.
		Fixtures.freshSsn(50);
		Robolectric.buildActivity(HomeActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String text = ((TextView) dialog.findViewById(R.id.whatsNewDialogText)).getText().toString();
		assertTrue(text.startsWith(RuntimeEnvironment.getApplication().getString(R.string.updates)));
		assertEquals("K - United States (Mid-USA)", settings().getString("my_default_location", null));
		SharedPreferences appData = RuntimeEnvironment.getApplication().getSharedPreferences("AppData", 0);
		// The timestamp written by freshSsn is gone after the What's New start.
		assertFalse(appData.contains("cachedssntimestamp"));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixtures.waitUntil(() -> !dialog.isShowing());
		// whatsnew_1 is the per-version flag that confirming the dialog writes to AppData.
		assertTrue(appData.getBoolean("whatsnew_1", false));
		Robolectric.buildActivity(HomeActivity.class).setup();
		// The latest dialog is still the first one, so the second start showed no What's New
		// dialog.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
}
