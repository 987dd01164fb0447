package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the analytics service's activity hooks: it logs which screens start and stop
 * and reports nowhere else.
 */
public final class ActivityRegistry {

	private static final ActivityRegistry instance = new ActivityRegistry();

	public static ActivityRegistry getInstance() {
		return instance;
	}

	public final void register(Activity activity) {
		Log.d("ActivityRegistry", "register " + activity.getLocalClassName());
	}

	public final void unregister(Activity activity) {
		Log.d("ActivityRegistry", "unregister " + activity.getLocalClassName());
	}

	public final void onActivityStart(Activity activity) {
		Log.d("ActivityRegistry", "start " + activity.getLocalClassName());
	}

	public final void onActivityStop(Activity activity) {
		Log.d("ActivityRegistry", "stop " + activity.getLocalClassName());
	}
}
