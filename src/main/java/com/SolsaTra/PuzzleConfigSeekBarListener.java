/*
 * Turns seek bar movement into the puzzle size. On each change it plays sound 111 and stores the
 * size on the activity, on the application and in the preferences, then refreshes the size label
 * and the buttons.
 */
package com.SolsaTra;

import android.widget.SeekBar;

import games.jigsaw.puzzle.naru.R;

class PuzzleConfigSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final PuzzleConfigActivity activity;

    PuzzleConfigSeekBarListener(PuzzleConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        ((UIApplication)activity.getApplicationContext()).playSound(111);

        int progressSnapped = Math.round(progress / 1) * 1;

        seekBar.setProgress(progressSnapped);

        // Progress is offset by 3, so progress 0 is a 3 x 3 puzzle and progress 2 is a 5 x 5
        // puzzle.
        activity.lastPuzzleDimension = progressSnapped + 3;
        UIApplication.lastPuzzleDimension = activity.lastPuzzleDimension;
        // Saved under the key lastPuzzleDimensionPlayed.
        activity.prefsEditor.putInt("lastPuzzleDimensionPlayed", activity.lastPuzzleDimension);
        activity.prefsEditor.commit();
        activity.prefsEditor.apply();

        // For size 5 the label reads the txt_puzzle_dim text, then "5 x 5 = 25" and the pieces
        // text.
        activity.txtPuzzleDimension.setText(new StringBuilder().append(activity.getString(R.string.txt_puzzle_dim)).append(" ").append(String.format("%d x %d = %d " + activity.getString(R.string.txt_puzzle_pieces), activity.lastPuzzleDimension, activity.lastPuzzleDimension, activity.lastPuzzleDimension * activity.lastPuzzleDimension)).toString());
        activity.updateButtons(activity.gameLocation, activity.lastPuzzleDimension);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
