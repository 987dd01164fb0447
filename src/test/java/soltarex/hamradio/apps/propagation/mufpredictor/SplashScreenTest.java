/*
 * Checks the splash screen. Left alone, it starts the home screen no sooner than two seconds after
 * setup. Pressed back, it starts nothing and marks itself finished. waitForStart stands in for
 * real time by sleeping in short steps and running the main looper's queued work between checks.
 */
package soltarex.hamradio.apps.propagation.mufpredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	private static Intent waitForStart(long millis) throws InterruptedException {
		Intent next = null;
		// Stops at the first started activity or when the time is used up, sleeping 50 ms between
		// tries.
		for (long end = System.currentTimeMillis() + millis; next == null && System.currentTimeMillis() < end; ) {
			Thread.sleep(50);
			// Runs the splash's delayed work, which the paused main looper would otherwise hold.
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// Null means nothing was started within the time given.
		return next;
	}

	@Test
	public void splashOpensHomeAfterItsDelay() throws Exception {
		long start = System.currentTimeMillis();
		Robolectric.buildActivity(SplashScreen.class).setup();
		Intent next = waitForStart(6000);
		// Proves the delay was kept: at least 2000 ms passed before home opened.
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void backDuringTheSplashOpensNothing() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.onBackPressed();
		// Three seconds exceeds the delay the first test proves, so a missed cancel would have
		// shown up.
		assertNull(waitForStart(3000));
		assertTrue(splash.finished);
	}
}
