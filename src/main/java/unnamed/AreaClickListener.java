/*
 * Handles a tap on a row of the area path list. It takes the PathEntry at the tapped position from
 * the activity's path list and pushes its transmitter and encoded receiver strings into
 * MUFMapActivity. It then runs the prediction and logs an analytics event. Any exception along
 * that path, including an out-of-range position or a failing calculation, is caught and shown as a
 * cancelable error dialog with an error event, so the tap never throws into the list.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

import soltarex.hamradio.apps.propagation.mufpredictor.R;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.MUFMapActivity;

/**
 * Area Dx clicked listener
 *
 */
public final class AreaClickListener implements AdapterView.OnItemClickListener
{
  /**
   * Activity whose static accessors supply the path list and receive the chosen locations; it also
   * provides calculate() and the tracker.
   */
  final MUFMapActivity activity;

  public AreaClickListener(final MUFMapActivity activity)
  {
    this.activity = activity;
  }

	@Override
  public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		try
		{
      // position indexes the activity's path list directly; if that list and the displayed rows
      // differ in length, get throws and control jumps to the error dialog.
      final PathEntry path = MUFMapActivity.getPaths(activity).get(position);

      MUFMapActivity.setTransmitterLocation(activity, String.format("%s - %s", path.txPrefix, path.txLocation));
      // The receiver string packs name, latitude and longitude between the literal markers shown;
      // Locale.US keeps a dot as decimal separator, e.g. latitude 48.5 prints as 48.500000 even
      // under a comma locale.
      MUFMapActivity.setReceiverLocation(activity, String.format(
                                                                      Locale.US,
                                                                      "@@%s^^$$^^%f^^$$^^%f",
                                                                      path.rxLocation,
                                                                      path.latitude,
                                                                      path.longitude));

			activity.calculate();
      // The success event is sent only if calculate() returned without throwing.
      activity.tracker.trackEvent("Dx_areas", "Dx_areas_perform_prediction", "Dx_areas_perform_prediction_" + path.rxLocation, 0L);
		}
		catch (final Exception e)
		{
			// The dialog closes on back or on a touch outside, and its single OK button uses a
			// listener that does nothing, so every choice just closes it.
			final AlertDialog predictionErrorDialog = new AlertDialog.Builder(activity).create();

			predictionErrorDialog.setCancelable(true);
			predictionErrorDialog.setCanceledOnTouchOutside(true);
			predictionErrorDialog.setTitle(activity.getResources().getString(R.string.savedPathCalculationErrorTitle));
			predictionErrorDialog.setMessage(activity.getResources().getString(R.string.savedPathCalculationErrorMessage));

			predictionErrorDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok), new AreaErrorDialogListener(this));

			predictionErrorDialog.show();

      activity.tracker.trackEvent("Dx_areas", "Dx_areas_perform_prediction", "Dx_areas_perform_prediction_prediction_error", 0L);
		}
	}
}
