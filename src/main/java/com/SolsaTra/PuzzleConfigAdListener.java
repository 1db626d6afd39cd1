package com.SolsaTra;

import com.google.android.gms.ads.AdListener;

/**
 * Both overrides are empty, so every callback is ignored.
 */
class PuzzleConfigAdListener extends AdListener {

    final PuzzleConfigActivity activity;

    PuzzleConfigAdListener(PuzzleConfigActivity activity) {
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
