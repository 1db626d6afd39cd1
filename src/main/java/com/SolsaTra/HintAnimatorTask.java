/*
 * Must run on the UI thread, as ShowHintTask arranges, and HideViewsTimer gets the fade's own 500
 * ms length.
 */
package com.SolsaTra;

import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Fades the loading overlay out; HideViewsTimer then hides it.
 */
class HintAnimatorTask implements Runnable {

    final PlayPuzzleActivity activity;

    HintAnimatorTask(PlayPuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewPropertyAnimator.animate(activity.rlLoading).alpha(0f).setDuration(500);
        new HideViewsTimer(this, 500, 100).start();
    }
}
