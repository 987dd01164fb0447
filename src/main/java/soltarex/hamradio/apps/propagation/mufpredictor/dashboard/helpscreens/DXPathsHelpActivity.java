/*
 * Help screen that shows the DX paths help text from its raw resource.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

public class DXPathsHelpActivity extends DashBoardHelpActivity {

    @Override
    public final int getHelpResourceId() {
        return R.raw.dxpaths_help;
    }
}
