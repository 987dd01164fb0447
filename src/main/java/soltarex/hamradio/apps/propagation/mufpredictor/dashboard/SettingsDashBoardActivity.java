/*
 * Base for preference screens that share the dashboard header: the home handler returns to
 * HomeActivity, and the feedback handler deliberately does nothing.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

@SuppressWarnings("UnusedParameters")
public abstract class SettingsDashBoardActivity extends PreferenceActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public void btnHomeClick(View view)
    {
        Intent myIntent = new Intent(getApplicationContext(), HomeActivity.class);
        // If HomeActivity is already in the task, the activities above it are finished instead of
        // stacking another copy.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
    }

    // empty handler to disable feedback button
    @SuppressWarnings("EmptyMethod")
    public void btnFeedbackClick(View view)
    {
    }
}
