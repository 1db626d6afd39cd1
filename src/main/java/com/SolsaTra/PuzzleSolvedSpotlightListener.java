/*
 * Passes the SpotlightView from the spotlight callback to the solved-puzzle activity's
 * startSpotlightAnimation.
 */
package com.SolsaTra;

import com.SolsaTra.modelview.SpotlightListener;
import com.SolsaTra.modelview.SpotlightView;

class PuzzleSolvedSpotlightListener implements SpotlightListener {

    final PuzzleSolvedActivity activity;

    PuzzleSolvedSpotlightListener(PuzzleSolvedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpotlight(SpotlightView spotlight) {
        activity.startSpotlightAnimation(spotlight);
    }
}
