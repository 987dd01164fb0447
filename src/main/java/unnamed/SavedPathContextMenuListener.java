/*
 * Builds the long-press menu for a saved path row. When the pressed position lies inside the
 * adapter, it adds a titled menu with one delete item, whose click goes to the activity's shared
 * menu item listener.
 */
package unnamed;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import soltarex.hamradio.apps.propagation.mufpredictor.R;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SavedPathsActivity;

/**
 * Saved paths context menu listener
 * 
 */
public final class SavedPathContextMenuListener implements View.OnCreateContextMenuListener
{
  final SavedPathsActivity activity;

  public SavedPathContextMenuListener(final SavedPathsActivity activity)
  {
    this.activity = activity;
  }

	@Override
  public final void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo)
	{
		// The cast relies on the menu being raised from an AdapterView row, which supplies
		// AdapterContextMenuInfo with the row position.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		final int position = info.position;

		if (position >= 0 && position < SavedPathsActivity.getAdapter(activity).getCount())
		{
      menu.setHeaderTitle(activity.getString(R.string.savedPathsContextMenuTitle));
      // Item id 1 is the value SavedPathMenuItemListener switches on to delete, so the two must
      // change together.
      menu.add(0, 1, 1, activity.getString(R.string.savedPathsContextMenuDeletePathOption)).setOnMenuItemClickListener(SavedPathsActivity.getMenuItemClickListener(activity));
    
      // The event is sent when the menu opens, not when the delete is chosen.
      activity.tracker.trackEvent("Saved_paths", "Saved_paths_delete_saved_path", "", 0L);
		}
	}
}
