package com.SolsaTra;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

    final PuzzleSolvedActivity activity;

    ExitClickListener(PuzzleSolvedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((UIApplication)this.activity.getApplicationContext()).playSound(112);

        // show runs only when interstitialAd exists and isLoaded() returns true. The activity finishes
        // either way.
        if (activity.interstitialAd != null && this.activity.interstitialAd.isLoaded())
            activity.interstitialAd.show();

        this.activity.finish();
    }
}
