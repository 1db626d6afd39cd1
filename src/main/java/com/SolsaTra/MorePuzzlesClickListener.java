/*
 * Plays sound 112 and opens a store search for the publisher name held in the string resources. It
 * tries the market: scheme first and then the web store page. An error toast appears only if both
 * launches throw.
 */
package com.SolsaTra;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import games.jigsaw.puzzle.naru.R;

class MorePuzzlesClickListener implements View.OnClickListener {

    /**
     * Holds the last intent built and is replaced on each click.
     */
    Intent i;
    final PuzzleSolvedActivity activity;

    MorePuzzlesClickListener(PuzzleSolvedActivity activity) {
        this.activity = activity;
        i = null;
    }

    @Override
    public void onClick(View v) {
        ((UIApplication)activity.getApplicationContext()).playSound(112);

        i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://search?q=pub:" + activity.getString(R.string.morePuzzlesDevelopersName)));
        try {
            activity.startActivity(i);
        } catch (Exception e) {
            // startActivity throws when no app handles the market: link, for example on a device
            // without the store app, so the web URL is tried next.
            try {
                i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + activity.getString(R.string.morePuzzlesDevelopersName)));
                activity.startActivity(i);
            } catch (Exception e1) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
