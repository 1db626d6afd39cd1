/*
 * Counts down and, when it finishes, hides the loading text and the loading layout of the activity
 * reached through the owning HintAnimatorTask. Ticks do nothing.
 */
package com.SolsaTra;

import android.os.CountDownTimer;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

// TIMER
class HideViewsTimer extends CountDownTimer {

    final HintAnimatorTask owner;

    HideViewsTimer(HintAnimatorTask owner, long startTime, long interval) {
        super(startTime, interval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {

        if (owner.activity.txtLoading != null)
            owner.activity.txtLoading.setVisibility(View.GONE);

        if (owner.activity.rlLoading != null) {
            // Alpha is set to 0 before GONE, so if the layout is later made VISIBLE it stays
            // transparent until its alpha is raised again.
            ViewHelper.setAlpha(owner.activity.rlLoading, 0f);
            owner.activity.rlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
