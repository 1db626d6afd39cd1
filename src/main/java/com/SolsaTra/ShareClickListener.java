/*
 * A tap plays the click sound, then starts a plain-text send intent wrapped in a chooser titled
 * with the app's name.
 */
package com.SolsaTra;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import games.jigsaw.puzzle.naru.R;

/**
 * Offers a text with a link to the app's store page through the system's chooser.
 */
class ShareClickListener implements View.OnClickListener {

    final Activity activity;

    ShareClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((UIApplication)activity.getApplicationContext()).playSound(112);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The link ends in the running app's package name, so it follows the installed application
        // rather than a fixed id.
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // createChooser makes the system ask each time rather than use a default sharing app.
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.app_name)));
    }
}
