/*
 * Help screen that shows the circuit information help text from its raw resource.
 */
package soltarex.hamradio.apps.propagation.mufpredictor.dashboard.helpscreens;

import soltarex.hamradio.apps.propagation.mufpredictor.R;

public class CircuitInfoHelpScreen extends DashBoardHelpActivity {

    @Override
    public final int getHelpResourceId() {
        return R.raw.circuitinfo_help;
    }

}
