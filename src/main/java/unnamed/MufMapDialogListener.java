/*
 * Answers the mufMap dialog. The positive button opens SettingsActivity for a result with request
 * code 1; any other button closes the dialog and cancels the pending calculation.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.MUFMapActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SettingsActivity;

/**
 * mufMap dialog listener: opens the settings or cancels the calculation
 *
 */
public final class MufMapDialogListener implements DialogInterface.OnClickListener
{
  final MUFMapActivity activity;

  public MufMapDialogListener(final MUFMapActivity activity)
  {
    this.activity = activity;
  }

	@Override
  public final void onClick(final DialogInterface dialog, final int which)
	{
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			final Intent editPreferencesIntent = new Intent(activity, SettingsActivity.class);
			activity.startActivityForResult(editPreferencesIntent, 1);
			// This branch only dismisses the dialog; unlike the other branch, it does not cancel
			// the calculation.
			dialog.dismiss();
		}
		else
		{
			dialog.dismiss();
			activity.cancelCalculation();
		}
	}
}
