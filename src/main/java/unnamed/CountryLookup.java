/*
 * Builds lookup tables once from the raw countries resource: each row gives a "prefix - name"
 * label with a GeoPoint position, plus maps from its primary and alternate prefixes to that
 * position and to the country name. getInstance creates the single instance on its first call, and
 * the constructor fills every table before it returns, so getCountryData and getLabels read
 * finished data.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

public final class CountryLookup {
	
	/**
	 * Set only by the first getInstance call; a context passed in later calls is ignored.
	 */
	public static Context context;
	public static CountryLookup instance;
	public HashMap<String, GeoPoint> dataByLabel;
	public HashMap<String, GeoPoint> dataByPrefix;
	public HashMap<String, String> namesByPrefix;
	public List<String> labels;
	/**
	 * Read once while loading, so a later change to the setting does not affect this instance.
	 */
	public boolean useSecondaryPrefixes;

	private CountryLookup() {
		dataByLabel = new HashMap<String, GeoPoint>();
		dataByPrefix = new HashMap<String, GeoPoint>();
		namesByPrefix = new HashMap<String, String>();
		labels = new ArrayList<String>();
		loadCountries();
	}

	public static CountryLookup getInstance(Context c) {
		if(instance == null) {
			context = c;
			instance = new CountryLookup();
		}
		return instance;
	}

	private void loadCountries() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		useSecondaryPrefixes = pref.getBoolean("use_secondary_prefixes", false);
		try(BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.countries)))) {
			String line;
			while((line = br.readLine()) != null)  {
				// splitAny drops empty fields, so a row keeps indexes 6, 7 and 9 in place only
				// when none of its columns is empty.
				String values[] = StringUtils.splitAny(line, ",");
				if(values != null && values.length >= 9) {
					String label = String.format("%s - %s", values[0], values[1]);
					labels.add(label);
					// US format makes the dot the decimal separator whatever the device locale, so
					// "12.5" parses as 12.5.
					NumberFormat nf = NumberFormat.getInstance(Locale.US);
					double latitude = nf.parse(values[6]).doubleValue();
					double longitude = nf.parse(values[7]).doubleValue();
					GeoPoint data = new GeoPoint(latitude, longitude);
					dataByLabel.put(label, data);
					// A later row with the same prefix overwrites the earlier entry in both prefix
					// maps.
					dataByPrefix.put(values[0], data);
					namesByPrefix.put(values[0], values[1]);
					if(values.length >= 10) {
						String prefixCsv = values[9];
						if(!StringUtils.isEmpty(prefixCsv) && prefixCsv.endsWith(";"))
							prefixCsv = prefixCsv.substring(0, prefixCsv.length() - ";".length());
						// With the trailing ";" removed, "AB CD;" splits into AB and CD.
						String prefixes[] = StringUtils.splitAny(prefixCsv, " ");
						for(String prefix : prefixes) {
							if(StringUtils.startsWith(prefix, "=", false))
								continue;
							if(useSecondaryPrefixes) {
								String labelWithPrefixes = String.format("%s - %s", prefix, values[1]);
								// These labels go into dataByLabel but not into labels, so
								// getCountryData finds them while getLabels does not list them.
								dataByLabel.put(labelWithPrefixes, data);
							}
							dataByPrefix.put(prefix, data);
							namesByPrefix.put(prefix, values[1]);
						}

					}
				}
			}
			// The sort is inside the try, so an exception on any row ends loading with only the
			// rows read so far, unsorted.
			Collections.sort(labels);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public final GeoPoint getCountryData(String label) {
		return dataByLabel.get(label);
	}

	public final String[] getLabels() {
		String labelsArr[] = new String[labels.size()];
		return labels.toArray(labelsArr);
	}

}
