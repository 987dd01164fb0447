/*
 * Reads the sunspot values that SsnDownloadTask caches in the "AppData" preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class SsnCache {
	
	/**
	 * Returns 0 when nothing is cached; otherwise month runs 1 to 12 and picks that entry, so
	 * month 3 reads the third value.
	 */
	public static int getCachedSsn(Context context, int month) {
		SharedPreferences pref = context.getSharedPreferences( "AppData", Context.MODE_PRIVATE );
		int ssn = 0;
		if( pref.contains( "cachedssn" ) ) {
			String ssnString = pref.getString( "cachedssn", "" );
			ssn = Integer.parseInt( StringUtils.splitAny( ssnString,  "," )[ month - 1 ] );
		}
		return ssn;		
	}
	
	/**
	 * Returns 0 until a download has stored a timestamp in epoch milliseconds.
	 */
	public static long getCachedSsnTimestamp( Context context ) {
		SharedPreferences pref = context.getSharedPreferences( "AppData", Context.MODE_PRIVATE );
		return pref.getLong( "cachedssntimestamp", 0 );		
	}
}
