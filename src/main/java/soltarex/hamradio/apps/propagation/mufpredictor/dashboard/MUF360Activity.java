/*
 * Shows a MUF chart centred on the user's default location, at one fixed distance and for the
 * current UTC hour. onCreate reads the distance preference and wires the earlier/later buttons. It
 * then either asks the user to set a location or calls calculate(). showResults fills in the
 * transmitter, hour, month and ssn, updates both titles and starts a MufCalcTask. The static
 * accessors expose the private state, so outside code can read it, move the hour, store a result
 * and rerun the task. A status message, a cancel or a failed location result each end the screen
 * with a toast and finish().
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import soltarex.hamradio.apps.propagation.mufpredictor.R;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens.MUF360ActivityHelpScreen;

import unnamed.CountryLookup;
import unnamed.GeoPoint;
import unnamed.GeoUtils;
import unnamed.MUF360CancelListener;
import unnamed.MUF360EarlierClickListener;
import unnamed.MUF360LaterClickListener;
import unnamed.MUF360LocationDialogListener;
import unnamed.MufCalcTask;
import unnamed.MufCalculator;
import unnamed.SsnCache;

public class MUF360Activity extends DashBoardWithCalculationCapabilityActivity
{
	/**
	 * Resolved from the default location in showResults. buildBearingPaths starts every path from
	 * it.
	 */
	private GeoPoint transmitterData;

	private GeoPoint receiverData;

	/**
	 * Current UTC hour, 0 to 23. The later button is disabled at 23 and the earlier button at 0.
	 */
	private int hour;

	/**
	 * Path length in km, parsed from the muf_360_distance preference (default 8000). It is used in
	 * the title and for every bearing point.
	 */
	private double distance;

	private View.OnClickListener earlierListener;

	private View.OnClickListener laterListener;

	private DialogInterface.OnClickListener dialogListener;

	private String location;

	private int chartMonth;

	private int ssn;

	private Button earlierButton;

	private Button laterButton;

	private MufCalculator result;

	public static int getHour(MUF360Activity activity)
	{
		return activity.hour;
	}

	/**
	 * Builds one destination point every 5 degrees, for bearings 0 through 355, so 72 points. Each
	 * point lies the given distance from the transmitter.
	 */
	public static ArrayList<GeoPoint> buildBearingPaths(MUF360Activity activity, double distance)
	{
		ArrayList<GeoPoint> bearingPaths = new ArrayList<GeoPoint>();

		for (int bearing = 0; bearing < 360; bearing += 5)
		{
			double nudgedBearing = bearing;

			// nudge the exact north/south bearings off the axis
			if (bearing == 0 || bearing == 180) nudgedBearing += .01;

			// The transmitter longitude is passed negated, so destinationPoint sees the opposite
			// sign from the one stored in the GeoPoint.
			bearingPaths.add(GeoUtils.destinationPoint(activity.transmitterData.getLatitude(),
					-activity.transmitterData.getLongitude(), nudgedBearing, distance));
		}

		return bearingPaths;
	}

	public static void setHour(MUF360Activity activity, int hour)
	{
		activity.hour = hour;
	}

	public static void setReceiverData(MUF360Activity activity, GeoPoint receiverData)
	{
		activity.receiverData = receiverData;
	}

	public static void setResult(MUF360Activity activity, MufCalculator result)
	{
		activity.result = result;
	}

	public static int getMonth(MUF360Activity activity)
	{
		return activity.chartMonth;
	}

	public static void runCalculation(MUF360Activity activity)
	{
		activity.startCalcTask();
	}

	public static void updateTitles(MUF360Activity activity)
	{
		activity.updateTitles();
	}

	public static Button getLaterButton(MUF360Activity activity)
	{
		return activity.laterButton;
	}

	public static Button getEarlierButton(MUF360Activity activity)
	{
		return activity.earlierButton;
	}

	public static double getDistance(MUF360Activity activity)
	{
		return activity.distance;
	}

	/**
	 * Listeners are created here, before onCreate, so they already exist when onCreate attaches
	 * them to the buttons and the dialog.
	 */
	public MUF360Activity()
	{
		this.earlierListener = new MUF360EarlierClickListener(this);
		this.laterListener = new MUF360LaterClickListener(this);
		this.dialogListener = new MUF360LocationDialogListener(this);
	}

	private void startCalcTask()
	{
		new MufCalcTask(this).execute();
	}

	public static MufCalculator getResult(MUF360Activity activity)
	{
		return activity.result;
	}

	private void updateTitles()
	{
		// For example, distance 8000 and location "K - United States (Mid-USA)" give "8000 km MUF
		// centered at K - United States (Mid-USA)".
		String s = String.format("%d km MUF centered at %s", (int) this.distance, this.location);

		TextView textView = (TextView) this.findViewById(R.id.muf360ChartTitle);
		textView.setText(s);

		String[] months = this.getResources().getStringArray(R.array.months);
		// chartMonth is 1-based: month 1 reads months[0], and 0 or 13 would throw.
		String monthName = months[this.chartMonth - 1];

		final String format = "%s, SSN = %d, %02d UTC";

		// For example, ssn 42 and hour 7 give "<month name>, SSN = 42, 07 UTC". The %02d pads
		// single-digit hours.
		s = String.format(format, monthName, this.ssn, this.hour);

		TextView subTitleTextView = (TextView) this.findViewById(R.id.muf360ChartSubTitle);
		subTitleTextView.setText(s);
	}

	public static String getLocation(MUF360Activity activity)
	{
		return activity.location;
	}

	public static GeoPoint getTransmitterData(MUF360Activity activity)
	{
		return activity.transmitterData;
	}

	public static GeoPoint getReceiverData(MUF360Activity activity)
	{
		return activity.receiverData;
	}

	public static int getSsn(MUF360Activity activity)
	{
		return activity.ssn;
	}

	@Override
	public final void onFeedbackRequested()
	{
		Context applicationContext = this.getApplicationContext();
		Intent intent = new Intent(applicationContext, MUF360ActivityHelpScreen.class);
		String intentTitle = this.getString(R.string.MUF360HelpActivityTitle);
		intent.putExtra("title", intentTitle);
		this.startActivity(intent);
	}

	@Override
	public final void onStatusMessage(String message)
	{
		// Any status message from the calculation is shown as a long toast and then ends the
		// screen.
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();

		finish();
	}

	@Override
	protected final String getTransmitterName()
	{
		return null;
	}

	@Override
	public final void showResults(int month)
	{
		// The title shows the raw default-location label, and the same label is the key for the
		// country lookup.
		this.location = this.myDefaultLocation;
		final String location = this.myDefaultLocation;

		CountryLookup lookup = CountryLookup.getInstance(getApplicationContext());

		this.transmitterData = lookup.getCountryData(location);

		// determine UTC time
		Time localNow = new Time();
		localNow.setToNow();

		// switchTimezone converts the same instant to UTC, so "%H" below yields the UTC hour. For
		// example, 21:30 local at UTC-5 gives 02.
		localNow.switchTimezone("UTC");

		String hourStr = localNow.format("%H");
		this.hour = Integer.parseInt(hourStr);

		this.chartMonth = month;

		// The ssn depends on the month, so it is read only after chartMonth is set.
		this.ssn = SsnCache.getCachedSsn(this, this.chartMonth);

		// Titles are written before the task starts, so they show the new month, ssn and hour.
		this.updateTitles();

		this.startCalcTask();

		// The hour bounds are checked here once per showResults call, disabling the button that
		// would step past 23 or below 0.
		if (this.hour == 23) this.laterButton.setEnabled(false);

		if (this.hour == 0) this.earlierButton.setEnabled(false);
	}

	@Override
	protected final String getReceiverName()
	{
		return null;
	}

	@Override
	public final void cancelCalculation()
	{
		Toast.makeText(this, this.getString(R.string.calculationCanceled), Toast.LENGTH_SHORT).show();

		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			// Request code 1 with RESULT_OK is the case the tracked event names as the location
			// being set. Preferences are reloaded to pick up the new location.
			if (requestCode == 1)
			{
				this.tracker.trackEvent("MUF_360", "MUF_360_set_my_location",
						"MUF_360_set_my_location_selected_to_set_it_and_did_it_OK", 0L);

				loadPreferences();

				// The return keeps calculate() from running after finish() when the location is
				// still unset.
				if (this.myDefaultLocation == null)
				{
					finish();
					return;
				}

				this.calculate();
			}
		}
		else
		{
			// Any non-OK result, whatever the request code, cancels the calculation: a short
			// toast, then the screen closes.
			this.tracker.trackEvent("MUF_360", "MUF_360_set_my_location",
					"MUF_360_set_my_location_selected_to_set_it_but_failed_to_do_it", 0L);
			this.cancelCalculation();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_muf360);

		final String title = this.getString(R.string.Muf360ActivityTitle);
		this.initHeader(title, false, true);

		////////
		// Preferences
		////////
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is stored as a string. A non-numeric value makes parseInt throw
		// NumberFormatException here in onCreate.
		String distanceString = prefs.getString("muf_360_distance", "8000");
		this.distance = Integer.parseInt(distanceString);

		this.earlierButton = (Button) this.findViewById(R.id.muf360GotoEarlierTimeButton);
		this.laterButton = (Button) this.findViewById(R.id.muf360GotoLaterTimeButton);

		this.earlierButton.setOnClickListener(this.earlierListener);
		this.laterButton.setOnClickListener(this.laterListener);

		// Without a default location there is no centre for the chart, so nothing is calculated.
		// Instead a dialog offers to set one. Its yes and not-now buttons share one listener, and
		// cancelling goes to MUF360CancelListener.
		if (this.myDefaultLocation == null)
		{
			this.tracker.trackEvent("MUF_360", "MUF_360_my_location", "MUF_360_my_location_not_available_on_start", 0L);
			AlertDialog locationErrorDialog = new AlertDialog.Builder(this).create();
			locationErrorDialog.setCancelable(true);
			locationErrorDialog.setCanceledOnTouchOutside(false);
			locationErrorDialog.setTitle(this.getResources().getString(R.string.muf360_location_error_title));
			locationErrorDialog.setMessage(this.getResources().getString(R.string.muf360_location_not_set));
			locationErrorDialog.setIcon(android.R.drawable.ic_dialog_alert);
			locationErrorDialog.setButton(AlertDialog.BUTTON_POSITIVE, this.getString(R.string.yes), this.dialogListener);
			locationErrorDialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.getString(R.string.not_now), this.dialogListener);
			locationErrorDialog.setOnCancelListener(new MUF360CancelListener(this));
			locationErrorDialog.show();
		}
		else
		{
			this.calculate();
		}
	}
}
