package com.SolsaTra;

import android.view.View;

import com.animation.animator.AnimationCallback;
import com.animation.animator.BaseAnimation;

import games.jigsaw.puzzle.naru.R;

class SpotlightAnimationListener implements AnimationCallback {

    final SpotlightAnimationRunnable animation;

    SpotlightAnimationListener(SpotlightAnimationRunnable animation) {
        this.animation = animation;
    }

    @Override
    public void onStart(BaseAnimation animation) {

    }

    /**
     * When the whole group ends, the content is shown, the spotlight overlay is removed and
     * finishing is cleared. The other callbacks do nothing.
     */
    @Override
    public void onEnd(BaseAnimation animation) {
        this.animation.activity.findViewById(R.id.content).setVisibility(View.VISIBLE);
        this.animation.activity.findViewById(R.id.spotlight).setVisibility(View.GONE);
        this.animation.activity.finishing = false;
    }

    @Override
    public void onCancel(BaseAnimation animation) {

    }

    @Override
    public void onRepeat(BaseAnimation animation) {

    }
}
