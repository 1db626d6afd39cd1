package com.SolsaTra;

import com.google.android.gms.ads.a_2;

/**
 * Both overrides of a are empty, so every callback is ignored.
 */
class MainAdListener extends a_2 {

    final MainActivity activity;

    MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        ;
    }

    @Override
    public void a(int errorCode) {
        ;
    }
}
