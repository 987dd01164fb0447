/*
 * Feedback screen: sets its layout and a header titled from resources, with up and home left
 * active and the feedback button hidden.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard;

import android.os.Bundle;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

public class FeedbackActivity extends DashBoardActivity {
	@Override
	public void onCreate(Bundle bundle) {		
		super.onCreate(bundle);
		setContentView(R.layout.activity_feedback);
		initHeader(getString(R.string.FeedbackActivityTitle), false, false);
	}
}
