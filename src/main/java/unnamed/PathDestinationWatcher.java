/*
 * Keeps the activity's receiver-set flag in step with the receiver field. After every edit the
 * flag is cleared, set again if the field holds at least one character, and the buttons are
 * refreshed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.PathEntryActivity;

/**
 * Path destination txtbox watcher
 *
 */
public final class PathDestinationWatcher implements TextWatcher
{
  final PathEntryActivity activity;

  public PathDestinationWatcher(final PathEntryActivity activity)
  {
    this.activity = activity;
  }

	@Override
  public final void afterTextChanged(final Editable s)
	{
		PathEntryActivity.setReceiverSet(activity, false);
		
		// Any character counts, so a field holding a single space still marks the receiver as set.
		if (PathEntryActivity.getReceiverInput(activity).getText().toString().length() > 0)
    {
      PathEntryActivity.setReceiverSet(activity, true);
    }

    PathEntryActivity.updateButtons(activity);
	}

	@Override
  public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
	{
	}

	@Override
  public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count)
	{
	}
}
