/*
 * Steps the MUF 360 view forward by one hour and recalculates, keeping the hour within 0 to 23.
 */
package unnamed;

import android.view.View;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.MUF360Activity;

public final class MUF360LaterClickListener implements android.view.View.OnClickListener {
	
	public MUF360LaterClickListener(MUF360Activity a) {
		activity = a;
	}

	public final void onClick(View v) {
		// Acts only when the hour is below 23 and the month is not 0.
		if(MUF360Activity.getHour(activity) != 23 && MUF360Activity.getMonth(activity) != 0) {
			// The hour is set before runCalculation so the calculation uses the new value; from
			// hour 22 it becomes 23.
			MUF360Activity.setHour(activity, MUF360Activity.getHour(activity) + 1);
			MUF360Activity.runCalculation(activity);
			MUF360Activity.updateTitles(activity);
			MUF360Activity.getEarlierButton(activity).setEnabled(true);
			// At hour 23 there is no later step, so the button is disabled.
			if(MUF360Activity.getHour(activity) == 23)
				MUF360Activity.getLaterButton(activity).setEnabled(false);
			activity.tracker.trackEvent("MUF_360", "MUF_360_show_later_time", "", 0L);
		}
	}

	final MUF360Activity activity;
}
