package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash and usage reporting start-up: it logs which kit was started and
 * reports nowhere else.
 */
public final class AnalyticsInitializer {

	public static void initialize(Context context, Object kit) {
		Log.i("AnalyticsInitializer", "started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
	}
}
