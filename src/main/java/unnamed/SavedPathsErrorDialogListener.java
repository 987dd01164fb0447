/*
 * OK-button callback for the saved-path error dialog; onClick does nothing, so pressing the button
 * only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class SavedPathsErrorDialogListener implements DialogInterface.OnClickListener
{
  final SavedPathClickListener listener;

  SavedPathsErrorDialogListener(final SavedPathClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which)
  {
  }
}
