/*
 * Robolectric tests of the size screen reached by tapping picture 2 of pack 1. open() makes the
 * tap, takes the intent the pack screen started and builds PuzzleConfigActivity from it. play()
 * moves the seek bar to dimension − 3, presses play and returns the game intent only when one was
 * started for a result. A saved game is made by creating the folder from getCachePath, and
 * solved() writes the shared_prefs flags that decide which sizes open.
 */
package com.SolsaTra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.SolsaTra.model.PuzzleState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import games.jigsaw.puzzle.naru.R;

import java.io.File;

public class PuzzleConfigActivityTest extends AppTest {

    static final String LOCATION = "categories/pack1/2.jpg";

    /** The size screen as a tap on picture 2 of pack 1 opens it. */
    static PuzzleConfigActivity open(PuzzlesByCategory pack) {
        PuzzlesByCategoryTest.tap(pack, 2);
        Intent intent = shadowOf(pack).getNextStartedActivity();
        // Cleared so later checks of started activities do not see this intent.
        shadowOf(app()).clearNextStartedActivities();
        return Robolectric.buildActivity(PuzzleConfigActivity.class, intent).setup().get();
    }

    static PuzzleConfigActivity open() {
        return open(PuzzlesByCategoryTest.visit(0).get());
    }

    static void solved(boolean dim3x3, boolean dim4x4, int best) {
        app().getSharedPreferences("shared_prefs", 0).edit().putBoolean("dim3x3", dim3x3).putBoolean("dim4x4", dim4x4).putInt("lastDimensionSolved", best).commit();
    }

    /** Plays at that size: the game's intent, or null when it does not start. */
    static Intent play(PuzzleConfigActivity config, int dimension) {
        // Progress 0 is 3 x 3; for example, dimension 7 is progress 4.
        config.seekBar.setProgress(dimension - 3);
        config.btnPlay.performClick();
        ShadowActivity.IntentForResult started = shadowOf(config).getNextStartedActivityForResult();
        // Null when play is refused and a toast explains why.
        return started == null ? null : started.intent;
    }

    static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsThePictureAndTheLastSizePlayed() {
        PuzzleConfigActivity config = open();
        assertSame(UIApplication.previewBitmap, ((BitmapDrawable) config.imgPreview.getDrawable()).getBitmap());
        // With no saved preference the screen starts at 4 x 4.
        assertEquals("Size: 4 x 4 = 16 pieces", config.txtPuzzleDimension.getText().toString());
        app().getSharedPreferences("shared_prefs", 0).edit().putInt("lastPuzzleDimensionPlayed", 6).commit();
        assertEquals("Size: 6 x 6 = 36 pieces", open().txtPuzzleDimension.getText().toString());
    }

    @Test
    public void seekBarChangesTheSizeAndTheButtons() {
        PuzzleConfigActivity config = open();
        // A folder for size 7 makes resume appear once the bar reaches 7.
        new File(app().getCachePath(LOCATION, 7)).mkdirs();
        config.seekBar.setProgress(4);
        assertEquals("Size: 7 x 7 = 49 pieces", config.txtPuzzleDimension.getText().toString());
        // Moving the bar saves the size both in preferences and in
        // UIApplication.lastPuzzleDimension.
        assertEquals(7, app().getSharedPreferences("shared_prefs", 0).getInt("lastPuzzleDimensionPlayed", 0));
        assertEquals(7, UIApplication.lastPuzzleDimension);
        assertEquals(View.VISIBLE, config.btnResume.getVisibility());
        config.seekBar.setProgress(0);
        assertEquals(View.GONE, config.btnResume.getVisibility());
    }

    @Test
    public void playStartsANewGameAndMarksThePictureStarted() {
        PuzzleConfigActivity config = open();
        Intent game = play(config, 3);
        assertEquals(PlayPuzzleActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("puzzleDimension", 0));
        assertEquals(LOCATION, game.getStringExtra("puzzleGameLocation"));
        assertEquals(100, game.getIntExtra("puzzleGameMode", 0));
        // Starting a game marks picture 2 of pack1 as PAUSED.
        assertEquals(PuzzleState.PAUSED, PuzzlesByCategoryTest.states("pack1")[2]);
        // With nothing solved, 4 starts but 5 is refused with txt_solve3_solve4.
        assertNotNull(play(config, 4));
        assertNull(play(config, 5));
        assertEquals(config.getString(R.string.txt_solve3_solve4), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSavedGameIsOfferedForResume() {
        PuzzleConfigActivity config = open();
        assertEquals(View.GONE, config.btnResume.getVisibility());
        assertEquals(R.drawable.btn_play_selector, backgroundOf(config.btnPlay));
        new File(app().getCachePath(LOCATION, 4)).mkdirs();
        config = open();
        assertEquals(View.VISIBLE, config.btnResume.getVisibility());
        // With a saved game, resume shows and the play button turns into restart.
        assertEquals(R.drawable.btn_restart_selector, backgroundOf(config.btnPlay));
        config.btnResume.performClick();
        Intent game = shadowOf(config).getNextStartedActivityForResult().intent;
        // Resume starts the game in mode 101 at the saved size.
        assertEquals(101, game.getIntExtra("puzzleGameMode", 0));
        assertEquals(4, game.getIntExtra("puzzleDimension", 0));
    }

    @Test
    public void aSolvedGameMarksThePictureSolvedAndCloses() {
        ActivityController<PuzzlesByCategory> packScreen = PuzzlesByCategoryTest.visit(0);
        PuzzleConfigActivity config = open(packScreen.get());
        // The pack screen is paused and stopped as the size screen covers it; on restart it shows
        // the solved icon.
        packScreen.pause().stop();
        File saved = new File(app().getCachePath(LOCATION, 4));
        saved.mkdirs();
        Intent game = play(config, 4);
        // RESULT_OK from the game marks the picture SOLVED, deletes the saved folder and closes
        // the screen.
        shadowOf(config).receiveResult(game, Activity.RESULT_OK, null);
        assertEquals(PuzzleState.SOLVED, PuzzlesByCategoryTest.states("pack1")[2]);
        assertFalse(saved.exists());
        assertTrue(config.isFinishing());
        packScreen.restart().start().resume();
        assertEquals(R.drawable.puzzlesolved, shadowOf(PuzzlesByCategoryTest.cell(packScreen.get(), 2).stateIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void closeButtonFreesThePictureAndCloses() {
        PuzzleConfigActivity config = open();
        Bitmap picture = UIApplication.puzzleBitmap;
        config.btnClose.performClick();
        // Close recycles puzzleBitmap and clears the static.
        assertTrue(picture.isRecycled());
        assertNull(UIApplication.puzzleBitmap);
        assertTrue(config.isFinishing());
    }

    @Test
    public void largerSizesOpenBySolvingTheSmallerOnes() {
        // Size 5 needs both dim3x3 and dim4x4; with lastDimensionSolved at 5, size 6 opens but 7
        // is refused with a toast naming 6 x 6; with it at 10, size 10 opens even with both flags
        // false.
        solved(true, false, 3);
        assertNull(play(open(), 5));
        solved(true, true, 4);
        assertNotNull(play(open(), 5));
        solved(true, true, 5);
        PuzzleConfigActivity config = open();
        assertNotNull(play(config, 6));
        assertNull(play(config, 7));
        assertEquals(config.getString(R.string.txt_solve_condition) + " 6 x 6", ShadowToast.getTextOfLatestToast());
        solved(false, false, 10);
        assertNotNull(play(open(), 10));
    }
}
