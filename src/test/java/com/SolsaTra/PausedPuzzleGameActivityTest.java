/*
 * Robolectric tests of the pause screen. pause() starts a 4 x 4 game from the size screen, lets
 * its clock run, sets the move count, presses pause and builds PausedPuzzleGameActivity from the
 * intent the game started for a result. The game controller and that intent stay in fields, so a
 * test can restart the game or hand it the pause screen's result. For its first two seconds the
 * screen refuses its buttons with sound_denied.
 */
package com.SolsaTra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import games.jigsaw.puzzle.naru.R;

public class PausedPuzzleGameActivityTest extends AppTest {

    ActivityController<PlayPuzzleActivity> game;
    Intent pauseIntent;
    String chronometerText;

    /** A 4 x 4 game of picture 2 of pack 1, played 5.6 s with 3 moves, then its pause button. */
    PausedPuzzleGameActivity pause() {
        Intent play = PuzzleConfigActivityTest.play(PuzzleConfigActivityTest.open(), 4);
        game = Robolectric.buildActivity(PlayPuzzleActivity.class, play).setup();
        // A Chronometer only updates its text while its window is visible, so the window is made
        // visible before time runs.
        game.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // 400 ms for the loading step, as PlayPuzzleActivityTest waits, then 5.6 s of play.
        idle(400);
        idle(5600);
        UIApplication.moveCount = 3;
        // The text is read before pausing, to compare with the time the pause screen shows.
        chronometerText = PlayPuzzleActivity.chronometer.getText().toString();
        game.get().findViewById(R.id.btnPause).performClick();
        pauseIntent = shadowOf(game.get()).getNextStartedActivityForResult().intent;
        // The game is paused and stopped as if the pause screen covered it.
        game.pause().stop();
        return Robolectric.buildActivity(PausedPuzzleGameActivity.class, pauseIntent).setup().get();
    }

    static boolean played(int sound) {
        return shadowOf(app().soundPool).wasResourcePlayed(sound);
    }

    @Test
    public void showsThePictureTimeAndMoves() {
        PausedPuzzleGameActivity paused = pause();
        assertSame(UIApplication.previewBitmap, ((BitmapDrawable) paused.previewImage.getDrawable()).getBitmap());
        assertNotEquals("00:00", chronometerText);
        assertEquals("Time: " + chronometerText, paused.elapsedTimeText.getText().toString());
        assertEquals("Moves: 3", paused.movesText.getText().toString());
    }

    @Test
    public void buttonsWaitTwoSeconds() {
        PausedPuzzleGameActivity paused = pause();
        // Within the first two seconds back, resume and close are all refused: the screen stays
        // open and only sound_denied plays.
        paused.onBackPressed();
        paused.resumeButton.performClick();
        paused.closeButton.performClick();
        assertFalse(paused.isFinishing());
        assertTrue(played(R.raw.sound_denied));
        assertFalse(played(R.raw.sound_restore));

        // After two seconds sound_restore plays, pauseActive drops and back closes the screen.
        idle(2000);
        assertTrue(played(R.raw.sound_restore));
        assertFalse(paused.pauseActive);
        paused.onBackPressed();
        assertTrue(paused.isFinishing());
    }

    @Test
    public void resumeGoesBackToTheGameWhereItsTimeStopped() {
        PausedPuzzleGameActivity paused = pause();
        idle(2000);
        paused.resumeButton.performClick();
        assertTrue(paused.isFinishing());
        // Resume answers RESULT_CANCELED; the restarted game's clock shows 5 to 6.5 s, so the time
        // on the pause screen was not counted.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paused).getResultCode());
        game.restart().start().resume();
        long time = SystemClock.elapsedRealtime() - PlayPuzzleActivity.chronometer.getBase();
        assertTrue(time >= 5000 && time < 6500);
        assertFalse(game.get().isFinishing());
    }

    @Test
    public void closeEndsTheGameAndKeepsItForResume() {
        PausedPuzzleGameActivity paused = pause();
        idle(2000);
        paused.closeButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(paused).getResultCode());
        // RESULT_OK handed to the game finishes it, and a new size screen offers resume because
        // the game was kept.
        shadowOf(game.get()).receiveResult(pauseIntent, Activity.RESULT_OK, null);
        assertTrue(game.get().isFinishing());
        assertEquals(View.VISIBLE, PuzzleConfigActivityTest.open().btnResume.getVisibility());
    }

    @Test
    public void soundBackgroundShareAndMorePuzzles() {
        PausedPuzzleGameActivity paused = pause();
        // Sound, background, share and more-puzzles behave as on the home screen.
        paused.soundImage.performClick();
        assertFalse(app().soundOn);
        assertEquals(R.drawable.sound_off, MainActivityTest.resOf(paused.soundImage));
        Object background = paused.rootLayout.getBackground();
        paused.bgdImage.performClick();
        assertNotSame(background, paused.rootLayout.getBackground());
        paused.shareImage.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(paused).getNextStartedActivity().getAction());
        paused.morePuzzlesImage.performClick();
        assertEquals("market://search?q=pub:SolsaTra", shadowOf(paused).getNextStartedActivity().getDataString());
    }
}
