/*
 * Saves the current transmitter and receiver entries as a favourite path. After validation, each
 * field's text is split into a prefix and a location, with the leading "prefix- " removed from the
 * location. The resulting PathEntry is inserted through a short-lived PathDao, and a toast reports
 * the outcome. Any exception from parsing or from the database is caught and shown as the failure
 * toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import soltarex.hamradio.apps.propagation.mufpredictor.R;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.PathEntryActivity;

/**
 * Save saved path to favorites
 * 
 */
public final class SavePathClickListener implements View.OnClickListener
{

  final PathEntryActivity activity;

  public SavePathClickListener(final PathEntryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view)
  {
    try
    {
      if (PathEntryActivity.validateInputs(activity))
      {
        // Expects the "prefix- location" shape that SavedPathClickListener writes with "%s- %s",
        // so that removing "prefix- " leaves just the location.
        final String originPrefix = StringUtils.split(PathEntryActivity.getTransmitterInput(activity).getText().toString(), '-')[0];
        final String originLocation = StringUtils.removeStartIgnoreCase(PathEntryActivity.getTransmitterInput(activity).getText().toString(),
                                                                        String.format("%s- ", originPrefix));

        final String destinationPrefix = StringUtils.split(PathEntryActivity.getReceiverInput(activity).getText().toString(), '-')[0];
        final String destinationLocation = StringUtils.removeStartIgnoreCase(PathEntryActivity.getReceiverInput(activity).getText().toString(),
                                                                             String.format("%s- ", destinationPrefix));

        final PathEntry savedPath = new PathEntry();

        savedPath.txPrefix = originPrefix;
        savedPath.txLocation = originLocation;
        savedPath.rxPrefix = destinationPrefix;
        savedPath.rxLocation = destinationLocation;

        // A new DAO is created for each save, then opened, used and closed within this click.
        final PathDao database = new PathDao(activity);

        // open() must come before insert; closing the helper afterwards releases the database
        // opened here.
        database.open();
        database.insert(savedPath);
        database.helper.close();

        Toast.makeText(activity, activity.getString(R.string.pathSavedToFavorites), Toast.LENGTH_LONG).show();

        activity.tracker.trackEvent("Path_entry", "Path_entry_save_path", "", 0L);
      }
    }
    catch (final Exception e)
    {
      Toast.makeText(activity, activity.getString(R.string.failedToSavePathToFavorites), Toast.LENGTH_LONG).show();
    }
  }
}
