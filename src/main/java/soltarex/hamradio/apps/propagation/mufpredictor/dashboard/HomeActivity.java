/*
 * Serves as the app's start screen. A click handler maps each dashboard button id to the screen it
 * opens. onCreate builds the header and, once per app version code, shows an update notice. Before
 * showing that notice it clears the cached ssn entries in the private "AppData" preferences and
 * rewrites one old default-location label in the default preferences. The flag key and its
 * preferences are then handed to the notice's OK listener.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

import unnamed.SetPreferenceClickListener;
import unnamed.StringUtils;
import unnamed.WhatsNewHelper;

public class HomeActivity extends DashBoardActivity
{
	/**
	 * Dispatches on the clicked view's id. Each known id starts one activity, and any other id
	 * falls to default and does nothing.
	 */
	public void onButtonClicker(View v)
	{
		switch (v.getId())
		{
		case R.id.main_btn_path_entry:
			startActivity(new Intent(this, PathEntryActivity.class));
			break;

		case R.id.main_btn_bookmarks:
			startActivity(new Intent(this, SavedPathsActivity.class));
			break;

		case R.id.main_btn_areachart:
			startActivity(new Intent(this, MUFMapActivity.class));
			break;

		case R.id.main_btn_muf360:
			startActivity(new Intent(this, MUF360Activity.class));
			break;

		case R.id.main_btn_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			break;

		case R.id.main_btn_about:
			startActivity(new Intent(this, AboutScreenActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		initHeader(getString(R.string.app_name), true, false);

		////////////
		// What's New
		////////////
		WhatsNewHelper whatsNewHelper = new WhatsNewHelper(this);

		PackageInfo info = whatsNewHelper.getPackageInfo();

		// When the helper yields no package info, no version key can be built, so the whole notice
		// step is skipped.
		if (info != null)
		{
			// The flag key is the helper's prefix followed by the version code, so each new
			// version code starts with no flag and the notice shows again.
			String key = whatsNewHelper.prefix + info.versionCode;

			SharedPreferences prefs = whatsNewHelper.activity.getSharedPreferences("AppData", Context.MODE_PRIVATE);

			boolean whatsNewShown = prefs.getBoolean(key, false);

			if (!whatsNewShown)
			{
				// Removing these five keys means no cached ssn value carries over into the new
				// version. commit() writes them out before the dialog is built.
				SharedPreferences.Editor editor = whatsNewHelper.activity.getSharedPreferences("AppData", Context.MODE_PRIVATE).edit();
				editor.remove("yearoflastcachedssn");
				editor.remove("monthoflastcachedssn");
				editor.remove("dayoflastcachedssn");
				editor.remove("lastcachedssn");
				editor.remove("cachedssntimestamp");
				editor.commit();

				SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(whatsNewHelper.activity);

				String defaultLocation = defaultSharedPreferences.getString("my_default_location", null);

				// Only a matching old label is rewritten, e.g. "K - United States" becomes "K -
				// United States (Mid-USA)". Any other stored value, or none, is left alone.
				if (defaultLocation != null && StringUtils.isEqual(defaultLocation, "K - United States"))
				{
					editor = defaultSharedPreferences.edit();

					editor.putString("my_default_location", "K - United States (Mid-USA)");

					editor.commit();
				}

				String title = whatsNewHelper.activity.getString(R.string.app_name) + " v" + info.versionName;
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(whatsNewHelper.activity);
				alertDialogBuilder.setTitle(title);

				LayoutInflater layoutInflater = (LayoutInflater) whatsNewHelper.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View content = layoutInflater.inflate(R.layout.whatsnew, null);
				TextView textView = (TextView) content.findViewById(R.id.whatsNewDialogText);

				textView.setText(whatsNewHelper.activity.getString(R.string.updates) + "\n\n" + whatsNewHelper.activity.getString(R.string.eula));

				// The OK button's listener gets the same preferences and key that were checked
				// above. Until that key reads true, the notice appears again on each onCreate.
				DialogInterface.OnClickListener listener = new SetPreferenceClickListener(whatsNewHelper, prefs, key);
				alertDialogBuilder.setPositiveButton(android.R.string.ok, listener);
				alertDialogBuilder.setView(content);
				alertDialogBuilder.show();
			}
		}
	}
}
