/*
 * On click, asks the application to advance the tiled background on the activity's root layout,
 * and does nothing while that layout is null.
 */
package com.SolsaTra;

import android.view.View;

class MainActionClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.rootLayout != null) {
            ((UIApplication)activity.getApplicationContext()).nextTiledBackground(activity.rootLayout);
        }
    }
}
