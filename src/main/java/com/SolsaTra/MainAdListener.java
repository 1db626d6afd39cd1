package com.SolsaTra;

import com.google.android.gms.ads.AdListener;

/**
 * Both overrides are empty, so every callback is ignored.
 */
class MainAdListener extends AdListener {

    final MainActivity activity;

    MainAdListener(MainActivity activity) {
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
