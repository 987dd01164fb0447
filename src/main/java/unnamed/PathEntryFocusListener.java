/*
 * Shared OK handler for the two input error dialogs. It compares the clicked dialog by identity
 * with each of the activity's error dialogs and moves focus back to the transmitter or receiver
 * field; any other dialog is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.PathEntryActivity;

/**
 * Focus listener
 *
 */
public final class PathEntryFocusListener implements DialogInterface.OnClickListener
{
  final PathEntryActivity activity;

  public PathEntryFocusListener(final PathEntryActivity activity)
  {
    this.activity = activity;
  }

	@Override
  public final void onClick(final DialogInterface dialog, final int which)
	{
		if (dialog == PathEntryActivity.getTransmitterErrorDialog(activity))
		{
			PathEntryActivity.getTransmitterInput(activity).requestFocus();
    }
		else if (dialog == PathEntryActivity.getReceiverErrorDialog(activity))
		{
			PathEntryActivity.getReceiverInput(activity).requestFocus();
		}
	}
}
