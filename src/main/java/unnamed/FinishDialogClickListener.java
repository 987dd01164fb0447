/*
 * On a button click, closes the dialog and then finishes the predictor activity.
 */
package unnamed;

import android.content.DialogInterface;

import soltarex.hamradio.apps.propagation.mufpredictor.PredictorActivity;

public final class FinishDialogClickListener implements android.content.DialogInterface.OnClickListener {
	
	public FinishDialogClickListener(PredictorActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

	final PredictorActivity activity;
}
