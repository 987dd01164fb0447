/*
 * About screen showing the app name with its package version, and HTML text read from a raw
 * resource with web links made clickable.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

public class AboutScreenActivity extends DashBoardActivity {
	/**
	 * Copies the raw resource one byte at a time, decodes it with the platform default charset and
	 * parses it as HTML; after an IOException the bytes read so far are still used.
	 */
	private Spanned loadAboutText() {
		InputStream is = this.getResources().openRawResource(R.raw.about_text);
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		int i;
		
		try {
			i = is.read();
			while (i != -1) {
				bs.write(i);
				i = is.read();
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return Html.fromHtml(bs.toString());
		
	}
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_about);
		initHeader(getString(R.string.AboutActivityTitle), false, false);
		
		try {			
			// Any failure here leaves the version view with its layout text.
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);			
			String versionName = getString(R.string.app_name) + " v"+info.versionName;
			TextView aboutDialogTextView = (TextView) findViewById(R.id.aboutDialogVersionName);
			aboutDialogTextView.setText(versionName);
		}catch(Exception e) {
			
		}
		
		TextView aboutDialogTextView = (TextView) findViewById(R.id.aboutDialogText);
		// LinkMovementMethod makes taps on links in the text open them.
		aboutDialogTextView.setMovementMethod( LinkMovementMethod.getInstance());
		aboutDialogTextView.setAutoLinkMask(Linkify.WEB_URLS);
		aboutDialogTextView.setText(loadAboutText());
		
	}
}
