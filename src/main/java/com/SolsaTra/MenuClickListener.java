/*
 * A tap plays sound 112, the click in UIApplication's table, unless sound is off, then opens the
 * game menu dialog.
 */
package com.SolsaTra;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

    final PlayPuzzleActivity activity;

    MenuClickListener(PlayPuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((UIApplication)activity.getApplicationContext()).playSound(112);
        activity.menuDialog.show();
    }
}
