/*
 * Turns a cancelled dialog on the MUF 360 screen into that activity's cancelCalculation.
 */
package unnamed;

import android.content.DialogInterface;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.MUF360Activity;

public final class MUF360CancelListener implements android.content.DialogInterface.OnCancelListener {
	
	public MUF360CancelListener(MUF360Activity a) {
		activity = a;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.cancelCalculation();
	}

	final MUF360Activity activity;
}
