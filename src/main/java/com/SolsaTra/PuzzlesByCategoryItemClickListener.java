/*
 * Handles taps on a category's puzzle grid. It records the tapped position and, for free packs
 * only, either refuses a locked puzzle with sound 114 and a toast, or plays sound 113 and opens
 * the puzzle.
 */
package com.SolsaTra;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.SolsaTra.model.PackType;
import com.SolsaTra.model.PuzzleState;

import games.jigsaw.puzzle.naru.R;

class PuzzlesByCategoryItemClickListener implements AdapterView.OnItemClickListener {

    final PuzzlesByCategory activity;

    PuzzlesByCategoryItemClickListener(PuzzlesByCategory activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Set before the state lookup and openPuzzle, which both read the selected index.
        activity.selectedIndex = position;

        PuzzleState state = ((UIApplication)activity.getApplicationContext()).getPuzzleStates()[activity.selectedIndex];

        if (activity.category.packType == PackType.FREE_PACK) {
            if (state == PuzzleState.LOCKED) {
                ((UIApplication) activity.getApplicationContext()).playSound(114);
                Toast.makeText(activity, activity.getText(R.string.puzzle_locked), Toast.LENGTH_SHORT).show();
            }
            else if (state == PuzzleState.NONE || state == PuzzleState.PAUSED || state == PuzzleState.SOLVED) {
                ((UIApplication) activity.getApplicationContext()).playSound(113);
                activity.openPuzzle();
            }
        }
    }
}
