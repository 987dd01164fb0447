/*
 * Robolectric tests for the shared header buttons and the help and About screens. Each test builds
 * an activity, clicks a button, takes the intent the app started from Fixtures.nextStarted and
 * checks which class it targets. The help test then builds that help activity from the same intent
 * and checks its heading and body text. Before every test, the clock is set, the country lookup is
 * cleared and an SSN of 90 is cached with a current timestamp.
 */
package soltarex.hamradio.apps.propagation.mufpredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static soltarex.hamradio.apps.propagation.mufpredictor.Fixtures.nextStarted;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.AboutScreenActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.FeedbackActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.HelpScreenActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.HomeActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.MUF360Activity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.MUFMapActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.PathEntryActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.ResultDisplayActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SavedPathsActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SettingsActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens.CircuitInfoHelpScreen;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens.DXPathsHelpActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens.MUF360ActivityHelpScreen;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens.MufChartHelpScreen;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens.PathEntryActivityHelpScreen;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens.SavedPathsHelpScreen;

/**
 * Jobs 3, 10 and 11: the header's home and help buttons, the help pages, About.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderAndHelpTest {

	@Before
	public void setUp() {
		Fixtures.reset();
		Fixtures.freshSsn(90);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void homeButtonGoesBackHomeOverTheScreensAbove() {
		Class<?>[] screens = {AboutScreenActivity.class, SettingsActivity.class};
		for (Class<?> screen : screens) {
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			// performClick returns true only when a click listener is attached, so this also
			// checks that the button is wired.
			assertTrue(activity.findViewById(R.id.homeButton).performClick());
			// nextStarted removes the intent from the started-activity queue, so the next screen
			// in the loop sees only its own intent.
			Intent home = nextStarted();
			assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
			// Exact equality means CLEAR_TOP is the only flag on the intent; any extra flag would
			// fail the test.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
		}
	}

	@Test
	public void helpButtonOpensThatScreensHelpPage() {
		// ResultDisplayActivity is given a prediction in its intent extras: both ends of the path
		// as prefix-and-name strings, month 3 and SSN 90.
		Intent prediction = new Intent().putExtra("transmitter", "G - England").putExtra("receiver", "JA - Japan")
				.putExtra("month", 3).putExtra("ssn", 90);
		ResultDisplayActivity result = Robolectric.buildActivity(ResultDisplayActivity.class, prediction).setup().get();
		// screens, helps and words are parallel arrays of six entries each, matched by index. The
		// result screen appears twice because it opens a different help page for each pager page.
		Activity[] screens = {Robolectric.buildActivity(PathEntryActivity.class).setup().get(),
				Robolectric.buildActivity(SavedPathsActivity.class).setup().get(),
				Robolectric.buildActivity(MUFMapActivity.class).setup().get(),
				Robolectric.buildActivity(MUF360Activity.class).setup().get(), result, result};
		Class<?>[] helps = {PathEntryActivityHelpScreen.class, SavedPathsHelpScreen.class, DXPathsHelpActivity.class,
				MUF360ActivityHelpScreen.class, MufChartHelpScreen.class, CircuitInfoHelpScreen.class};
		String[] words = {"Path entry", "Saved paths", "DX areas", "MUF 360", "MUF chart", "Circuit"};
		for (int i = 0; i < screens.length; i++) {
			// At index 5 the pager is switched to page 1, so the same button now opens
			// CircuitInfoHelpScreen. At index 4, on page 0, it opened MufChartHelpScreen.
			if (i == 5) {
				((ViewPager) result.findViewById(R.id.pager)).setCurrentItem(1);
			}
			// On these screens the help button has the id btnFeedback.
			assertTrue(screens[i].findViewById(R.id.btnFeedback).performClick());
			Intent intent = nextStarted();
			assertEquals(helps[i].getName(), intent.getComponent().getClassName());
			Activity help = Robolectric.buildActivity(helps[i].asSubclass(Activity.class), intent).setup().get();
			// The help page shows, as its heading, the title the calling screen put in the
			// intent's "title" extra.
			assertEquals(intent.getStringExtra("title"), text(help, R.id.txtHeading));
			assertTrue(text(help, R.id.helpText).startsWith(words[i]));
		}
	}

	@Test
	public void aboutFeedbackAndHelpScreensShowTheirTitlesAndText() {
		Activity about = Robolectric.buildActivity(AboutScreenActivity.class).setup().get();
		// The version name is matched as an exact string, so any change to it must be made here
		// too.
		assertEquals("MUF Predictor v1.0", text(about, R.id.aboutDialogVersionName));
		assertTrue(text(about, R.id.aboutDialogText).contains("MINIMUF"));
		// The Feedback and Help screens take their headings from string resources, not from intent
		// extras.
		assertEquals(about.getString(R.string.FeedbackActivityTitle),
				text(Robolectric.buildActivity(FeedbackActivity.class).setup().get(), R.id.txtHeading));
		assertEquals(about.getString(R.string.HelpActivityTitle),
				text(Robolectric.buildActivity(HelpScreenActivity.class).setup().get(), R.id.txtHeading));
	}
}
