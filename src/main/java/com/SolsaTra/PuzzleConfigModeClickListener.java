package com.SolsaTra;

import android.content.Intent;
import android.view.View;

class PuzzleConfigModeClickListener implements View.OnClickListener {

    final PuzzleConfigActivity activity;

    PuzzleConfigModeClickListener(PuzzleConfigActivity activity) {
        this.activity = activity;
    }

    /**
     * Same launch as the play button but with mode 101. Dimension and location pass unchanged, and
     * nothing happens without puzzleBitmap.
     */
    @Override
    public void onClick(View v) {

        Intent i = new Intent(activity, PlayPuzzleActivity.class);

        if (UIApplication.puzzleBitmap != null) {
            i.putExtra("puzzleDimension", activity.lastPuzzleDimension);
            i.putExtra("puzzleGameLocation", activity.gameLocation);
            i.putExtra("puzzleGameMode", PlayPuzzleActivity.PUZZLE_STATE_STARTED);
            activity.startActivityForResult(i, PuzzleConfigActivity.PUZZLE_SOLVED);

            ((UIApplication)activity.getApplicationContext()).playSound(115);
        }
    }
}
