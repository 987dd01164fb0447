/*
 * Keeps the splash screen up for its delay, then opens the home screen unless the wait was
 * interrupted, and always finishes the splash.
 */
package unnamed;

import android.content.Intent;

import soltarex.hamradio.apps.propagation.mufpredictor.SplashScreen;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.HomeActivity;

public final class SplashThread extends Thread {
	
	public SplashThread(SplashScreen act) {
		super();
		screen = act;
	}

	public final void run() {
		try {
			int dur = 0;
			// Polls in 100 ms steps, so the wait rounds up: a delay of 250 sleeps three times, 300
			// ms in all.
			do {
				if(dur >= screen.delayMillis)
					break;
				sleep(100L);
				dur += 100;
			} while(true);
			if(isInterrupted())
				screen.finished = true;
		}
		catch(Exception e) {
			// An interrupt during sleep lands here, which suppresses the home screen launch.
			screen.finished = true;
		}
		finally {
			if(!screen.finished) {
				Intent intent = new Intent(screen, HomeActivity.class);
				screen.startActivity(intent);
			}
			// The splash closes in every case, whether or not the home screen was started.
			screen.finish();
		}
	}

	final SplashScreen screen;
}
