/*
 * Base screen for the help pages: each subclass names a raw resource, and onCreate reads it byte
 * by byte, parses it as HTML and shows it in the help layout's text view. The page title comes
 * from the launching intent's "title" extra. onStart and onStop report this activity to
 * ActivityRegistry.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import soltarex.hamradio.apps.propagation.mufpredictor.R;
import soltarex.hamradio.apps.propagation.mufpredictor.dashboard.DashBoardActivity;

import unnamed.ActivityRegistry;

public abstract class DashBoardHelpActivity extends DashBoardActivity {

    /**
     * If reading fails partway, the stack trace is printed and whatever bytes were already read
     * are still parsed and shown.
     */
    private Spanned loadHelpHtml(int helpResourceId) {
        InputStream is = this.getResources().openRawResource(helpResourceId);
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        try {
            int i = is.read();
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

    /**
     * Each subclass returns the raw resource id of its own help page.
     */
    public abstract int getHelpResourceId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing "title" extra gives null, which is passed on to initHeader.
        String pageTitle = intent.getStringExtra("title");
        setContentView(R.layout.activity_help);
        initHeader(pageTitle, false, false);

        TextView helpText = (TextView) findViewById(R.id.helpText);
        helpText.setText(loadHelpHtml(getHelpResourceId()));
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityRegistry.getInstance().onActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityRegistry.getInstance().onActivityStop(this);
    }

}
