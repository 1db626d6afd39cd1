package com.SolsaTra;

import com.SolsaTra.modelview.SpotlightView;
import com.animation.animator.AnimationGroup;
import com.animation.animator.PropertyAnimation;

class SpotlightAnimationRunnable implements Runnable {

    private final SpotlightView view;

    private final float startX;
    private final float endX;
    private final float startRadius;
    final PuzzleSolvedActivity activity;

    SpotlightAnimationRunnable(PuzzleSolvedActivity activity, SpotlightView view, float startX, float endX, float startRadius) {
        this.activity = activity;
        this.view = view;
        this.startX = startX;
        this.endX = endX;
        this.startRadius = startRadius;
    }

    /**
     * First the mask slides from startX to endX while growing from px to 3px over 1000 ms. Once
     * the growth ends, the mask moves to the view centre in 600 ms and widens in 1000 ms to 1.7
     * times the longer side; a longer side of 1920 gives 3264.
     */
    @Override
    public void run() {
        PropertyAnimation spotlightXAnimator =
                PropertyAnimation.create(view, "maskX",
                        startX, endX);
        spotlightXAnimator.setDuration(1000);
        float px = view.computeMaskScale(startRadius);
        PropertyAnimation spotlightScaleAnimator =
                PropertyAnimation.create(view, "maskScale", px, 3*px);
        spotlightScaleAnimator.setDuration(1000);

        PropertyAnimation nameAnimatorX =
                PropertyAnimation.create(view, "maskX", view.getWidth() / 2f);
        nameAnimatorX.setDuration(600);

        PropertyAnimation nameAnimatorY =
                PropertyAnimation.create(view, "maskY", view.getHeight() / 2f);
        nameAnimatorY.setDuration(600);

        PropertyAnimation descriptionAnimatorScale =
                PropertyAnimation.create(view, "maskScale", view.computeMaskScale((float) Math.max(view.getHeight(), view.getWidth()) * 1.7f));
        descriptionAnimatorScale.setDuration(1000);

        PropertyAnimation rotationAnimatorX =
                PropertyAnimation.create(view, "rotationZ", 0, 360);
        rotationAnimatorX.setDuration(1000);

        AnimationGroup animatorSet = new AnimationGroup();
        animatorSet.add(spotlightXAnimator).with(spotlightScaleAnimator);
        animatorSet.add(nameAnimatorX).after(spotlightScaleAnimator);
        animatorSet.add(nameAnimatorY).after(spotlightScaleAnimator);
        animatorSet.add(descriptionAnimatorScale).after(spotlightScaleAnimator);
        animatorSet.start();

        // finishing stays true until the listener's onEnd clears it.
        activity.finishing = true;
        animatorSet.addCallback(new SpotlightAnimationListener(this));
    }
}
