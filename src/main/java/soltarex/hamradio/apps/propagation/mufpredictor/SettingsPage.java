/*
 * Preference screen whose default-location list is filled from CountryLookup labels. The selected
 * label is also stored as the value. It is shown as the list summary on resume and after every
 * preference change, and the change listener stays registered from onResume until onDestroy.
 */
package soltarex.hamradio.apps.propagation.mufpredictor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import unnamed.CountryLookup;

public class SettingsPage extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_screen_values);		
		final ListPreference locationList = (ListPreference) this.findPreference("my_default_location");							
		// Entries and values are the same label array, so the stored location is the full label
		// that PredictorActivity trims at " - ".
		locationList.setEntries(CountryLookup.getInstance(this.getApplicationContext()).getLabels());
		locationList.setEntryValues(CountryLookup.getInstance(this.getApplicationContext()).getLabels());		
		// Sets the result reported to the caller to RESULT_FIRST_USER, whether or not any setting
		// changes.
		this.setResult(SettingsPage.RESULT_FIRST_USER);		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	@Override
	protected void onResume() {		
		super.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String location = prefs.getString("my_default_location", null);	
		if(location != null){
			ListPreference locPref = (ListPreference) findPreference("my_default_location"); 				
			locPref.setSummary(location);
		}	
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		String location = sharedPreferences.getString("my_default_location", null);	
		if(location != null){
			ListPreference locPref = (ListPreference) findPreference("my_default_location"); 				
			locPref.setSummary(location);
		}
	}
}
