/*
 * Marks a preference flag as done when a dialog button is clicked.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class SetPreferenceClickListener implements android.content.DialogInterface.OnClickListener {
	
	public SetPreferenceClickListener(WhatsNewHelper helper, SharedPreferences pref, String k) {
		this.helper = helper;
		preferences = pref;
		key = k;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// commit writes the flag to storage synchronously, before the dialog is dismissed.
		android.content.SharedPreferences.Editor e = preferences.edit();
		e.putBoolean(key, true);
		e.commit();
		dialog.dismiss();
	}

	final WhatsNewHelper helper;
	private final SharedPreferences preferences;
	private final String key;
}
