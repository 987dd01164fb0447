/*
 * Turns a click on any dialog button into a call to the dashboard activity's cancelCalculation.
 */
package unnamed;

import android.content.DialogInterface;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.DashBoardWithCalculationCapabilityActivity;

public final class DashBoardNegativeListener implements android.content.DialogInterface.OnClickListener {
	
	public DashBoardNegativeListener(DashBoardWithCalculationCapabilityActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int id) {
		activity.cancelCalculation();
	}

	final DashBoardWithCalculationCapabilityActivity activity;
}
