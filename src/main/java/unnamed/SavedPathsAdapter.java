/*
 * Renders each saved PathEntry as a row with the two prefixes on one line and the two locations on
 * another. It inflates saved_paths_row only when no recycled view is supplied.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import soltarex.hamradio.apps.propagation.mufpredictor.R;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SavedPathsActivity;

/**
 * Saved paths adapter
 * 
 */
public final class SavedPathsAdapter extends ArrayAdapter<PathEntry>
{
  final SavedPathsActivity activity;

  public SavedPathsAdapter(final SavedPathsActivity activity, final Context context,
                           final List<PathEntry> paths)
  {
    // The layout id passed to the superclass is never inflated, since getView always supplies its
    // own row.
    super(context, android.R.layout.simple_list_item_1, paths);

    this.activity = activity;
  }

	@Override
  public final View getView(final int position, View convertView, final ViewGroup parent)
	{
		if (convertView == null)
		{
      convertView = activity.getLayoutInflater().inflate(R.layout.saved_paths_row, null);
		}
		
		// A null prefix or location prints as the text null through %s.
		final PathEntry path = getItem(position);

		((TextView) convertView.findViewById(R.id.pathPrefixesOnly)).setText(String.format("%s to %s", path.txPrefix, path.rxPrefix));
		
		((TextView) convertView.findViewById(R.id.pathLocationsOnly)).setText(String.format("%s to %s", path.txLocation, path.rxLocation));

		return convertView;
	}
}
