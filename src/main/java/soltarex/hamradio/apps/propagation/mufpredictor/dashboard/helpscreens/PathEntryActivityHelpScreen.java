/*
 * Help screen that shows the path entry help text from its raw resource.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

public class PathEntryActivityHelpScreen extends DashBoardHelpActivity {

    @Override
    public final int getHelpResourceId() {
        return R.raw.pathentry_help;
    }

}
