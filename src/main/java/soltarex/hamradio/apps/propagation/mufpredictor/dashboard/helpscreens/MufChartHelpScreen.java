/*
 * Help screen that shows the MUF chart help text from its raw resource.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

public class MufChartHelpScreen extends DashBoardHelpActivity {

    @Override
    public final int getHelpResourceId() {
        return R.raw.mufchart_help;
    }

}
