/*
 * When the spotlight animation ends, shows the activity's content view, hides the spotlight view
 * and clears the activity's finishing flag. Other animator events are ignored.
 */
package com.SolsaTra;

import android.view.View;

import com.nineoldandroids.animation.Animator;

import games.jigsaw.puzzle.naru.R;

class SpotlightAnimationListener implements Animator.AnimatorListener {

    final SpotlightAnimationRunnable animation;

    SpotlightAnimationListener(SpotlightAnimationRunnable animation) {
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.animation.activity.findViewById(R.id.content).setVisibility(View.VISIBLE);
        this.animation.activity.findViewById(R.id.spotlight).setVisibility(View.GONE);
        // Reverses the true value that SpotlightAnimationRunnable sets when it starts the set.
        this.animation.activity.finishing = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
