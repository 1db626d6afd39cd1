/*
 * A tap plays the click sound (112) unless sound is off, then runs the configuration screen's own
 * Back handling, whatever that activity defines.
 */
package com.SolsaTra;

import android.view.View;

class PuzzleConfigCloseClickListener implements View.OnClickListener {

    final PuzzleConfigActivity activity;

    PuzzleConfigCloseClickListener(PuzzleConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((UIApplication)activity.getApplicationContext()).playSound(112);

        activity.onBackPressed();
    }
}
