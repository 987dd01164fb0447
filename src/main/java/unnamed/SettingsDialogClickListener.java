/*
 * Closes a dialog and opens the settings screen for a result, using the predictor activity's
 * request code.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import soltarex.hamradio.apps.propagation.mufpredictor.PredictorActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SettingsActivity;

public final class SettingsDialogClickListener implements android.content.DialogInterface.OnClickListener {
	
	public SettingsDialogClickListener(PredictorActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(activity, SettingsActivity.class);
		// The "calledfromexternal" extra set to true tells the settings screen it was opened from
		// the predictor.
		intent.putExtra("calledfromexternal", true);
		activity.startActivityForResult(intent, PredictorActivity.getRequestCode(activity));
	}

	final PredictorActivity activity;
}
