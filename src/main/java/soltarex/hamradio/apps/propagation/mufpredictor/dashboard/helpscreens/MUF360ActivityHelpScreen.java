/*
 * Help screen that shows the MUF 360 help text from its raw resource.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

public class MUF360ActivityHelpScreen extends DashBoardHelpActivity {

    @Override
    public final int getHelpResourceId() {
        return R.raw.muf360_help;
    }

}
