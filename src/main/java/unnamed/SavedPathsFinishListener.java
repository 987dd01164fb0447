/*
 * Dialog button handler that closes SavedPathsActivity whichever dialog or button triggered it.
 */
package unnamed;

import android.content.DialogInterface;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SavedPathsActivity;

public final class SavedPathsFinishListener implements DialogInterface.OnClickListener
{
  final SavedPathsActivity activity;

  public SavedPathsFinishListener(final SavedPathsActivity activity)
  {
    this.activity = activity;
  }

	@Override
  public final void onClick(final DialogInterface dialog, final int which)
	{
    activity.finish();  
	}
}
