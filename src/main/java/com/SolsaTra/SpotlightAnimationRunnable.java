/*
 * Builds and starts a two-stage mask animation on a SpotlightView for PuzzleSolvedActivity: a
 * slide with growth, then centring and a full widening. It marks the activity as finishing while
 * the set runs, and SpotlightAnimationListener swaps the spotlight for the content and clears the
 * flag when the set ends.
 */
package com.SolsaTra;

import com.SolsaTra.modelview.SpotlightView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class SpotlightAnimationRunnable implements Runnable {

    private final SpotlightView view;

    /**
     * startX and endX bound the mask's horizontal path in the first stage.
     */
    private final float startX;
    private final float endX;
    /**
     * A radius, turned into a mask scale by computeMaskScale when run starts.
     */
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
     * First the mask slides from startX to endX while growing from startScale to three times it
     * over 1000 ms. Once the growth ends, the mask moves to the view centre in 600 ms and widens in
     * 1000 ms to 1.7 times the longer side; a longer side of 1920 gives 3264.
     */
    @Override
    public void run() {
        ObjectAnimator spotlightXAnimator =
                ObjectAnimator.ofFloat(view, "maskX",
                        startX, endX);
        spotlightXAnimator.setDuration(1000);
        float startScale = view.computeMaskScale(startRadius);
        ObjectAnimator spotlightScaleAnimator =
                ObjectAnimator.ofFloat(view, "maskScale", startScale, 3*startScale);
        spotlightScaleAnimator.setDuration(1000);

        ObjectAnimator centerXAnimator =
                ObjectAnimator.ofFloat(view, "maskX", view.getWidth() / 2f);
        centerXAnimator.setDuration(600);

        ObjectAnimator centerYAnimator =
                ObjectAnimator.ofFloat(view, "maskY", view.getHeight() / 2f);
        centerYAnimator.setDuration(600);

        ObjectAnimator fullScaleAnimator =
                ObjectAnimator.ofFloat(view, "maskScale", view.computeMaskScale(Math.max(view.getHeight(), view.getWidth()) * 1.7f));
        fullScaleAnimator.setDuration(1000);

        ObjectAnimator rotationAnimator =
                ObjectAnimator.ofFloat(view, "rotationZ", 0, 360);
        rotationAnimator.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(spotlightXAnimator).with(spotlightScaleAnimator);
        // All three second-stage animators start together when the scale animator ends at 1000 ms,
        // and the set ends at 2000 ms when fullScaleAnimator finishes.
        animatorSet.play(centerXAnimator).after(spotlightScaleAnimator);
        animatorSet.play(centerYAnimator).after(spotlightScaleAnimator);
        animatorSet.play(fullScaleAnimator).after(spotlightScaleAnimator);
        animatorSet.start();

        activity.finishing = true;
        animatorSet.addListener(new SpotlightAnimationListener(this));
    }
}
