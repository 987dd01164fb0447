/*
 * Lists fixed DX paths from the user's default location to fourteen set receive areas, each with
 * an area label, a city and coordinates. onCreate either shows a dialog asking for a location or
 * calls showAreaPaths. showAreaPaths splits the default-location label at its first "-" into a
 * prefix and a name. It then builds the PathEntry list and binds it to the ListView through an
 * AreaPathAdapter and an AreaClickListener. The static setters store the transmitter and receiver
 * names that getTransmitterName and getReceiverName return to the superclass.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import soltarex.hamradio.apps.propagation.mufpredictor.R;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens.DXPathsHelpActivity;

import unnamed.AreaClickListener;
import unnamed.AreaPathAdapter;
import unnamed.MufMapCancelListener;
import unnamed.MufMapDialogListener;
import unnamed.PathEntry;
import unnamed.StringUtils;

public class MUFMapActivity extends DashBoardWithCalculationCapabilityActivity
{
	/**
	 * Rebuilt in place by showAreaPaths. Each adapter is given this same list object.
	 */
	private List<PathEntry> paths;

	private String transmitterLocation;

	private String receiverLocation;

	private AreaPathAdapter adapter;

	private ListView pathsListView;

	private AdapterView.OnItemClickListener itemClickListener;

	private DialogInterface.OnClickListener dialogListener;

	public static List<PathEntry> getPaths(MUFMapActivity activity)
	{
		return activity.paths;
	}

	public static void setTransmitterLocation(MUFMapActivity activity, String transmitterLocation)
	{
		activity.transmitterLocation = transmitterLocation;
	}

	public static void setReceiverLocation(MUFMapActivity activity, String receiverLocation)
	{
		activity.receiverLocation = receiverLocation;
	}

	/**
	 * Listeners are built before onCreate, so they are ready when showAreaPaths and the location
	 * dialog attach them.
	 */
	public MUFMapActivity()
	{
		this.itemClickListener = new AreaClickListener(this);
		this.dialogListener = new MufMapDialogListener(this);
	}

	/**
	 * Creates the list once and clears it on each call, so a second call after a location change
	 * replaces the entries rather than appending to them. With no default location the list stays
	 * empty, but the adapter is still bound.
	 */
	private void showAreaPaths()
	{
		if (this.paths == null)
		{
			this.paths = new ArrayList<PathEntry>();
		}

		if (this.paths != null)
		{
			this.paths.clear();
		}

		int i = 0;
		String name = null;

		if (this.myDefaultLocation != null)
		{
			// text after the separator
			i = StringUtils.indexOf(this.myDefaultLocation, "-") + 1;

			name = this.myDefaultLocation;
			// A negative start wraps from the end of the string and is then clamped to 0. A start
			// past the end yields an empty name.
			if (i < 0)
			{
				i += name.length();
			}
			if (i < 0)
			{
				i = 0;
			}
			if (i > name.length())
			{
				name = "";
			}
			else
			{
				name = name.substring(i);
			}

			// text before the separator
			int count = StringUtils.indexOf(this.myDefaultLocation, "-") - 1;

			String prefix = this.myDefaultLocation;
			// As above, a negative end wraps from the end and is clamped to the length. An end
			// that is still negative yields an empty prefix.
			if (count < 0)
			{
				count += prefix.length();
			}
			if (count > prefix.length())
			{
				count = prefix.length();
			}
			if (count < 0)
			{
				prefix = "";
			}
			else
			{
				prefix = prefix.substring(0, count);
			}

			final String txLocation = name.trim();
			final String txPrefix = prefix.trim();

			// Every entry shares the same transmitter name and prefix; only the area, city and
			// coordinates differ. Longitudes here are positive west of Greenwich, e.g. San
			// Francisco 122.42 and Tokyo -139.77.
			PathEntry path = new PathEntry();
			path.txLocation = txLocation;
			path.txPrefix = txPrefix;
			path.rxLocation = "West Coast";
			path.remoteName = "San Francisco, CA";
			path.latitude = 37.78;
			path.longitude = 122.42;
			this.paths.add(path);

			path = new PathEntry();
			path.txLocation = txLocation;
			path.txPrefix = txPrefix;
			path.rxLocation = "Mid-USA";
			path.remoteName = "Kansas City, MO";
			path.latitude = 39.1;
			path.longitude = 94.58;
			this.paths.add(path);

			path = new PathEntry();
			path.txLocation = txLocation;
			path.txPrefix = txPrefix;
			path.rxLocation = "East Coast";
			path.remoteName = "Washington, DC";
			path.latitude = 38.92;
			path.longitude = 76.98;
			this.paths.add(path);

			path = new PathEntry();
			path.txLocation = txLocation;
			path.txPrefix = txPrefix;
			path.rxLocation = "South America";
			path.remoteName = "Asuncion, Paraguay";
			path.latitude = -25.25;
			path.longitude = 57.67;
			this.paths.add(path);

			path = new PathEntry();
			path.txLocation = txLocation;
			path.txPrefix = txPrefix;
			path.rxLocation = "Central Asia";
			path.remoteName = "New Delhi, India";
			path.latitude = 28.6;
			path.longitude = -77.2;
			this.paths.add(path);

			path = new PathEntry();
			path.txLocation = txLocation;
			path.txPrefix = txPrefix;
			path.rxLocation = "Southern Africa";
			path.remoteName = "Lusaka, Zambia";
			path.latitude = -15.43;
			path.longitude = -28.33;
			this.paths.add(path);

			path = new PathEntry();
			path.txLocation = txLocation;
			path.txPrefix = txPrefix;
			path.rxLocation = "Western Europe";
			path.remoteName = "London, England";
			path.latitude = 51.5;
			path.longitude = 0.17;
			this.paths.add(path);

			path = new PathEntry();
			path.txLocation = txLocation;
			path.txPrefix = txPrefix;
			path.rxLocation = "Eastern Europe";
			path.remoteName = "Kiev, Ukraine";
			path.latitude = 50.43;
			path.longitude = -30.52;
			this.paths.add(path);

			path = new PathEntry();
			path.txLocation = txLocation;
			path.txPrefix = txPrefix;
			path.rxLocation = "Japan";
			path.remoteName = "Tokyo";
			path.latitude = 35.67;
			path.longitude = -139.77;
			this.paths.add(path);

			path = new PathEntry();
			path.txLocation = txLocation;
			path.txPrefix = txPrefix;
			path.rxLocation = "Australia";
			path.remoteName = "Sydney";
			path.latitude = -33.92;
			path.longitude = -151.17;
			this.paths.add(path);

			path = new PathEntry();
			path.txLocation = txLocation;
			path.txPrefix = txPrefix;
			path.rxLocation = "South Pacific";
			path.remoteName = "Pago Pago, Samoa";
			path.latitude = -14.27;
			path.longitude = 170.72;
			this.paths.add(path);

			path = new PathEntry();
			path.txLocation = txLocation;
			path.txPrefix = txPrefix;
			path.rxLocation = "Alaska";
			path.remoteName = "Anchorage";
			path.latitude = 61.22;
			path.longitude = 149.9;
			this.paths.add(path);

			path = new PathEntry();
			path.txLocation = txLocation;
			path.txPrefix = txPrefix;
			path.rxLocation = "Hawaii";
			path.remoteName = "Honolulu";
			path.latitude = 21.32;
			path.longitude = 157.87;
			this.paths.add(path);

			path = new PathEntry();
			path.txLocation = txLocation;
			path.txPrefix = txPrefix;
			path.rxLocation = "Caribbean";
			path.remoteName = "San Juan, Puerto Rico";
			path.latitude = 18.48;
			path.longitude = 66.13;
			this.paths.add(path);
		}

		// A new adapter is made on each call and set on the list view, together with the item
		// click listener created in the constructor.
		this.adapter = new AreaPathAdapter(this, this, this.paths);

		this.pathsListView = (ListView) findViewById(R.id.areaPathsListView);
		this.pathsListView.setAdapter(this.adapter);
		this.pathsListView.setOnItemClickListener(this.itemClickListener);
	}

	@Override
	public final void onFeedbackRequested()
	{
		Context context = this.getApplicationContext();
		Intent intent = new Intent(context, DXPathsHelpActivity.class);
		String title = this.getString(R.string.DXPathsHelpActivityTitle);
		intent.putExtra("title", title);
		this.startActivity(intent);
	}

	@Override
	protected final String getTransmitterName()
	{
		return this.transmitterLocation;
	}

	@Override
	protected final String getReceiverName()
	{
		return this.receiverLocation;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == 1)
			{
				// After a RESULT_OK return for request 1, preferences are reloaded to pick up a
				// newly set default location before the list is rebuilt.
				loadPreferences();

				if (this.myDefaultLocation == null)
				{
					finish();
				}

				this.showAreaPaths();
			}
		}
		else
		{
			// Any non-OK result, for any request code, goes to the superclass's cancelCalculation.
			this.cancelCalculation();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_mufmap);

		final String title = this.getString(R.string.MufMapActivityTitle);
		this.initHeader(title, false, true);

		// With no default location there is nothing to list paths from, so a dialog offers to set
		// one. Both buttons share dialogListener, and cancelling goes to MufMapCancelListener.
		if (this.myDefaultLocation == null)
		{
			AlertDialog locationErrorDialog = new AlertDialog.Builder(this).create();
			locationErrorDialog.setCancelable(true);
			locationErrorDialog.setCanceledOnTouchOutside(false);
			locationErrorDialog.setTitle(this.getResources().getString(R.string.mufmap_location_error_title));
			locationErrorDialog.setMessage(this.getResources().getString(R.string.mufmap_location_not_set));
			locationErrorDialog.setIcon(android.R.drawable.ic_dialog_alert);
			locationErrorDialog.setButton(AlertDialog.BUTTON_POSITIVE, this.getString(R.string.yes), this.dialogListener);
			locationErrorDialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.getString(R.string.not_now), this.dialogListener);
			locationErrorDialog.setOnCancelListener(new MufMapCancelListener(this));
			locationErrorDialog.show();
		}
		else
		{
			this.showAreaPaths();
		}
	}
}
