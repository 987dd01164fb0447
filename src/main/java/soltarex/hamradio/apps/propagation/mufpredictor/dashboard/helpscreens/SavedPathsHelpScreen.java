/*
 * Help screen that shows the saved paths help text from its raw resource.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

public class SavedPathsHelpScreen extends DashBoardHelpActivity {

    @Override
    public final int getHelpResourceId() {
        return R.raw.savedpaths_help;
    }

}
