/*
 * Base for the dashboard screens. onCreate drops the title bar and fetches an analytics tracker,
 * and onStart and onStop add the activity to ActivityRegistry and remove it again. initHeader
 * inflates a shared header with title, up, home and feedback buttons. Subclasses such as the
 * about, help and feedback screens call super.onCreate, then setContentView, then initHeader.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

import unnamed.ActivityRegistry;
import unnamed.Tracker;
import unnamed.TrackerFactory;

public abstract class DashBoardActivity extends Activity {
	protected final boolean headerEnabled = true;
	public Tracker tracker;
	public void onFeedbackRequested() {

	}
	/**
	 * Needs the content view set first, because it looks up the vsHeader stub in it; a ViewStub
	 * inflates only once, so call this once per activity. Hiding home makes the up button
	 * invisible and stops the home button reacting.
	 */
	public final void initHeader(String headingText, boolean homeButtonHidden, boolean enableFeedback) {
		if (headerEnabled) {
			ViewStub vsHeader = (ViewStub) findViewById(R.id.vsHeader);
			View header = vsHeader.inflate();

			TextView heading = (TextView) header.findViewById(R.id.txtHeading);
			heading.setText(headingText);
			ImageButton upButton = (ImageButton) header.findViewById(R.id.upButton);
			if(homeButtonHidden) {
				upButton.setVisibility(View.INVISIBLE);
				ImageButton homeButton = (ImageButton) header.findViewById(R.id.homeButton);
				homeButton.setClickable(false);
				homeButton.setOnClickListener(null);
			}
			Button fbButton = (Button) header.findViewById(R.id.btnFeedback);
			if (!enableFeedback) {
				fbButton.setVisibility(View.INVISIBLE);
			}
		}

	}
	public void btnFeedbackClick(View view) {
		onFeedbackRequested();
		
	}
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomeActivity in the task and finishes the
	 * activities above it.
	 */
	public void btnHomeClick(View view) {
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		tracker = TrackerFactory.getInstance(this).getTracker("UA-00000000-0");
		
	}
	@Override
	public void onStart() {
		
		super.onStart();
		ActivityRegistry.getInstance().register(this);
	}
	@Override
	public void onStop() {
		
		super.onStop();
		ActivityRegistry.getInstance().unregister(this);
	}
}
