/*
 * Decides whether the chosen puzzle size may be played. When it may, the current puzzle is marked
 * PAUSED and PlayPuzzleActivity starts in new-game mode for a result. Sizes 3 and 4 are always
 * allowed, 5 needs both 3 x 3 and 4 x 4 solved, and a larger size needs both of those plus a
 * solved size no more than one below it. Once lastDimensionSolved reaches 10, every size is
 * allowed. A refused size gets a toast instead of a launch.
 */
package com.SolsaTra;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.SolsaTra.model.PuzzleState;

import games.jigsaw.puzzle.naru.R;

class PuzzleConfigPlayClickListener implements View.OnClickListener {

    final PuzzleConfigActivity activity;

    PuzzleConfigPlayClickListener(PuzzleConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Example: with lastDimensionSolved 6 and both small sizes solved, sizes up to 7 are
        // allowed, while choosing 8 shows the condition toast ending in "7 x 7".
        if (activity.lastDimensionSolved < 10) {
            if (activity.lastPuzzleDimension == 3 || activity.lastPuzzleDimension == 4 ||
                    (activity.dim3x3Solved && activity.dim4x4Solved && activity.lastPuzzleDimension == 5) ||
                    (activity.dim3x3Solved && activity.dim4x4Solved && activity.lastPuzzleDimension <= activity.lastDimensionSolved + 1)) {
                if (UIApplication.currentPuzzleModel != null){
                    // Only an untouched or video-watched puzzle is switched to PAUSED and saved to
                    // its category's cache dir; every other state is left as it is.
                    if (UIApplication.currentPuzzleModel.state == PuzzleState.NONE || UIApplication.currentPuzzleModel.state == PuzzleState.VIDEO_WATCHED) {
                        // save state
                        UIApplication.currentPuzzleModel.state = PuzzleState.PAUSED;
                        ((UIApplication)activity.getApplicationContext()).savePuzzleState(activity, ((UIApplication)activity.getApplicationContext()).getCacheDirForName(UIApplication.currentPuzzleModel.category.name), UIApplication.currentPuzzleModel.index, PuzzleState.PAUSED);
                    }
                }

                Intent i = new Intent(activity, PlayPuzzleActivity.class);

                // Without puzzleBitmap nothing launches and no sound plays, though the PAUSED state
                // above is already saved. Mode 100 and request code 11 are used.
                if (UIApplication.puzzleBitmap != null) {
                    i.putExtra("puzzleDimension", activity.lastPuzzleDimension);
                    i.putExtra("puzzleGameLocation", activity.gameLocation);
                    i.putExtra("puzzleGameMode", PlayPuzzleActivity.PUZZLE_STATE_NEW);
                    activity.startActivityForResult(i, PuzzleConfigActivity.PUZZLE_SOLVED);

                    ((UIApplication)activity.getApplicationContext()).playSound(115);
                }
            }
            else {
                // The size was refused here. If both small sizes are solved, the toast names the
                // next size to solve, lastDimensionSolved + 1; otherwise it shows the
                // txt_solve3_solve4 message.
                if (activity.dim3x3Solved && activity.dim4x4Solved) {
                    if (activity.dim3x3Solved && activity.dim4x4Solved && (activity.lastPuzzleDimension > activity.lastDimensionSolved + 1))
                        Toast.makeText(activity, new StringBuilder().append(activity.getString(R.string.txt_solve_condition)).append(" ").append(activity.lastDimensionSolved + 1).append(" x ").append(activity.lastDimensionSolved + 1).toString(),
                            Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(activity, activity.getString(R.string.txt_solve3_solve4),
                            Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // From 10 on, the size checks are skipped, but the pause-and-launch steps match the
            // branch above.
            if (UIApplication.currentPuzzleModel != null){
                if (UIApplication.currentPuzzleModel.state == PuzzleState.NONE || UIApplication.currentPuzzleModel.state == PuzzleState.VIDEO_WATCHED) {
                    // save state
                    UIApplication.currentPuzzleModel.state = PuzzleState.PAUSED;
                    ((UIApplication)activity.getApplicationContext()).savePuzzleState(activity, ((UIApplication)activity.getApplicationContext()).getCacheDirForName(UIApplication.currentPuzzleModel.category.name), UIApplication.currentPuzzleModel.index, PuzzleState.PAUSED);
                }
            }

            Intent i = new Intent(activity, PlayPuzzleActivity.class);

            if (UIApplication.puzzleBitmap != null) {
                i.putExtra("puzzleDimension", activity.lastPuzzleDimension);
                i.putExtra("puzzleGameLocation", activity.gameLocation);
                i.putExtra("puzzleGameMode", PlayPuzzleActivity.PUZZLE_STATE_NEW);
                activity.startActivityForResult(i, PuzzleConfigActivity.PUZZLE_SOLVED);

                ((UIApplication)activity.getApplicationContext()).playSound(115);
            }
        }
    }
}
