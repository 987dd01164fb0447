/*
 * Handles the calculate button. The prediction runs and the analytics event is sent only when the
 * activity's input validation passes; otherwise the click does nothing here.
 */
package unnamed;

import android.view.View;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.PathEntryActivity;

/**
 * Calculate button listener
 * 
 */
public final class PredictPathClickListener implements View.OnClickListener
{
  final PathEntryActivity activity;

  public PredictPathClickListener(final PathEntryActivity activity)
  {
    this.activity = activity;
  }

	@Override
  public final void onClick(final View view)
	{
		if (PathEntryActivity.validateInputs(activity))
		{
		  activity.calculate();
      activity.tracker.trackEvent("Path_entry", "Path_entry_perform_prediction", "", 0L);
		}
	}
}
