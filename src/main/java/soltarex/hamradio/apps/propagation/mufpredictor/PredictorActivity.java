/*
 * Turns an incoming intent naming a destination and an optional origin into a propagation result
 * screen. onCreate reads the locations from a CIRCUIT_PREDICT action's extras or from a mufpredict
 * view URI, and hands them to predict. predict upper-cases them, fills a missing origin from the
 * stored default location and keeps both in fields. calculateOrDownload then opens
 * ResultDisplayActivity at once when a fresh sunspot number is cached for the current month.
 * Otherwise it starts SsnDownloadTask, and the SsnCallback methods here show the result, or toast
 * and finish. A missing default location opens a settings prompt, and onActivityResult retries
 * with the origin read again.
 */
package soltarex.hamradio.apps.propagation.mufpredictor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;

import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.ResultDisplayActivity;

import unnamed.ExitDialogClickListener;
import unnamed.FinishDialogClickListener;
import unnamed.SettingsDialogClickListener;
import unnamed.SsnCache;
import unnamed.SsnCallback;
import unnamed.SsnDownloadTask;
import unnamed.StringUtils;

public class PredictorActivity  extends Activity implements SsnCallback {
	/**
	 * Upper-cased origin and destination, set by predict and calculateOrDownload and later copied
	 * into the result intent by showResult.
	 */
	private String fromLocation;
	private String toLocation;
	/**
	 * Request code matched in onActivityResult and exposed through getRequestCode.
	 */
	private int requestCode = 1;
	/**
	 * Returns the stored default location cut before its first " - ", so a stored "ABC - Some
	 * Name" yields "ABC"; an empty string is returned unchanged. When nothing is stored it shows a
	 * dialog, with OK going to the settings listener and Cancel to the finishing listener, and
	 * returns null, which makes predict and onActivityResult skip the calculation.
	 */
	private String getDefaultLocation() {
		String location;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		location = pref.getString("my_default_location", null);
		if (location != null){
			if(!StringUtils.isEmpty(location)) {
				int index = location.indexOf(" - ");
				if (index != -1) {
					location = location.substring(0, index);
				}
			}
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_name));
			builder.setMessage(getString(R.string.default_location_required));
			builder.setPositiveButton(android.R.string.ok, new SettingsDialogClickListener(this));
			builder.setNegativeButton(android.R.string.cancel, new FinishDialogClickListener(this));
			builder.show();
			
		}
		return location;
		
	}
	
	/**
	 * Reads the from/to fields, so predict or calculateOrDownload must have set them first; month
	 * is 1-based and ssn is passed on as given.
	 */
	private void showResult(int month, int ssn) {
		final Intent intent = new Intent(this, ResultDisplayActivity.class);
		
		intent.putExtra("from",  fromLocation);
		intent.putExtra("to", toLocation);				
		intent.putExtra("month", month);
		intent.putExtra("ssn", ssn);
		startActivity(intent);
	}
	
	/**
	 * Returns true only when the destination is null or empty, which makes onCreate show the
	 * invalid-data dialog; every other path, including a null default origin, returns false.
	 */
	private boolean predict(final String fromLocation, final String toLocation) {
		String fromLoc = fromLocation;
		String toLoc = toLocation;
		boolean cannotPredict = false;
		if (toLocation == null || toLocation.length() == 0) {
			cannotPredict = true;
		}else{
			toLoc = toLoc.toUpperCase();
			// The destination field is set before the origin lookup, so onActivityResult can reuse
			// it after the settings screen returns.
			this.toLocation = toLoc;
			if(fromLocation == null || fromLocation.length() == 0) { 				
				// fall back to the stored default location; when none is set the settings dialog is shown
				fromLoc = getDefaultLocation();				
			}
			if (fromLoc != null) {				
				fromLoc = fromLoc.toUpperCase();
				this.fromLocation = fromLoc;
				cannotPredict = calculateOrDownload(fromLoc, toLoc);
			} 
		}
		
		return cannotPredict;
	}

	/**
	 * Upper-cases and stores both locations, then looks up the cached SSN for the current month
	 * (Calendar.MONTH is 0-based, so January gives 1). A positive, fresh SSN shows the result
	 * immediately; zero or below, or a stale cache, starts a download instead. Always returns
	 * false.
	 */
	private boolean calculateOrDownload(final String fromLoc, final String toLoc) {
		toLocation = toLoc.toUpperCase();
		fromLocation = fromLoc.toUpperCase();
		
		final Calendar calendar = Calendar.getInstance();
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int ssn = SsnCache.getCachedSsn(this, month);
		if (ssn > 0) {
			final long cachedSsnTimestamp = SsnCache.getCachedSsnTimestamp(this);
			// cached values older than 15 days are refreshed
			if (Math.abs(Calendar.getInstance().getTimeInMillis() - cachedSsnTimestamp) > 1296000000L) {
				// perform download
				// cachedSsnTimestamp are outdated
				new SsnDownloadTask(this, this, month).execute();
			} else {
				// all is set, display result
				showResult(month, ssn);
				return false;
			}				
		} else {
			// perform download
			// no cached information available
			new SsnDownloadTask(this, this, month).execute();
		}
		return false;

	}
	
	/**
	 * Toasts the download failure and finishes, because no result can be shown without an SSN.
	 */
	@Override
	public final void onSsnUnavailable(int month) {		
		Toast.makeText(this, getResources().getString(R.string.cannotDownloadSSN), Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * Any status message from the download also ends this activity after the toast.
	 */
	@Override
	public final void onStatusMessage(String message) {		
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * Integer.parseInt throws NumberFormatException for non-numeric text; a parsed value goes
	 * straight to the result screen.
	 */
	@Override
	public final void onSsnReceived(String ssnString, int month) {		
		final int ssn = Integer.parseInt(ssnString);
		showResult(month, ssn);				
	}
	
	/**
	 * Acts only on this activity's request code with RESULT_OK. It re-reads the default location,
	 * showing the prompt again if it is still unset, and reruns calculateOrDownload with the
	 * stored destination.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("PredictorACtivity", "onACtivityResult:"+String.valueOf(resultCode));
		super.onActivityResult(requestCode, resultCode, data);		
		if (requestCode == this.requestCode){
			if (resultCode == Activity.RESULT_OK) {
				String location = getDefaultLocation();
				if (location != null){
					fromLocation = location.toUpperCase();
					// recheck and calculate!					
					this.calculateOrDownload(fromLocation, toLocation);		
				}				
			}
		}
		
	}

	/**
	 * Shows the exit dialog when predict reports an unusable destination or the view URI yields no
	 * parts. Any other action, or a view URI with another scheme or host, leaves cannotPredict
	 * false and shows nothing.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean cannotPredict = false;
		final Intent intent = getIntent();
		if (intent != null) {			
			final String action = intent.getAction();
			if (action != null) {
				if (action.equalsIgnoreCase("radioop.hamradio.apps.propagation.mufpredictor.intent.action.CIRCUIT_PREDICT")) {
					String fromLocation = null;
					String toLocation = null;
					// Missing extras leave the values null; predict then rejects a null
					// destination and fills a null origin from the default.
					if (intent.hasExtra("from")) {
						fromLocation = intent.getStringExtra("from");
					}
					if (intent.hasExtra("to")) {
						toLocation = intent.getStringExtra("to");
					}
					cannotPredict = predict(fromLocation, toLocation);
				}
				if (action.equalsIgnoreCase(Intent.ACTION_VIEW)) {
					final Uri data = intent.getData();
					// Scheme and host are compared ignoring case; the query is split on dots, with
					// the destination first and then the origin.
					if (data != null && StringUtils.isEqualIgnoreCase(data.getScheme(), "mufpredict") && StringUtils.isEqualIgnoreCase(data.getHost(), "radioop.example")) {
						final String[] locationCombo = StringUtils.split(data.getQuery(), '.');
						if (locationCombo != null && locationCombo.length > 0) {
							final String toLocation = locationCombo[0];
							String fromLocation = null;
							// Only exactly two parts give an origin; one part, or three or more,
							// leave it null, so predict uses the default location.
							if (locationCombo.length == 2) {
								fromLocation = locationCombo[1];
							}
							cannotPredict = predict(fromLocation, toLocation);
						} else {
							cannotPredict = true;
						}
					}

				}
			}
		}
		Log.e("predicotr", "cannotPredict is:" + String.valueOf(cannotPredict));
		if (cannotPredict) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.app_name));
				builder.setMessage(getString(R.string.intent_data_invalid));
				builder.setPositiveButton(android.R.string.ok, new ExitDialogClickListener(this));
				builder.show();
		}
	}	
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		Log.e("PredictorACtivity", "onDestroy()");		
	}
	/**
	 * Static accessor that lets code outside the class read the request code checked in
	 * onActivityResult.
	 */
	public static int getRequestCode(final PredictorActivity act) {
		return act.requestCode;
	}
}
