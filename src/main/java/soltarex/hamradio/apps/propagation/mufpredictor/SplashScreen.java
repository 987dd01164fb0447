/*
 * Splash activity that initialises Crashlytics and Answers, shows the splash layout without a
 * title bar and starts a SplashThread given this activity; pressing back interrupts that thread.
 */
package soltarex.hamradio.apps.propagation.mufpredictor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import unnamed.AnalyticsInitializer;
import unnamed.SplashThread;

public class SplashScreen extends Activity {
	public boolean finished = false;
	public int delayMillis = 2000;
	private Thread splashThread;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (splashThread != null) {
			splashThread.interrupt();
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		AnalyticsInitializer.initialize(this, new Crashlytics());
		AnalyticsInitializer.initialize(this, new Answers());
		// Must run before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		splashThread = new SplashThread(this);
		splashThread.start();

	}
}
