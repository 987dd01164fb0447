/*
 * Tests the SSN download against a local HTTP server that the app is pointed to through the
 * mufpredictor.ssn.url system property. Each test sets the table body, status and delay the server
 * answers with. It then either runs SsnDownloadTask directly with a callback or goes through the
 * path entry screen. The tests check which row is read, what lands in the "AppData" cache, and how
 * failure and cancelling behave.
 */
package soltarex.hamradio.apps.propagation.mufpredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static soltarex.hamradio.apps.propagation.mufpredictor.Fixtures.nextStarted;
import static soltarex.hamradio.apps.propagation.mufpredictor.Fixtures.settings;
import static soltarex.hamradio.apps.propagation.mufpredictor.Fixtures.waitUntil;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.FeedbackActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.PathEntryActivity;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.ResultDisplayActivity;

import unnamed.SsnCallback;
import unnamed.SsnDownloadTask;

/**
 * The SSN download, against a sunspot table served from this test on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class SsnDownloadTest {

	/**
	 * A table only counts when this header line comes first; a body without it yields no value.
	 */
	private static final String HEADER = "YEAR JAN FEB MAR APR MAY JUNE JULY AUG SEPT OCT NOV DEC\n";
	/**
	 * Taken when the test object is built, so the expected row and month match the clock of this
	 * test run.
	 */
	private final int year = Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * Calendar months start at 0, so adding 1 gives 1 to 12, as the cache and the task use.
	 */
	private final int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
	private HttpServer server;
	/**
	 * Volatile because the server answers on its own thread while the test thread sets these
	 * fields.
	 */
	private volatile String table;
	private volatile int status = 200;
	private volatile long delayMillis;

	@Before
	public void serveTable() throws Exception {
		Fixtures.reset();
		// Port 0 lets the system pick a free port, which is then read back into the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				// With delayMillis at 0 the answer is immediate; a delay keeps a download running
				// long enough to be cancelled.
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				// answer at once
			}
			byte[] body = table.getBytes(StandardCharsets.US_ASCII);
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Points the app's download at this server for the current test.
		System.setProperty("mufpredictor.ssn.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/table.txt");
	}

	@After
	public void stopServer() {
		// Stopping with delay 0 closes the server at once.
		server.stop(0);
		// Cleared so later tests fall back to the app's own source.
		System.clearProperty("mufpredictor.ssn.url");
	}

	/** A row of the year: the year and twelve values, 100.4 + the month's number. */
	private static String row(int year, String separator) {
		// For March the value is 100.4 + 3, so the download is expected to report 103 once the
		// fraction is dropped.
		StringBuilder row = new StringBuilder().append(year);
		for (int m = 1; m <= 12; m++) {
			row.append(separator).append(100.4 + m);
		}
		return row.append('\n').toString();
	}

	private PathEntryActivity pathEntry() {
		// Uses the current month, so no month has to be chosen before the download.
		settings().edit().putBoolean("always_use_current_month_in_calculation", true).commit();
		PathEntryActivity activity = Robolectric.buildActivity(PathEntryActivity.class).setup().get();
		((AutoCompleteTextView) activity.findViewById(R.id.transmitterLocation)).setText("G - England");
		((AutoCompleteTextView) activity.findViewById(R.id.receiverLocation)).setText("JA - Japan");
		return activity;
	}

	@Test
	public void agreedDownloadEndsOnTheResultWithThisMonthsValue() {
		// This year's row uses two spaces, so the parser must accept runs of separators and must
		// not take the neighbouring years.
		table = HEADER + row(year - 1, " ") + row(year, "  ") + row(year + 1, " ");
		pathEntry().findViewById(R.id.CalculateButton).performClick();
		// The positive button agrees to the download.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent result = nextStarted();
		assertEquals(ResultDisplayActivity.class.getName(), result.getComponent().getClassName());
		// The SSN is this month's value: 100 + month, since .4 was dropped.
		assertEquals(100 + month, result.getIntExtra("ssn", 0));
		SharedPreferences cache = RuntimeEnvironment.getApplication().getSharedPreferences("AppData", 0);
		// All twelve months are cached as whole numbers, January first.
		assertEquals("101,102,103,104,105,106,107,108,109,110,111,112", cache.getString("cachedssn", null));
		// The timestamp must be recent, within one minute of now.
		assertTrue(System.currentTimeMillis() - cache.getLong("cachedssntimestamp", 0) < 60000);
	}

	@Test
	public void tableRowsAreReadOnlyFromAHeaderedTableForThisYear() {
		// No header line, so the callback reports the value as unavailable.
		assertEquals("unavailable", download(row(year, " ")));
		// A header and only last year's row gives "0", not unavailable.
		assertEquals("0", download(HEADER + row(year - 1, " ")));
		// A row for this year with a parenthesised entry is passed over, so the later
		// tab-separated row supplies the value.
		String skipped = year + " (1) 1 1 1 1 1 1 1 1 1 1 1 1\n";
		assertEquals(String.valueOf(100 + month), download(HEADER + skipped + row(year, "\t")));
	}

	private String download(String served) {
		table = served;
		List<String> outcome = new ArrayList<String>();
		SsnCallback callback = new SsnCallback() {
			// Each callback records its outcome, and only the first one is returned.
			public void onSsnReceived(String ssn, int m) { outcome.add(ssn); }
			public void onSsnUnavailable(int m) { outcome.add("unavailable"); }
			public void onStatusMessage(String message) { outcome.add(message); }
		};
		// The activity built from FeedbackActivity is the task's first argument; month picks which
		// of the twelve values is reported.
		new SsnDownloadTask(Robolectric.buildActivity(FeedbackActivity.class).setup().get(), callback, month).execute();
		waitUntil(() -> !outcome.isEmpty());
		return outcome.get(0);
	}

	@Test
	public void aFailedDownloadFallsBackToAFreshCacheOrSaysItCannot() {
		table = "";
		// An error status with an empty body makes the download fail.
		status = 500;
		// Seeds a recent cached SSN of 77 for the fallback to use.
		Fixtures.freshSsn(77);
		PathEntryActivity activity = pathEntry();
		// The activity acts as its own callback, so a fallback continues into the result screen.
		new SsnDownloadTask(activity, activity, month).execute();
		assertEquals(77, nextStarted().getIntExtra("ssn", 0));
		// The toast tells the user how old the cached value is.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Last updated"));

		server.stop(0);
		// Without the server or a cache, the download has nothing to fall back on.
		RuntimeEnvironment.getApplication().getSharedPreferences("AppData", 0).edit().clear().commit();
		// Automatic download is switched on, so Calculate downloads without asking first.
		settings().edit().putBoolean("automatic_ssn_download", true).commit();
		pathEntry().findViewById(R.id.CalculateButton).performClick();
		String cannot = activity.getString(R.string.cannotDownloadSSN);
		waitUntil(() -> cannot.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(cannot, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancellingTheProgressDialogStopsTheDownload() {
		table = HEADER + row(year, " ");
		// The one-second delay keeps the download running while its progress dialog is cancelled.
		delayMillis = 1000;
		settings().edit().putBoolean("automatic_ssn_download", true).commit();
		PathEntryActivity activity = pathEntry();
		activity.findViewById(R.id.CalculateButton).performClick();
		ShadowDialog.getLatestDialog().cancel();
		String cancelled = activity.getString(R.string.ssnDownloadCanceled);
		waitUntil(() -> cancelled.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(cancelled, ShadowToast.getTextOfLatestToast());
		// Cancelling stores nothing, even though the server later answers with a valid table.
		assertEquals(null, RuntimeEnvironment.getApplication().getSharedPreferences("AppData", 0).getString("cachedssn", null));
	}
}
