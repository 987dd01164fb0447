/*
 * Dialog button handler on the result screen that closes ResultDisplayActivity whichever dialog or
 * button fired it.
 */
package unnamed;

import android.content.DialogInterface;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.ResultDisplayActivity;

/**
 * Result display finish action listener
 * 
 */
public final class ResultFinishListener implements DialogInterface.OnClickListener
{
  final ResultDisplayActivity activity;

  public ResultFinishListener(final ResultDisplayActivity activity)
  {
    this.activity = activity;
  }

	@Override
  public final void onClick(final DialogInterface dialog, final int which)
	{
		activity.finish();
	}
}
