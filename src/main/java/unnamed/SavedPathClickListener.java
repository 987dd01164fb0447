/*
 * Runs a prediction for the tapped saved path. The entry at the tapped position is read from the
 * activity's list and written back as "prefix- location" source and target strings. Then
 * calculate() runs and an analytics event records the list size. Any exception, such as a position
 * past the list's end or a failing calculation, instead shows a cancelable error dialog and logs
 * an error event.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import soltarex.hamradio.apps.propagation.mufpredictor.R;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SavedPathsActivity;

/**
 * Saved path list clicked listener
 * 
 */
public final class SavedPathClickListener implements AdapterView.OnItemClickListener
{
  final SavedPathsActivity activity;

  public SavedPathClickListener(final SavedPathsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
  {
    try
    {
      final PathEntry path = SavedPathsActivity.getSavedPaths(activity).get(position);

      // The "%s- %s" form matches the split done in SavePathClickListener, so a saved path reloads
      // in the same text shape it was saved from.
      SavedPathsActivity.setSource(activity, String.format("%s- %s", path.txPrefix, path.txLocation));
      SavedPathsActivity.setTarget(activity, String.format("%s- %s", path.rxPrefix, path.rxLocation));

      activity.calculate();
      // The label carries the number of saved paths at the time of the tap, e.g.
      // "Saved_paths_perform_prediction items 3".
      activity.tracker.trackEvent("Saved_paths", "Saved_paths_perform_prediction",
                             String.format("Saved_paths_perform_prediction items %d", SavedPathsActivity.getSavedPaths(activity).size()), 0L);
    }
    catch (final Exception e)
    {
      // OK uses a listener that does nothing, so the dialog just closes; back and touches outside
      // close it too.
      final AlertDialog predictionErrorDialog = new AlertDialog.Builder(activity).create();

      predictionErrorDialog.setCancelable(true);
      predictionErrorDialog.setCanceledOnTouchOutside(true);
      predictionErrorDialog.setTitle(activity.getResources().getString(R.string.savedPathCalculationErrorTitle));
      predictionErrorDialog.setMessage(activity.getResources().getString(R.string.savedPathCalculationErrorMessage));

      predictionErrorDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                      activity.getString(R.string.ok),
                                      new SavedPathsErrorDialogListener(this));

      predictionErrorDialog.show();

      activity.tracker.trackEvent("Saved_paths", "Saved_paths_perform_prediction", "Saved_paths_perform_prediction_prediction_error", 0L);
    }
  }
}
