/*
 * Lets the user type a transmitter and a receiver location, with autocomplete drawn from every
 * label CountryLookup holds, and then predict or save that path. Text watchers and the static
 * setters maintain transmitterSet and receiverSet. updateButtons enables Calculate and Save only
 * while both flags are true. validateInputs resolves both texts through CountryLookup and, when
 * one fails, shows a modal error dialog held in a field that the static getters expose. The field
 * texts are returned as the transmitter and receiver names for the calculating superclass.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import soltarex.hamradio.apps.propagation.mufpredictor.R;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens.PathEntryActivityHelpScreen;

import unnamed.CountryLookup;
import unnamed.GeoPoint;
import unnamed.PathDestinationWatcher;
import unnamed.PathEntryFocusListener;
import unnamed.PathOriginWatcher;
import unnamed.PredictPathClickListener;
import unnamed.SavePathClickListener;
import unnamed.SsnCallback;

public class PathEntryActivity extends DashBoardWithCalculationCapabilityActivity implements SsnCallback
{
	private AutoCompleteTextView transmitterInput;

	private AutoCompleteTextView receiverInput;

	private AlertDialog transmitterErrorDialog;

	private AlertDialog receiverErrorDialog;

	private DialogInterface.OnClickListener errorListener;

	private View.OnClickListener calculateListener;

	private View.OnClickListener savePathListener;

	private TextWatcher transmitterWatcher;

	private TextWatcher receiverWatcher;

	/**
	 * Becomes true in onCreate when the transmitter field is prefilled, and otherwise through
	 * setTransmitterSet.
	 */
	private boolean transmitterSet;

	private boolean receiverSet;

	private Button calculateButton;

	private Button savePathButton;

	public static AlertDialog getTransmitterErrorDialog(PathEntryActivity activity)
	{
		return activity.transmitterErrorDialog;
	}

	public static void setTransmitterSet(PathEntryActivity pathEntryActivity, boolean newState)
	{
		pathEntryActivity.transmitterSet = newState;
	}

	public static AutoCompleteTextView getTransmitterInput(PathEntryActivity activity)
	{
		return activity.transmitterInput;
	}

	/**
	 * Resolves a typed label to a GeoPoint. A null result means the label is unknown, and
	 * validateInputs turns that into an error dialog.
	 */
	private GeoPoint lookupLocation(String locationQuery)
	{
		CountryLookup lookup = CountryLookup.getInstance(this.getApplicationContext());

		return lookup.getCountryData(locationQuery);
	}

	public static void setReceiverSet(PathEntryActivity pathEntryActivity, boolean newState)
	{
		pathEntryActivity.receiverSet = newState;
	}

	public static AlertDialog getReceiverErrorDialog(PathEntryActivity pathEntryActivity)
	{
		return pathEntryActivity.receiverErrorDialog;
	}

	public static AutoCompleteTextView getReceiverInput(PathEntryActivity activity)
	{
		return activity.receiverInput;
	}

	/**
	 * Both lookups run before either check, and the transmitter is checked first, so each call
	 * shows at most one dialog. With both fields invalid, only the transmitter error appears. The
	 * method returns true only when both lookups succeed.
	 */
	public static boolean validateInputs(PathEntryActivity pathEntryActivity)
	{
		boolean valid = false;

		String transmitterQuery = pathEntryActivity.transmitterInput.getText().toString();
		GeoPoint transmitterData = pathEntryActivity.lookupLocation(transmitterQuery);

		String receiverQuery = pathEntryActivity.receiverInput.getText().toString();
		GeoPoint receiverData = pathEntryActivity.lookupLocation(receiverQuery);

		AlertDialog errorDialog;
		if (transmitterData == null)
		{
			// A fresh dialog replaces the field on each failure, so the getter returns the latest
			// one.
			pathEntryActivity.transmitterErrorDialog = new AlertDialog.Builder(pathEntryActivity).create();
			errorDialog = pathEntryActivity.transmitterErrorDialog;
			// The dialog cannot be cancelled or closed by an outside touch, so its OK button and
			// errorListener are the only way out.
			errorDialog.setCancelable(false);
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.setTitle(pathEntryActivity.getResources().getString(R.string.data_input_error));
			errorDialog.setMessage(pathEntryActivity.getResources().getString(
					R.string.transmitter_location_invalid));
			errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, pathEntryActivity.getString(R.string.ok),
					pathEntryActivity.errorListener);
			errorDialog.show();

		}
		else if (receiverData == null)
		{
			pathEntryActivity.receiverErrorDialog = new AlertDialog.Builder(pathEntryActivity).create();

			errorDialog = pathEntryActivity.receiverErrorDialog;
			errorDialog.setCancelable(false);
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.setTitle(pathEntryActivity.getResources().getString(R.string.data_input_error));
			errorDialog.setMessage(pathEntryActivity.getResources().getString(
					R.string.receiver_location_invalid));
			errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, pathEntryActivity.getString(R.string.ok),
					pathEntryActivity.errorListener);
			errorDialog.show();

		}
		else
		{
			valid = true;
		}

		return valid;
	}

	/**
	 * The two buttons are always set to the same state. The null checks let this run before
	 * onCreate has found the buttons.
	 */
	public static void updateButtons(PathEntryActivity pathEntryActivity)
	{
		if (pathEntryActivity.transmitterSet && pathEntryActivity.receiverSet)
		{
			if (pathEntryActivity.calculateButton != null)
			{
				pathEntryActivity.calculateButton.setEnabled(true);
			}

			if (pathEntryActivity.savePathButton != null)
			{
				pathEntryActivity.savePathButton.setEnabled(true);
			}
		}
		else
		{
			if (pathEntryActivity.calculateButton != null)
			{
				pathEntryActivity.calculateButton.setEnabled(false);
			}

			if (pathEntryActivity.savePathButton != null)
			{
				pathEntryActivity.savePathButton.setEnabled(false);
			}
		}
	}

	/**
	 * Listeners and watchers are created up front, so onCreate can attach each one as soon as its
	 * view is found.
	 */
	public PathEntryActivity()
	{
		this.errorListener = new PathEntryFocusListener(this);
		this.calculateListener = new PredictPathClickListener(this);
		this.savePathListener = new SavePathClickListener(this);
		this.transmitterWatcher = new PathOriginWatcher(this);
		this.receiverWatcher = new PathDestinationWatcher(this);
	}

	@Override
	public final void onFeedbackRequested()
	{
		Context applicationContext = this.getApplicationContext();
		Intent intent = new Intent(applicationContext, PathEntryActivityHelpScreen.class);
		final String pathEntryHelpActivityTitle = this.getString(R.string.PathEntryHelpActivityTitle);
		intent.putExtra("title", pathEntryHelpActivityTitle);
		this.startActivity(intent);
	}

	@Override
	protected final String getTransmitterName()
	{
		// Returns the field text as typed. It is not checked against CountryLookup here.
		return this.transmitterInput.getText().toString();
	}

	@Override
	protected final String getReceiverName()
	{
		return this.receiverInput.getText().toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_pathentry);

		final String title = this.getString(R.string.PathEntryActivityTitle);
		this.initHeader(title, false, true);

		CountryLookup lookup = CountryLookup.getInstance(this.getApplicationContext());
		// Every country label becomes an autocomplete suggestion. A threshold of 1 shows
		// suggestions after the first typed character.
		String[] countryLabels = lookup.dataByLabel.keySet().toArray(new String[0]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.autocomplete_list_item, countryLabels);

		this.receiverInput = (AutoCompleteTextView) this.findViewById(R.id.receiverLocation);
		this.receiverInput.setAdapter(adapter);
		this.receiverInput.setThreshold(1);
		this.receiverInput.addTextChangedListener(this.receiverWatcher);

		this.transmitterInput = (AutoCompleteTextView) this.findViewById(R.id.transmitterLocation);
		// The default location is written before the watcher is attached, so this setText never
		// reaches the watcher. That is why transmitterSet is set by hand here.
		if (this.useMyDefaultLocation && this.myDefaultLocation != null)
		{
			this.transmitterInput.setText(this.myDefaultLocation);
			this.transmitterSet = true;
		}
		this.transmitterInput.setAdapter(adapter);
		this.transmitterInput.setThreshold(1);
		this.transmitterInput.addTextChangedListener(this.transmitterWatcher);

		this.calculateButton = (Button) this.findViewById(R.id.CalculateButton);
		this.calculateButton.setOnClickListener(this.calculateListener);
		// Both buttons start disabled even when the transmitter is prefilled, because receiverSet
		// starts false. updateButtons enables them once both flags are true.
		this.calculateButton.setEnabled(false);

		this.savePathButton = (Button) this.findViewById(R.id.SavePath);
		this.savePathButton.setOnClickListener(this.savePathListener);
		this.savePathButton.setEnabled(false);
	}
}
