package com.SolsaTra;

import android.content.DialogInterface;
import android.os.SystemClock;

/**
 * The game menu's items: 0 shows the cover, 1 solves the puzzle, 2 scatters it again from zero
 * time and moves.
 */
class MenuItemClickListener implements DialogInterface.OnClickListener {

    final PlayPuzzleActivity activity;

    MenuItemClickListener(PlayPuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            activity.previewDialog.show();
            break;
        case 1:
            activity.puzzleView.solve();
            break;
        case 2:
            activity.puzzleView.reset();
            UIApplication.moveCount = 0;
            UIApplication.elapsedTime = 0;
            PlayPuzzleActivity.chronometer.setBase(SystemClock.elapsedRealtime());
            break;
        }
    }
}
