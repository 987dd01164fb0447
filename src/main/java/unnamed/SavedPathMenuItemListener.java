/*
 * Handles the saved-path context menu items, deleting the chosen path first from the database and
 * then from the adapter.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.AdapterView;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SavedPathsActivity;

/**
 * Saved paths item contextual menu click listener
 * 
 */
public final class SavedPathMenuItemListener implements MenuItem.OnMenuItemClickListener
{
  final SavedPathsActivity activity;

  public SavedPathMenuItemListener(final SavedPathsActivity activity)
  {
    this.activity = activity;
  }

	@Override
  public final boolean onMenuItemClick(final MenuItem item)
	{
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

      // The row is looked up from the menu info before the switch, so this happens for every item
      // id.
      final PathEntry deletePath = SavedPathsActivity.getAdapter(activity).getItem(info.position);
		
		switch (item.getItemId())
		{
		case 1:
      // Removes the path from the database and the list
      SavedPathsActivity.getDatabase(activity).delete(deletePath);
      // ArrayAdapter.remove matches this same object and refreshes the list; the database row has
      // already been deleted through the activity's DAO.
      SavedPathsActivity.getAdapter(activity).remove(deletePath);
			break;

		default:
			break;
		}

		// true is returned for every item, so the click counts as consumed even for ids this
		// switch ignores.
		return true;
	}
}
