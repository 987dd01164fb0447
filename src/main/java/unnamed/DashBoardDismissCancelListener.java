/*
 * Turns a cancelled dialog into a call to the dashboard activity's cancelCalculation.
 */
package unnamed;

import android.content.DialogInterface;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.DashBoardWithCalculationCapabilityActivity;

public final class DashBoardDismissCancelListener implements android.content.DialogInterface.OnCancelListener {
	
	public DashBoardDismissCancelListener(DashBoardWithCalculationCapabilityActivity a) {
		activity = a;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.cancelCalculation();
	}

	final DashBoardWithCalculationCapabilityActivity activity;
}
