/*
 * Covers the favourite paths. Saving from the path entry screen stores a row that the saved paths
 * list shows. Tapping a row and choosing the first dialog item starts a prediction. A long press
 * and the first item delete the row from both list and database. Rows naming the old "United
 * States" are rewritten to "United States (Mid-USA)", and a flag records that this was done.
 * Helpers reach the database through PathDao directly to seed or inspect rows.
 */
package soltarex.hamradio.apps.propagation.mufpredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soltarex.hamradio.apps.propagation.mufpredictor.Fixtures.nextStarted;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.PathEntryActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.SavedPathsActivity;

import unnamed.PathDao;
import unnamed.PathEntry;

/**
 * Jobs 5 and 6: saving a path, and the saved paths list.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedPathsActivityTest {

	@Before
	public void setUp() {
		Fixtures.reset();
		Fixtures.freshSsn(90);
	}

	private static ListView list(SavedPathsActivity activity) {
		return (ListView) activity.findViewById(R.id.savedPathsListView);
	}

	private static String row(SavedPathsActivity activity, int id) {
		ListView list = list(activity);
		// Reads a text view from row 0 built by the adapter, so only the first saved path is ever
		// inspected.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
	}

	private static List<?> rows() {
		// Opens its own DAO on the application context and closes the helper afterwards, so the
		// database reflects what the activity committed.
		PathDao dao = new PathDao(RuntimeEnvironment.getApplication());
		dao.open();
		List<?> rows = dao.loadAll();
		dao.helper.close();
		return rows;
	}

	private static void insert(String txPrefix, String txLocation, String rxPrefix, String rxLocation) {
		PathEntry path = new PathEntry();
		// Prefixes are stored as given, so callers pass them with the trailing space the screen
		// saves.
		path.txPrefix = txPrefix;
		path.txLocation = txLocation;
		path.rxPrefix = rxPrefix;
		path.rxLocation = rxLocation;
		PathDao dao = new PathDao(RuntimeEnvironment.getApplication());
		dao.open();
		dao.insert(path);
		dao.helper.close();
	}

	@Test
	public void aSavedPathIsListedWithItsPrefixesAndNames() {
		PathEntryActivity entry = Robolectric.buildActivity(PathEntryActivity.class).setup().get();
		((AutoCompleteTextView) entry.findViewById(R.id.transmitterLocation)).setText("G - England");
		((AutoCompleteTextView) entry.findViewById(R.id.receiverLocation)).setText("JA - Japan");
		entry.findViewById(R.id.SavePath).performClick();
		assertEquals(entry.getString(R.string.pathSavedToFavorites), ShadowToast.getTextOfLatestToast());
		SavedPathsActivity saved = Robolectric.buildActivity(SavedPathsActivity.class).setup().get();
		// Prefixes are kept with a trailing space, which gives two spaces before "to" and one at
		// the end.
		assertEquals("G  to JA ", row(saved, R.id.pathPrefixesOnly));
		assertEquals("England to Japan", row(saved, R.id.pathLocationsOnly));
	}

	@Test
	public void aTapPredictsThePathAndDeleteRemovesIt() {
		insert("G ", "England", "JA ", "Japan");
		SavedPathsActivity saved = Robolectric.buildActivity(SavedPathsActivity.class).setup().get();
		ListView list = list(saved);
		// Passes the row's view along with position and id 0, as a real tap would.
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent prediction = nextStarted();
		// The prefix and location are joined back into the country labels the entry screen uses.
		assertEquals("G - England", prediction.getStringExtra("transmitter"));
		assertEquals("JA - Japan", prediction.getStringExtra("receiver"));

		// A long press on the same row opens the menu whose first item deletes.
		assertTrue(list.getChildAt(0).performLongClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The list empties only after the delete is handled, so the test polls the adapter count.
		Fixtures.waitUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, rows().size());
		// With no rows left, the empty placeholder shows.
		assertEquals(View.VISIBLE, saved.findViewById(R.id.emptyContentView).getVisibility());
	}

	@Test
	public void oldUnitedStatesRowsAreRewrittenOnce() {
		insert("K ", "United States", "JA ", "Japan");
		// Only setting up the screen is needed, because the rewrite runs when the list opens.
		Robolectric.buildActivity(SavedPathsActivity.class).setup();
		assertEquals("United States (Mid-USA)", ((PathEntry) rows().get(0)).txLocation);
		// The flag lives in the "AppData" preferences, which the SSN cache also uses.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("AppData", 0).getBoolean("us_db_patch_applied", false));
	}
}
