/*
 * Holds an activity and a key prefix and reads the app's own package information through that
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class WhatsNewHelper {

	public String prefix = "whatsnew_";
	public Activity activity;

	public WhatsNewHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The result is null on any failure.
	 */
	public final PackageInfo getPackageInfo() {
		try {
			// GET_ACTIVITIES also fills in the package's activity list.
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
		}
		catch(Exception e) {
			return null;
		}
	}
}
