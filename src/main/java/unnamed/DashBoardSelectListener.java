/*
 * Turns a choice in a dialog list into a calculation on the dashboard activity.
 */
package unnamed;

import android.content.DialogInterface;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.DashBoardWithCalculationCapabilityActivity;

public final class DashBoardSelectListener implements android.content.DialogInterface.OnClickListener {
	
	public DashBoardSelectListener(DashBoardWithCalculationCapabilityActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// which counts from zero, so the first item passes 1 and the third passes 3.
		DashBoardWithCalculationCapabilityActivity.startCalculation(activity, which + 1);
	}

	final DashBoardWithCalculationCapabilityActivity activity;
}
