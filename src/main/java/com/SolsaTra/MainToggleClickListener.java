/*
 * On click, flips the app-wide soundOn flag, refreshes the activity's sound icon and then plays
 * sound 121.
 */
package com.SolsaTra;

import android.view.View;

class MainToggleClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The icon is updated after the flip, so it always shows the new setting.
     */
    @Override
    public void onClick(View v) {

        ((UIApplication)activity.getApplicationContext()).soundOn = !((UIApplication)activity.getApplicationContext()).soundOn;
        ((UIApplication)activity.getApplicationContext()).updateSoundIcon(activity.soundImage);
        ((UIApplication)activity.getApplicationContext()).playSound(121);
    }
}
