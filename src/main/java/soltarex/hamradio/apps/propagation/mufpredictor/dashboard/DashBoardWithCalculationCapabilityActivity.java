/*
 * Base for dashboard screens that compute a propagation result for a transmitter and receiver
 * supplied by subclasses. onCreate sets month to the current month and loads user preferences,
 * reporting each one as a tracker event. calculate then uses that month or asks the user for one.
 * calculateMonth shows ResultDisplayActivity with the cached SSN, downloads fresh data, or asks
 * before downloading, and the SsnCallback methods complete the path once a download ends.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

import unnamed.DashBoardCancelListener;
import unnamed.DashBoardDismissCancelListener;
import unnamed.DashBoardNegativeListener;
import unnamed.DashBoardRetryListener;
import unnamed.DashBoardSelectListener;
import unnamed.SsnCache;
import unnamed.SsnCallback;
import unnamed.SsnDownloadTask;

public abstract class DashBoardWithCalculationCapabilityActivity extends DashBoardActivity implements SsnCallback {

	protected boolean automaticSsnDownload;
	protected int month;
	protected boolean alwaysUseCurrentMonth;
	protected boolean useMyDefaultLocation;
	protected String myDefaultLocation;
	protected boolean useSecondaryPrefixes;
	/**
	 * Static entry that lets code outside the class run the private calculateMonth for a chosen
	 * month.
	 */
	public static void startCalculation(DashBoardWithCalculationCapabilityActivity activity, int month) {
		activity.calculateMonth(month);
	}
	/**
	 * Three cases. With automatic download on and a stale cache, it starts SsnDownloadTask. A
	 * fresh cache shows the results right away, whatever the setting. A stale cache with automatic
	 * download off asks the user, and retry, decline and cancel are each handled by a listener.
	 */
	private void calculateMonth(int month) {
		if (automaticSsnDownload && isSsnStale()) {
			new SsnDownloadTask(this, this, month).execute();
		} else if (!isSsnStale()) {
			showResults(month);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.solarDataNotAvailable));
			builder.setMessage(getString(R.string.solarDataNotAvailableShouldIDownload));
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton(R.string.solarDataDownloadOKButtonTitle, new DashBoardRetryListener(this, month));
			builder.setNegativeButton(R.string.solarDataDownloadCancelButtonTitle, new DashBoardNegativeListener(this));
			builder.setOnCancelListener(new DashBoardDismissCancelListener(this));
			builder.show();
		}
	}
	// cached values older than 15 days count as stale
	private boolean isSsnStale() {
		final long cachedSsnTimestamp = SsnCache.getCachedSsnTimestamp(this);
		// Math.abs also treats a timestamp more than 15 days in the future as stale, and a
		// timestamp of 0 always counts as stale.
		return Math.abs(Calendar.getInstance().getTimeInMillis() - cachedSsnTimestamp) > 1296000000L;
	}
	/**
	 * If the download fails while the cache is still fresh, it toasts the last update date
	 * (weekday, day, month name and year in the device locale) and falls back to the cached
	 * results; otherwise it only toasts and shows nothing.
	 */
	@Override	
	public final void onSsnUnavailable(int month) {
		if (!isSsnStale()) {
			long timestamp = getSharedPreferences("AppData", MODE_PRIVATE).getLong("cachedssntimestamp", 0);
			Date date = new Date(timestamp);
			String msg = String.format("%s (Last updated: %s )", getResources().getString(R.string.cannotDownloadSSNUsingCached), (new SimpleDateFormat("EEEE d MMMM yyyy")).format(date));
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();			
			showResults(month);
		}else{
			Toast.makeText(this, getResources().getString(R.string.cannotDownloadSSN), Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * Unlike the failure path, a status message only toasts and leaves the activity open.
	 */
	@Override
	public void onStatusMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		
	}
	/**
	 * The received string is not used, because showResults reads the SSN from SsnCache; a month of
	 * zero or below falls back to the month field.
	 */
	@Override
	public final void onSsnReceived(String ssnString, int month) {
		if(month > 0) {
			showResults(month);
		}else{
			showResults(this.month);
		}
		
		
	}
	protected abstract String getReceiverName();
	protected abstract String getTransmitterName();
	/**
	 * Sends the subclass's names under the transmitter/receiver keys, where PredictorActivity uses
	 * from/to, along with the 1-based month and the SSN cached for it.
	 */
	public void showResults(int month) {
		final Intent intent = new Intent(this, ResultDisplayActivity.class);
		intent.putExtra("transmitter",
				getTransmitterName());
		intent.putExtra("receiver",
				getReceiverName());				
		intent.putExtra("month", month);
		intent.putExtra("ssn", SsnCache.getCachedSsn(this, month));
		startActivity(intent);
	}
	/**
	 * Must run after DashBoardActivity.onCreate has set tracker, since each preference is sent as
	 * an event; the distance value defaults to 8000 when unset.
	 */
	protected final void loadPreferences() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		useSecondaryPrefixes = pref.getBoolean("use_secondary_prefixes", false);
		alwaysUseCurrentMonth = pref.getBoolean("always_use_current_month_in_calculation", false);
		automaticSsnDownload = pref.getBoolean("automatic_ssn_download", false);
		useMyDefaultLocation = pref.getBoolean("use_my_default_location", false);
		myDefaultLocation = pref.getString("my_default_location", null);
		tracker.sendEvent("user_prefs", "user_prefs_my_location", myDefaultLocation != null?"user_prefs_my_location_is_set":"user_prefs_my_location_is_not_set", 0L);
		tracker.sendEvent("user_prefs", "user_prefs_use_my_location", useMyDefaultLocation?"user_prefs_use_my_location_yes":"user_prefs_use_my_location_no", 0L);
		tracker.sendEvent("user_prefs", "user_prefs_ssn", automaticSsnDownload?"user_prefs_ssn_auto_update":"user_prefs_ssn_no_auto_update", 0L);
		tracker.sendEvent("user_prefs", "user_prefs_use_month", alwaysUseCurrentMonth?"user_prefs_use_month_current":"user_prefs_use_month_ask", 0L);
		tracker.sendEvent("user_prefs", "user_prefs_prefixes", useSecondaryPrefixes?"user_prefs_prefixes_use_all":"user_prefs_prefixes_use_basic", 0L);
		tracker.sendEvent("user_prefs", "muf_360_distance", "muf_360_distance_" + pref.getString("muf_360_distance", "8000"), 0L);
		
	}
	/**
	 * The month list comes from the months array resource; DashBoardSelectListener handles the
	 * chosen entry and DashBoardCancelListener a cancelled dialog.
	 */
	public final void calculate() {
		if (alwaysUseCurrentMonth) {
			calculateMonth(month);
		} else {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.months));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);			
			builder.setTitle("Calculate for");
            builder.setOnCancelListener(new DashBoardCancelListener(this));
            builder.setAdapter(adapter, new DashBoardSelectListener(this));
            builder.create().show();
		}

	}

	public void cancelCalculation() {
		Toast.makeText(this, getString(R.string.calculationCanceled), Toast.LENGTH_SHORT).show();
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calendar.MONTH is 0-based, so adding 1 gives 1 for January through 12 for December.
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		loadPreferences();
		
	}
	
}
