package com.SolsaTra;

import com.google.android.gms.ads.AdListener;

/**
 * Both overrides are empty, so every callback is ignored.
 */
class PuzzleSolvedAdListener extends AdListener {

    final PuzzleSolvedActivity activity;

    PuzzleSolvedAdListener(PuzzleSolvedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        ;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        ;
    }
}
