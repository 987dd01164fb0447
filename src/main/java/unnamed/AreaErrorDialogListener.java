/*
 * OK-button callback for the area error dialog; onClick does nothing, so pressing the button only
 * lets the dialog close.
 */
package unnamed;

import android.content.DialogInterface;

final class AreaErrorDialogListener implements DialogInterface.OnClickListener
{
  final AreaClickListener listener;

  AreaErrorDialogListener(final AreaClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which)
  {
  }
}
