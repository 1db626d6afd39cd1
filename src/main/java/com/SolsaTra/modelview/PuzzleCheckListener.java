package com.SolsaTra.modelview;

/**
 * Hears from PuzzlePiece when pieces have joined.
 */
public interface PuzzleCheckListener {
    void checkPuzzleSolved();
}
