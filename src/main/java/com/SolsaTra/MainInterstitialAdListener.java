/*
 * Shows the main activity's interstitial ad as soon as it finishes loading, and ignores load
 * failures.
 */
package com.SolsaTra;

import com.google.android.gms.ads.AdListener;

class MainInterstitialAdListener extends AdListener {

    final MainActivity activity;

    MainInterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // Requires interstitialAd to be assigned before the load completes.
        activity.interstitialAd.show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        ;
    }
}
