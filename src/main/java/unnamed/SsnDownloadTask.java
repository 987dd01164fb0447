/*
 * Downloads a table of predicted monthly sunspot numbers, takes the value for the requested month
 * of the current year, and caches the whole year for SsnCache. onPreExecute shows a cancellable
 * progress dialog on the UI thread, doInBackground fetches the text off that thread, and
 * onPostExecute parses it and reports to the callback. errorMessage and downloadedText carry the
 * fetch result from the background step to onPostExecute. A non-empty result goes to onSsnReceived
 * and an empty one to onSsnUnavailable; a cancel triggers onStatusMessage instead.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

public final class SsnDownloadTask extends AsyncTask {
	
	public SsnDownloadTask(Context context, SsnCallback callback, int month) {
		// The system property mufpredictor.ssn.url points the download at another server.
		url = System.getProperty("mufpredictor.ssn.url", "http://www.ngdc.noaa.gov/stp/space-weather/solar-data/solar-indices/sunspot-numbers/predicted/table_international-sunspot-numbers_monthly-predicted.txt");
		errorMessage = null;
		this.context = context;
		progressDialog = new ProgressDialog(this.context);
		this.callback = callback;
		this.month = month;
}

	/**
	 * Returns "" when the header lacks JAN, JULY or DEC or a parse fails, "0" when no row matches
	 * the current year, and otherwise the rounded value.
	 */
	private String parseSsn(String downloadedText) {
		String ssn;
		try {
			Calendar now = Calendar.getInstance();
			int currentYear = now.get(Calendar.YEAR);
			BufferedReader br = new BufferedReader(new StringReader(downloadedText));
			String line = br.readLine();
			if(!StringUtils.containsIgnoreCase(line, "JAN") || !StringUtils.containsIgnoreCase(line, "JULY") || !StringUtils.containsIgnoreCase(line, "DEC")) {
				ssn = "";
			} else {
				line = br.readLine();
				ssn = null;
				while(line != null && ssn == null)  {
					// Lines containing "(" and blank lines are skipped and never parsed as data
					// rows.
					boolean bracketed = line.indexOf("(") >= 0;
					if(!bracketed && StringUtils.isNotBlank(line)) {
						boolean tabSeparated = line.indexOf('\t') >= 0;
						if(tabSeparated)
							line = line.replace('\t', ' ');
						// Tabs are turned into spaces and runs of spaces merge, so column 0 is the
						// year and columns 1 to 12 hold the months.
						String valuesArr[] = StringUtils.splitAny(line, " ");
						int year = Integer.parseInt(valuesArr[0]);
						if(year == currentYear) {
							NumberFormat nf = NumberFormat.getInstance(Locale.US);
							// month is used directly as a column index and must be 1 to 12; a
							// value of 87.6 rounds to "88".
							ssn = String.valueOf((int)Math.round(nf.parse(valuesArr[month]).doubleValue()));
							Log.i(getClass().getSimpleName(), String.format("found ssn: year[%s] month [%s] ssn[%s]", year, month, ssn));
							StringBuilder sb = new StringBuilder();
							// Builds twelve rounded values separated by commas, such as
							// "88,90,...", which SsnCache indexes by month.
							for(int i = 1; i <= 12; i++) {
								sb.append((int)Math.round(nf.parse(valuesArr[i]).doubleValue()));
								if(i != 12)
									sb.append(",");
							}

							// cache the whole year's monthly values
							SharedPreferences.Editor editor = context.getSharedPreferences("AppData", Context.MODE_PRIVATE).edit();
							editor.putString("cachedssn", sb.toString());
							editor.putLong("cachedssntimestamp", Calendar.getInstance().getTimeInMillis());
							editor.commit();
						}
					}
					line = br.readLine();
				}
				if(ssn == null)
					ssn = "0";
			}
		}
		catch(IOException e) {
			ssn = "";
		}
		catch(NumberFormatException nfe) {
			ssn = "";
		}
		catch(ParseException e) {
			e.printStackTrace();
			ssn = "";
		}
		return ssn;
	}

	private Void downloadSsn() {
		try {
			URLConnection ucon = new URL(this.url).openConnection();
			// Connecting and reading may each take up to 60 seconds before an IOException ends the
			// attempt.
			ucon.setConnectTimeout(60000);
			ucon.setReadTimeout(60000);
			StringBuilder sb = new StringBuilder();
			try(BufferedInputStream bis = new BufferedInputStream(ucon.getInputStream())) {
				byte buffer[] = new byte[1024];
				int read;
				while((read = bis.read(buffer, 0, 1024)) != -1) {
					sb.append(new String(buffer), 0, read);
				}
			}
			downloadedText = sb.toString();
		}
		catch(ClientProtocolException e) {
			e.printStackTrace();
			errorMessage = e.getMessage();
		}
		catch(IOException e) {
			e.printStackTrace();
			// A non-null errorMessage marks the fetch as failed for onPostExecute.
			errorMessage = e.getMessage();
		}
		return null;
	}

	protected final Object doInBackground(Object params[]) {
		return downloadSsn();
	}

	/**
	 * Runs on the UI thread after a cancel, in place of onPostExecute.
	 */
	protected final void onCancelled() {
		super.onCancelled();
		progressDialog.dismiss();
		if(callback != null)
			callback.onStatusMessage(context.getString(R.string.ssnDownloadCanceled));
	}

	protected final void onPostExecute(Object object) {
		progressDialog.dismiss();
		// A failed fetch skips parsing and reports the month as unavailable.
		if(errorMessage != null) {
			if(callback != null)
				callback.onSsnUnavailable(month);
		} else {
			String ssn = parseSsn(downloadedText);
			if(callback != null)
				if(StringUtils.isEmpty(ssn)) {
					callback.onSsnUnavailable(month);
				} else {
					callback.onSsnReceived(ssn, month);
				}
		}
	}

	protected final void onPreExecute() {
		progressDialog.setMessage(context.getResources().getString(R.string.downloadingSSN));
		progressDialog.show();
		// The cancel listener cancels this task so that onCancelled reports the cancellation.
		progressDialog.setOnCancelListener(new SsnDownloadCancelListener(this));
	}

	/**
	 * Package-visible so SsnDownloadCancelListener can dismiss it.
	 */
	ProgressDialog progressDialog;
	private final String url;
	private String errorMessage;
	private String downloadedText;
	private Context context;
	private SsnCallback callback;
	private int month;
}
