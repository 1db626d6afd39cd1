/*
 * The board lives in the static puzzle, which show sets and release clears. A touch goes down on
 * the topmost piece and raises its group, moves shift that group by the finger's step since the
 * last event, and the lift counts a move and tries joins. PuzzleLoader.listener and
 * PuzzlePiece.listener are called with no null check, so both must be set before a puzzle is
 * shown, solved or joined.
 */
package com.SolsaTra.modelview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.SolsaTra.PlayPuzzleActivity;
import com.SolsaTra.UIApplication;
import com.SolsaTra.model.Difficulty;

import java.io.IOException;
import java.util.Random;

/**
 * The board: draws the pieces, and drags the group of the piece under the finger. A drop counts
 * a move and joins the group to the neighbours that lie near their places.
 */
public class PuzzleView extends View {

    /**
     * Static, so setScrollLimits can act on it with no view at hand.
     */
    public static Puzzle puzzle;

    //no piece goes above this line
    static int scrollLimit;

    //whether PuzzleLoader.listener has heard of this view's puzzle
    boolean loaded = false;

    PuzzlePiece dragged;
    float touchX, touchY;

    public PuzzleView(Context context) {
        super(context);
    }

    /**
     * Moving each group by zero makes moveGroup clamp it inside the board and below the new limit;
     * a group is clamped once per member.
     */
    public static void setScrollLimits(int top) {
        scrollLimit = top;
        if (puzzle != null)
            for (PuzzlePiece piece : puzzle.pieces)
                puzzle.moveGroup(piece.group, 0, 0);
    }

    /**
     * Cuts UIApplication.puzzleBitmap afresh and scatters it; with no usable picture show gets
     * null and the board stays as it was.
     */
    public void newPuzzle(int dimension, Difficulty difficulty, String location) {
        show(PuzzleLoader.newPuzzle(UIApplication.puzzleBitmap, dimension));
    }

    public void loadPuzzle(String path) {
        try {
            show(PuzzleLoader.loadPuzzle(UIApplication.puzzleBitmap, path));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener hears only the first puzzle shown in this view's life; later games just replace
     * the board.
     */
    void show(Puzzle shown) {
        if (shown == null)
            return;
        puzzle = shown;
        invalidate();
        if (!loaded) {
            loaded = true;
            PuzzleLoader.listener.onPuzzleLoaded();
        }
    }

    /**
     * Keeps the running chronometer's time in UIApplication.elapsedTime and writes the game into
     * the folder path; writes nothing with no puzzle on the board.
     */
    public void savePuzzle(String path) {
        if (puzzle == null)
            return;
        // Now minus the chronometer's base is the time played; it is set before
        // PuzzleLoader.savePuzzle, which writes elapsedTime into the header.
        UIApplication.elapsedTime = SystemClock.elapsedRealtime() - PlayPuzzleActivity.chronometer.getBase();
        try {
            PuzzleLoader.savePuzzle(puzzle, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void solve() {
        if (puzzle == null)
            return;
        puzzle.solve();
        invalidate();
        // A solve from the menu involves no drop, so the listener is told here.
        PuzzlePiece.listener.checkPuzzleSolved();
    }

    public void reset() {
        if (puzzle == null)
            return;
        puzzle.scatter(new Random());
        invalidate();
    }

    /**
     * The piece bitmaps are recycled, so nothing may draw this puzzle afterwards; with the static
     * cleared, onDraw and touches do nothing.
     */
    public void release() {
        if (puzzle != null)
            for (PuzzlePiece piece : puzzle.pieces)
                piece.bitmap.recycle();
        puzzle = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (puzzle != null)
            for (PuzzlePiece piece : puzzle.pieces)
                canvas.drawBitmap(piece.bitmap, piece.x, piece.y, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (puzzle == null)
            return false;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // pieceAt searches from the end of the list, so where pieces overlap the one drawn on
            // top is picked.
            dragged = puzzle.pieceAt(event.getX(), event.getY());
            if (dragged != null)
                puzzle.bringToTop(dragged.group);
            break;
        case MotionEvent.ACTION_MOVE:
            if (dragged != null)
                puzzle.moveGroup(dragged.group, event.getX() - touchX, event.getY() - touchY);
            break;
        case MotionEvent.ACTION_UP:
            if (dragged != null) {
                // The last step is applied before joining, so joinNeighbours sees where the finger
                // let go; with 100-pixel-wide pieces, a neighbour 10 pixels off its place joins,
                // as 10 < 25.
                puzzle.moveGroup(dragged.group, event.getX() - touchX, event.getY() - touchY);
                // A drop counts as a move even if the group did not move.
                UIApplication.moveCount++;
                if (puzzle.joinNeighbours(dragged.group))
                    PuzzlePiece.listener.checkPuzzleSolved();
            }
            dragged = null;
            break;
        }
        // Stored for every action, including DOWN, so the first MOVE measures from where the touch
        // began.
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        return true;
    }
}
