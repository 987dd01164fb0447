/*
 * Starts the sunspot download again for the stored month when a dialog button is clicked.
 */
package unnamed;

import android.content.DialogInterface;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.DashBoardWithCalculationCapabilityActivity;

public final class DashBoardRetryListener implements android.content.DialogInterface.OnClickListener {
	
	public DashBoardRetryListener(DashBoardWithCalculationCapabilityActivity a, int m) {
		activity = a;
		month = m;
	}

	public final void onClick(DialogInterface dialog, int which) {
		(new SsnDownloadTask(activity, activity, month)).execute(new Void[0]);
	}

	final DashBoardWithCalculationCapabilityActivity activity;
	private final int month;
}
