package com.SolsaTra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.SolsaTra.modelview.CategoryItem;
import com.SolsaTra.modelview.PuzzleView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * Base of the app's tests: a new user each time, since the app's statics outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void newUser() {
        UIApplication.puzzleModels = null;
        UIApplication.currentPuzzleModel = null;
        UIApplication.previewBitmap = null;
        UIApplication.puzzleBitmap = null;
        UIApplication.elapsedTime = 0;
        UIApplication.moveCount = 0;
        MainActivity.firstSlideshowTask = null;
        MainActivity.secondSlideshowTask = null;
        CategoryItem.activityCallback = null;
        PuzzleView.puzzle = null;
        PuzzleView.setScrollLimits(0);
    }

    static UIApplication app() {
        return (UIApplication) RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper's clock run on by ms. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }
}
