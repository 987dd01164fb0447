package unnamed;

import android.content.DialogInterface;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.MUFMapActivity;

/**
 * Generic dialog listener for cancelling dialogs if needed in mufMap
 * 
 */
public final class MufMapCancelListener implements DialogInterface.OnCancelListener
{
  final MUFMapActivity activity;

  public MufMapCancelListener(final MUFMapActivity activity)
  {
    this.activity = activity;
  }

	/**
	 * Cancelling the dialog stops the calculation, just as the non-positive buttons do.
	 */
	@Override
  public final void onCancel(final DialogInterface dialog)
	{
		activity.cancelCalculation();
	}
}
