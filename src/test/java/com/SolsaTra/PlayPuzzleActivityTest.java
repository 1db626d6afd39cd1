/*
 * Robolectric tests of the game screen on a 3 x 3 puzzle of picture 2 of pack 1. start() puts the
 * preview and puzzle bitmaps in UIApplication's statics, as the size screen does, then builds
 * PlayPuzzleActivity with dimension, location and mode: 100 for a new game, 101 to resume. After
 * 400 ms of looper time the puzzle view is attached. Helpers imported from PuzzleTest read and
 * scatter PuzzleView.puzzle, and touch events drag pieces. The tests cover loading, joining to a
 * solve, saving and resuming, the menu, the pause screen and back.
 */
package com.SolsaTra;

import static org.junit.Assert.*;
import static android.view.MotionEvent.*;
import static com.SolsaTra.UIApplication.*;
import static com.SolsaTra.modelview.PuzzleTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SolsaTra.modelview.PuzzleView;
import com.SolsaTra.util.BitmapLoader;

import games.jigsaw.puzzle.naru.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class PlayPuzzleActivityTest extends AppTest {

    static final String LOC = "categories/pack1/2.jpg";
    ActivityController<PlayPuzzleActivity> screen;
    PlayPuzzleActivity game;

    void start(int mode) {
        int w = 70 * screenWidth / 100, h = 70 * screenWidth / 10;
        previewBitmap = BitmapLoader.loadBitmap(app(), LOC, w, h);
        puzzleBitmap = BitmapLoader.loadPuzzleBitmap(app(), LOC, w, h);
        screen = Robolectric.buildActivity(PlayPuzzleActivity.class, new Intent(app(), PlayPuzzleActivity.class)
                .putExtra("puzzleDimension", 3).putExtra("puzzleGameLocation", LOC).putExtra("puzzleGameMode", mode)).setup();
        game = screen.get();
    }

    void play() {
        start(100);
        // 400 ms is when the puzzle view joins the layout, as newGame checks.
        idle(400);
        explode(PuzzleView.puzzle, 30);
    }

    void touch(int action, float x, float y) {
        // Down time and event time are both 0, with a single pointer at x, y.
        game.puzzleView.dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
    }

    /** Drags the group of (0, 0) 3 px off its place beside (row, column). */
    void fit(int row, int column) {
        float[] a = at(0, 0), p = at(row, column);
        int[] s = size();
        float x = a[2] + 9, y = a[3] + 9, dx = p[2] - column * s[0] + 3 - a[2], dy = p[3] - row * s[1] + 3 - a[3];
        // Down on the piece, a move halfway, then up at the target make one drag.
        touch(ACTION_DOWN, x, y);
        touch(ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(ACTION_UP, x + dx, y + dy);
    }

    void assertPlaced() {
        float[] a = at(0, 0);
        int[] s = size();
        // Piece i is expected at row i / 3 and column i % 3, offset from (0, 0) by that many
        // widths and heights of size(); for example, i = 5 means row 1, column 2, two widths right
        // and one height down.
        for (int i = 1; i < 9; i++)
            assertArrayEquals(new float[] {i / 3, i % 3, a[2] + i % 3 * s[0], a[3] + i / 3 * s[1], a[4]}, at(i / 3, i % 3), 0);
    }

    void assertScattered() {
        int[] s = size();
        // Completion is 0, since no two pieces are joined.
        assertEquals(0, PuzzleView.puzzle.getCompletion(), 0);
        for (int i = 0; i < 9; i++) {
            float[] p = piece(i);
            assertTrue(p[2] >= 0 && p[2] + s[0] <= screenWidth && p[3] >= s[2] && p[3] + s[1] <= screenHeight);
        }
    }

    void assertSolved() {
        Intent solved = shadowOf(game).getNextStartedActivity();
        assertEquals(PuzzleSolvedActivity.class.getName(), solved.getComponent().getClassName());
        // The solved screen gets the clock text as it reads at the finish.
        assertEquals(PlayPuzzleActivity.chronometer.getText() + "", solved.getStringExtra("elapsedChrono"));
        assertTrue(game.getSharedPreferences("shared_prefs", 0).getBoolean("dim3x3", false));
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
    }

    long time() {
        // Reads the Chronometer's private mStarted field by reflection, so the time is only taken
        // from a running clock.
        assertTrue((Boolean) ReflectionHelpers.getField(PlayPuzzleActivity.chronometer, "mStarted"));
        return SystemClock.elapsedRealtime() - PlayPuzzleActivity.chronometer.getBase();
    }

    /** The hint's Timer fires in this test, not the next. */
    @After
    public void hint() throws Exception {
        // At most 100 rounds of 10 ms real sleep and 600 ms of looper time, stopping once
        // rlLoading is no longer visible; the real sleep gives the Timer's thread a chance to run.
        for (int i = 0; i < 100 && game.rlLoading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idle(600);
        }
    }

    @Test
    public void newGame() throws Exception {
        start(100);
        View loading = game.findViewById(R.id.rlLoading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Before 400 ms the loading view shows and the puzzle view has no parent.
        assertNull(game.puzzleView.getParent());
        idle(400);
        assertSame(game.findViewById(R.id.rlPuzzleViewHolder), game.puzzleView.getParent());
        int[] s = size();
        assertEquals(game.findViewById(R.id.btnPause).getBottom(), s[2]);
        int[] want = new int[s[0] * s[1]], got = want.clone();
        // Each of the nine tiles must match its third of puzzleBitmap pixel for pixel; for
        // example, i = 4 is the middle block starting at one width and one height.
        assertEquals(puzzleBitmap.getWidth() / 3 + "x" + puzzleBitmap.getHeight() / 3, s[0] + "x" + s[1]);
        for (int i = 0; i < 9; i++) {
            puzzleBitmap.getPixels(want, 0, s[0], i % 3 * s[0], i / 3 * s[1], s[0], s[1]);
            bitmap(i / 3, i % 3).getPixels(got, 0, s[0], 0, 0, s[0], s[1]);
            assertArrayEquals(want, got);
        }
        assertScattered();
        idle(2000);
        assertEquals(2100, time(), 100);
        hint();
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void playing() {
        play();
        for (int i = 1; i < 9; i++) {
            fit(i / 3, i % 3);
            for (int j = 8 - i; j < 9; j++)
                assertEquals(at(i / 3, i % 3)[4], piece(j)[4], 0);
            // After i joins the move count is i and completion is i / 8; for example, four joins
            // give 0.5.
            assertEquals(i, moveCount);
            assertEquals(i / 8f, PuzzleView.puzzle.getCompletion(), 1e-6);
        }
        assertPlaced();
        assertTrue(shadowOf(app().soundPool).wasResourcePlayed(R.raw.sound_join));
        assertSolved();
    }

    @Test
    public void leavingAndResuming() {
        // The cache folder for this picture at size 3.
        File folder = new File(app().getCachePath(LOC, 3));
        start(100);
        screen.pause();
        // Pausing before the puzzle has loaded saves nothing.
        assertFalse(folder.exists());
        screen.resume();
        idle(400);
        explode(PuzzleView.puzzle, 30);
        fit(0, 1);
        idle(5000);
        String board = board();
        screen.pause();
        // Pausing stores about 5 s in elapsedTime; the 3 s spent away are not added on resume.
        long saved = elapsedTime;
        assertEquals(5000, saved, 150);
        idle(3000);
        screen.resume();
        assertEquals(saved, time(), 50);
        // A recreated screen lays out the same board.
        screen.recreate();
        game = screen.get();
        idle(400);
        assertEquals(board, board());
        game.onBackPressed();
        // After back and destroy, mode 101 restores the board, one move and the stored time.
        screen.pause().stop().destroy();
        saved = elapsedTime;
        elapsedTime = moveCount = 0;
        start(101);
        idle(400);
        assertEquals(board, board());
        assertEquals(1, moveCount);
        assertEquals(saved, elapsedTime);
    }

    @Test
    public void menu() {
        play();
        fit(0, 1);
        View menu = game.findViewById(R.id.menu);
        menu.performClick();
        assertTrue(game.menuDialog.isShowing());
        // Menu item 0 opens the preview, a tap on the picture closes it, item 2 starts over and
        // item 1 solves.
        shadowOf(game.menuDialog).clickOnItem(0);
        assertTrue(game.previewDialog.isShowing());
        ImageView cover = (ImageView) ((ViewGroup) game.previewDialog.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(previewBitmap, ((BitmapDrawable) cover.getDrawable()).getBitmap());
        cover.performClick();
        assertFalse(game.previewDialog.isShowing());
        idle(3000);
        menu.performClick();
        shadowOf(game.menuDialog).clickOnItem(2);
        assertScattered();
        // All three are non-negative, so a sum of 0 means moves, stored time and clock were all
        // reset.
        assertEquals(0, moveCount + elapsedTime + time());
        menu.performClick();
        shadowOf(game.menuDialog).clickOnItem(1);
        assertPlaced();
        assertSolved();
    }

    @Test
    public void pauseScreen() {
        play();
        game.findViewById(R.id.btnPause).performClick();
        var pause = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(PausedPuzzleGameActivity.class.getName(), pause.intent.getComponent().getClassName());
        // The pause screen is started with request code 10.
        assertEquals(10, pause.requestCode);
        screen.pause().stop().restart();
        // RESULT_OK from the pause screen finishes the game; destroying it writes puzzle.txt, and
        // the game does not report RESULT_OK itself.
        shadowOf(game).receiveResult(pause.intent, Activity.RESULT_OK, null);
        assertTrue(game.isFinishing());
        screen.resume().pause().stop().destroy();
        assertTrue(new File(app().getCachePath(LOC, 3), "puzzle.txt").exists());
        assertNotEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
    }

    @Test
    public void back() {
        play();
        Bitmap first = bitmap(0, 0), last = bitmap(2, 2);
        game.onBackPressed();
        assertTrue(game.isFinishing());
        screen.pause().stop().destroy();
        // Back clears the static puzzle and recycles the piece bitmaps but leaves puzzleBitmap
        // usable.
        assertNull(PuzzleView.puzzle);
        assertTrue(first.isRecycled() && last.isRecycled());
        assertFalse(puzzleBitmap.isRecycled());
    }
}
