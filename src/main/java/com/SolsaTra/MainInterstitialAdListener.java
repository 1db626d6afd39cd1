package com.SolsaTra;

import com.google.android.gms.ads.a_2;

class MainInterstitialAdListener extends a_2 {

    final MainActivity activity;

    MainInterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * There is no null check, so interstitialAd must be set before this fires. The int variant is
     * ignored.
     */
    @Override
    public void a() {
        activity.interstitialAd.b();
    }

    @Override
    public void a(int errorCode) {
        ;
    }
}
