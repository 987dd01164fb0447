package soltarex.hamradio.apps.propagation.mufpredictor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import unnamed.CountryLookup;

/**
 * What the tests share: a fresh start, the settings, a fresh cached SSN and waiting for the app.
 */
public final class Fixtures {

	/**
	 * The phone's clock set, and no country lookup left over from another test's application.
	 */
	public static void reset() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		CountryLookup.instance = null;
		CountryLookup.context = null;
	}

	public static SharedPreferences settings() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Caches the same SSN for every month, with a timestamp of now, the way SsnDownloadTask does.
	 */
	public static void freshSsn(int ssn) {
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			values.append(i == 0 ? "" : ",").append(ssn);
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("AppData", 0).edit()
				.putString("cachedssn", values.toString())
				.putLong("cachedssntimestamp", System.currentTimeMillis()).commit();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds, for at most 15 s.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		idle();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			idle();
		}
	}

	/**
	 * The next activity that the app starts, waiting for it.
	 */
	public static Intent nextStarted() {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertNotNull("no activity was started", next[0]);
		return next[0];
	}
}
