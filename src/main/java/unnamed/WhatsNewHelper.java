package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;

public final class WhatsNewHelper {

	public String prefix = "whatsnew_";
	public Activity activity;

	public WhatsNewHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Flag 1 is PackageManager.GET_ACTIVITIES. The result is null on any failure.
	 */
	public final PackageInfo getPackageInfo2() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 1);
		}
		catch(Exception e) {
			return null;
		}
	}
}
