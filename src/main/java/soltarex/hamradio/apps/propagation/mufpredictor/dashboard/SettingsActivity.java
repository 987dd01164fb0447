/*
 * Preference screen for the default location, the 360-degree MUF distance and secondary prefixes.
 * onCreate builds the header, disables navigation when opened by another app, and fills both list
 * preferences: location choices from CountryLookup labels, distances as 4000 or 8000 km. onResume
 * and every preference change rewrite both summaries from the stored values. The change handler
 * also reports RESULT_CANCELED to an external caller while no default location is chosen. When the
 * secondary-prefix setting no longer matches the CountryLookup flag, it drops that cached
 * singleton.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

import unnamed.CountryLookup;

@SuppressWarnings({"deprecation", "UnusedReturnValue"})
public class SettingsActivity extends SettingsDashBoardActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Only the extra's presence counts here; the change handler also requires its boolean
        // value to be true.
        boolean externalCall = getIntent().hasExtra("calledfromexternal");
        String title = this.getString(R.string.SettingsActivityTitle);

        View view = ((ViewStub) findViewById(R.id.vsHeader)).inflate();
        ((TextView) view.findViewById(R.id.txtHeading)).setText(title);

        final ImageButton upButton = ((ImageButton) view.findViewById(R.id.upButton));
        if (externalCall)
        {
            // INVISIBLE keeps the button's space in the header layout.
            upButton.setVisibility(View.INVISIBLE);

            final ImageButton homeButton = ((ImageButton) view.findViewById(R.id.homeButton));
            // The home button stays visible but does nothing for an external caller.
            homeButton.setClickable(false);
            homeButton.setOnClickListener(null);
        }

        // hide feedback button
        final Button button = ((Button) view.findViewById(R.id.btnFeedback));
        button.setVisibility(View.INVISIBLE);


        // Must precede the findPreference calls below, which return null before the XML is loaded.
        addPreferencesFromResource(R.xml.preferences_screen_values);

        ListPreference defaultLocations = (ListPreference) findPreference("my_default_location");
        // Entries and values are the same labels, so the stored value is the label itself and can
        // serve directly as the summary.
        defaultLocations.setEntries(CountryLookup.getInstance(this.getApplicationContext()).getLabels());
        defaultLocations.setEntryValues(CountryLookup.getInstance(this.getApplicationContext()).getLabels());

        ListPreference muf360distance = (ListPreference) findPreference("muf_360_distance");
        // Labels and values pair by index: choosing "4000 km" stores the string "4000", parsed as
        // an int for the summary.
        String[] distanceLabels = new String[2];
        distanceLabels[0] = "4000 km";
        distanceLabels[1] = "8000 km";
        muf360distance.setEntries(distanceLabels);
        String[] distanceValues = new String[2];
        distanceValues[0] = "4000";
        distanceValues[1] = "8000";
        muf360distance.setEntryValues(distanceValues);

        // The default result; only the change handler below can switch it to cancelled.
        setResult(RESULT_OK);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Pairs with the registration made in onResume.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Null until a location has been chosen, leaving the summary from the XML in place.
        String prefValue = sharedPrefs.getString("my_default_location", null);
        if (prefValue != null)
        {
            ListPreference preference = (ListPreference) findPreference("my_default_location");
            preference.setSummary(prefValue);
        }

        // An unset distance reads as "8000", shown as "8000 Km".
        prefValue = sharedPrefs.getString("muf_360_distance", "8000");
        int radius = Integer.parseInt(prefValue);
        if (radius > 0)
        {
            ListPreference preference = (ListPreference) findPreference("muf_360_distance");
            preference.setSummary(String.format("%d Km", radius));
        }

        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    // Runs for any key and refreshes both summaries whatever changed.
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key)
    {
        String prefValue = sharedPrefs.getString("my_default_location", null);
        if (prefValue != null)
        {
            ListPreference preference = (ListPreference) findPreference("my_default_location");
            preference.setSummary(prefValue);
        }

        String distanceValue = sharedPrefs.getString("muf_360_distance", "8000");
        int radius = Integer.parseInt(distanceValue);
        if (radius > 0)
        {
            ListPreference preference = (ListPreference) findPreference("muf_360_distance");
            preference.setSummary(String.format("%d Km", radius));
        }

        if (this.getIntent().hasExtra("calledfromexternal"))
        {
            boolean called = this.getIntent().getBooleanExtra("calledfromexternal", false);

            // prefValue here is the default location, so this fires only while no location has
            // been picked.
            if (called && prefValue == null)
            {
                // report a cancelled result to the calling activity
                this.setResult(RESULT_CANCELED);
            }
        }

        // Read directly so that no lookup is built just for this comparison; a null instance means
        // there is nothing cached to reset.
        CountryLookup lookupRefresh = CountryLookup.instance;

        if (lookupRefresh != null)
        {
            boolean secondaryPrefixes = sharedPrefs.getBoolean("use_secondary_prefixes", false);
            boolean prefixFlag = CountryLookup.getInstance(this.getApplicationContext()).useSecondaryPrefixes;

            // XOR is true only when the two differ, e.g. setting true and flag false.
            if (secondaryPrefixes ^ prefixFlag)
            {
                // drop the cached lookup data so it is rebuilt with the new prefix setting
                lookupRefresh.dataByLabel.clear();
                lookupRefresh.dataByLabel = null;
                lookupRefresh.dataByPrefix.clear();
                lookupRefresh.dataByPrefix = null;
                lookupRefresh.namesByPrefix.clear();
                lookupRefresh.namesByPrefix = null;
                lookupRefresh.useSecondaryPrefixes = false;
                lookupRefresh.labels.clear();
                lookupRefresh.labels = null;
                CountryLookup.instance = null;
                CountryLookup.context = null;
            }
        }
    }
}
