package com.SolsaTra.modelview;

/**
 * Hears from PuzzleLoader when a puzzle is cut, placed and ready to be shown.
 */
public interface PuzzleLoadListener {
    void onPuzzleLoaded();
}
