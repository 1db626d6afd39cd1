package com.SolsaTra.modelview;

import android.graphics.Bitmap;

/**
 * One piece: its place in the picture (row, column), its picture, where it lies on the board and
 * the group of pieces joined to it.
 */
public class PuzzlePiece {

    public static PuzzleCheckListener listener;

    final int row, column;
    final Bitmap bitmap;
    float x, y;
    int group;

    PuzzlePiece(int row, int column, Bitmap bitmap) {
        this.row = row;
        this.column = column;
        this.bitmap = bitmap;
    }
}
