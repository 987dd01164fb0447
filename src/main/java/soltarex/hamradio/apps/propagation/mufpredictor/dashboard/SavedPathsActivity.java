/*
 * Lists the circuits stored through PathDao and lets the user recalculate or manage them. onCreate
 * opens the database, loads every entry, and once per app data rewrites stored United States
 * entries with prefix "K " to "United States (Mid-USA)". It then binds the list to the adapter and
 * the listener objects. Those listeners reach private state through the static accessors and pick
 * a circuit with setSource/setTarget, which the base class reads back as transmitter and receiver
 * names. The connection is closed in onPause and reopened in onResume, unless onCreate hit a
 * database error.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import soltarex.hamradio.apps.propagation.mufpredictor.R;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens.SavedPathsHelpScreen;

import unnamed.PathDao;
import unnamed.PathEntry;
import unnamed.SavedPathClickListener;
import unnamed.SavedPathContextMenuListener;
import unnamed.SavedPathMenuItemListener;
import unnamed.SavedPathsAdapter;
import unnamed.SavedPathsFinishListener;
import unnamed.StringUtils;

public class SavedPathsActivity extends DashBoardWithCalculationCapabilityActivity
{
    /**
     * Opened in onCreate, closed on every pause and reopened on every resume.
     */
    private PathDao database;
    private List<PathEntry> savedPaths;
    private SavedPathsAdapter adapter;
    /**
     * Set when onCreate caught an SQLException; the lifecycle methods then leave database
     * untouched.
     */
    private boolean databaseError;
    private ListView pathList;
    /**
     * Null until a listener calls setSource/setTarget; getTransmitterName and getReceiverName
     * return these as they are.
     */
    private String source;
    private String target;

    /**
     * Each listener receives this activity, which is why the static accessors below exist.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SavedPathClickListener(this);
    private View.OnCreateContextMenuListener contextMenuListener = new SavedPathContextMenuListener(this);
    private MenuItem.OnMenuItemClickListener menuItemClickListener = new SavedPathMenuItemListener(this);

    public static List<PathEntry> getSavedPaths(SavedPathsActivity activity)
    {
        return activity.savedPaths;
    }

    public static void setSource(SavedPathsActivity activity, String source)
    {
        activity.source = source;
    }

    public static SavedPathsAdapter getAdapter(SavedPathsActivity activity)
    {
        return activity.adapter;
    }

    public static void setTarget(SavedPathsActivity activity, String target)
    {
        activity.target = target;
    }

    public static MenuItem.OnMenuItemClickListener getMenuItemClickListener(SavedPathsActivity activity)
    {
        return activity.menuItemClickListener;
    }

    public static PathDao getDatabase(SavedPathsActivity activity)
    {
        return activity.database;
    }

    @Override
    public final void onFeedbackRequested()
    {
        Intent resultIntent = new Intent(getApplicationContext(), SavedPathsHelpScreen.class);
        resultIntent.putExtra("title", this.getString(R.string.SavedPathHelpActivityTitle));
        startActivity(resultIntent);
    }

    @Override
    protected final String getTransmitterName()
    {
        return this.source;
    }

    @Override
    protected final String getReceiverName()
    {
        return this.target;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_paths);

        initHeader(this.getString(R.string.SavedPathsActivityTitle), false, true);

        this.databaseError = false;
        try
        {
            database = new PathDao(this);
            database.open();
            savedPaths = database.loadAll();

            SharedPreferences settings = this.getSharedPreferences("AppData", Context.MODE_PRIVATE);
            // Once this flag is true the migration below is skipped on later starts.
            boolean patchApplied = settings.getBoolean("us_db_patch_applied", false);
            if (!patchApplied)
            {
                boolean patched = false;
                for (PathEntry path : savedPaths)
                {
                    boolean needsUpdate = false;
                    // The prefix match is exact, including the trailing space in "K ".
                    if (StringUtils.isEqual(path.rxPrefix, "K ") && StringUtils.isEqual(path.rxLocation, "United States"))
                    {
                        patched = needsUpdate = true;
                        path.rxLocation = "United States (Mid-USA)";
                    }

                    if (StringUtils.isEqual(path.txPrefix, "K ") && StringUtils.isEqual(path.txLocation, "United States"))
                    {
                        patched = needsUpdate = true;
                        path.txLocation = "United States (Mid-USA)";
                    }

                    // Rewrites the stored row by deleting it and inserting the modified entry.
                    if (needsUpdate)
                    {
                        // update path entry with modified location
                        database.delete(path);
                        database.insert(path);
                    }
                }

                // Set even when nothing matched, so the scan happens once; an SQLException before
                // this line leaves the flag unset and the scan runs again next time.
                settings.edit().putBoolean("us_db_patch_applied", true).commit();
                // Reloads only after a rewrite, so the list shows the rows as now stored.
                if (patched)
                {
                    // reload paths
                    this.savedPaths = database.loadAll();
                }
            }

            adapter = new SavedPathsAdapter(this, this, savedPaths);

            /* Empty list view handling */
            TextView emptyTextView = (TextView) findViewById(R.id.emptyContentView);

            pathList = (ListView) findViewById(R.id.savedPathsListView);
            // The empty view takes the list's place whenever the adapter has no items.
            pathList.setEmptyView(emptyTextView);
            pathList.setAdapter(adapter);
            pathList.setOnItemClickListener(this.itemClickListener);
            pathList.setOnCreateContextMenuListener(this.contextMenuListener);

        }
        catch (SQLException e)
        {
            // Any SQLException from opening, loading or migrating ends here, and database may be
            // null or not open.
            databaseError = true;
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            // Unlike the result screen's dialogs, this one can be dismissed by back or an outside
            // touch.
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);

            alertDialog.setTitle(getResources().getString(R.string.databaseErrorTitle));
            alertDialog.setMessage(getResources().getString(R.string.databaseErrorMessage));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                    new SavedPathsFinishListener(this));
            alertDialog.show();
        }
    }

    /**
     * Closes the database connection
     */
    @Override
    protected void onPause()
    {
        if (!databaseError)
        {
            // Closes through the helper, which the next open call in onResume reopens.
            this.database.helper.close();
        }

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        if (!databaseError)
        {
            this.database.open();
        }

        super.onResume();
    }


}
