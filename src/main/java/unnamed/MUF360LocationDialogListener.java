/*
 * Handles the dialog that asks the user to set a location for the MUF 360 screen, choosing between
 * opening settings and giving up the calculation.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.MUF360Activity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SettingsActivity;

public final class MUF360LocationDialogListener implements android.content.DialogInterface.OnClickListener {
	
	public MUF360LocationDialogListener(MUF360Activity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The positive button opens settings with request code 1. Any other button logs the choice
		// and cancels the calculation.
		if(which == DialogInterface.BUTTON_POSITIVE) {
			Intent intent = new Intent(activity, SettingsActivity.class);
			// Request code 1 lets the activity recognise this settings result when it returns.
			activity.startActivityForResult(intent, 1);
			dialog.dismiss();
		} else {
			activity.tracker.trackEvent("MUF_360", "MUF_360_set_my_location", "MUF_360_set_my_location_selected_to_not_set_it", 0L);
			dialog.dismiss();
			activity.cancelCalculation();
		}
	}

	final MUF360Activity activity;
}
