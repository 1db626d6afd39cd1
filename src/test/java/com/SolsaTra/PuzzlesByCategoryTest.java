/*
 * Robolectric tests of the pack screen and of the state files kept for each pack. They check that
 * a first visit writes five open and five locked states for both packs. They cover taps on open
 * and locked cells, states saved while the screen is stopped showing up on return, the
 * notification alarm set only once, and the save and load rules for states. The helpers open a
 * pack by its index extra, read a cell's holder from a freshly built adapter view, and read a
 * pack's file from its cache folder. PuzzleSolvedActivityTest also uses visit, tap and cell.
 */
package com.SolsaTra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.SolsaTra.model.PuzzleState;
import com.SolsaTra.modelview.CategoryItem;
import com.SolsaTra.modelview.PuzzleItem;
import com.nineoldandroids.view.ViewHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import games.jigsaw.puzzle.naru.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PuzzlesByCategoryTest extends AppTest {

    /** The pack screen as the home screen's tile starts it. */
    static ActivityController<PuzzlesByCategory> visit(int pack) {
        // The selectedCategoryIndex extra chooses the pack: 0 shows catPack1Title and 1 shows
        // catPack2Title.
        return Robolectric.buildActivity(PuzzlesByCategory.class, new Intent(app(), PuzzlesByCategory.class).putExtra("selectedCategoryIndex", pack)).setup();
    }

    static PuzzleGridViewHolder cell(PuzzlesByCategory screen, int position) {
        // With a null convertView, each call builds a new cell from the adapter's current data,
        // and the tag holds that cell's view holder.
        return (PuzzleGridViewHolder) screen.puzzleAdapter.getView(position, null, screen.puzzleGrid).getTag();
    }

    static boolean locked(PuzzlesByCategory screen, int position) {
        // A cell counts as locked when its locked layer has any alpha above 0.
        return ViewHelper.getAlpha(cell(screen, position).lockedLayer) > 0;
    }

    static PuzzleState[] states(String pack) {
        // Returns null when the pack has no state file yet, as stateFileRules checks for pack1.
        return app().readPuzzleStates(app().getCacheDirForName(pack));
    }

    static void tap(PuzzlesByCategory screen, int position) {
        screen.puzzleGrid.performItemClick(null, position, 0);
    }

    /**
     * Positions 0 to 4 are open (NONE) and positions 5 to 9 are LOCKED.
     */
    static final PuzzleState[] FIRST_VISIT = {PuzzleState.NONE, PuzzleState.NONE, PuzzleState.NONE, PuzzleState.NONE, PuzzleState.NONE,
            PuzzleState.LOCKED, PuzzleState.LOCKED, PuzzleState.LOCKED, PuzzleState.LOCKED, PuzzleState.LOCKED};

    @Test
    public void firstVisitShowsFiveOpenAndFiveLockedAndWritesBothPacks() {
        // Pack 1 is checked before pack 0. Each pass starts a new user and deletes both .data.txt
        // files, so each visit is a first visit, and either pack's visit must write both files.
        for (int pack = 1; pack >= 0; pack--) {
            newUser();
            new File(app().getCacheDirForName("pack1"), ".data.txt").delete();
            new File(app().getCacheDirForName("pack2"), ".data.txt").delete();
            PuzzlesByCategory screen = visit(pack).get();
            assertEquals(screen.getString(pack == 0 ? R.string.catPack1Title : R.string.catPack2Title), screen.categoryTitle.getText().toString());
            assertEquals(screen.getString(R.string.catPackDesc), screen.infoText.getText().toString());
            CategoryItem category = app().puzzlePacks.get(pack);
            assertEquals(10, screen.puzzleAdapter.getCount());
            for (int i = 0; i < 10; i++) {
                // assertSame checks that the cell shows the very thumbnail bitmap the category
                // holds, not a copy.
                assertSame(category.thumbnails[i].getBitmap(), ((BitmapDrawable) cell(screen, i).preview.getDrawable()).getBitmap());
                assertEquals(i >= 5, locked(screen, i));
            }
            assertArrayEquals(FIRST_VISIT, states("pack1"));
            assertArrayEquals(FIRST_VISIT, states("pack2"));
        }
    }

    @Test
    public void tapOnAnOpenPictureOpensItsSizeScreen() {
        PuzzlesByCategory screen = visit(1).get();
        // Position 3 of the pack at index 1 is open. The tap plays sound_open, starts the size
        // screen with the asset path, and leaves that same item, index 3, as the current model.
        tap(screen, 3);
        assertTrue(shadowOf(app().soundPool).wasResourcePlayed(R.raw.sound_open));
        Intent config = shadowOf(screen).getNextStartedActivity();
        assertEquals(PuzzleConfigActivity.class.getName(), config.getComponent().getClassName());
        assertEquals("categories/pack2/3.jpg", config.getStringExtra("puzzleGameLocationInAssetFolder"));
        assertSame(screen.puzzleItems.get(3), UIApplication.currentPuzzleModel);
        assertEquals(3, UIApplication.currentPuzzleModel.index);
    }

    @Test
    public void tapOnALockedPictureOnlySaysItIsLocked() {
        PuzzlesByCategory screen = visit(0).get();
        // Position 7 is locked on a first visit, so the tap plays only the denied sound and the
        // toast, and starts nothing.
        tap(screen, 7);
        assertTrue(shadowOf(app().soundPool).wasResourcePlayed(R.raw.sound_denied));
        assertEquals(screen.getString(R.string.puzzle_locked), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void backOnTheScreenShowsTheStatesSavedMeanwhile() {
        ActivityController<PuzzlesByCategory> controller = visit(0);
        PuzzlesByCategory screen = controller.get();
        // The screen is stopped before the states are written, as it would be while a game runs.
        // The folder pack1 belongs to the pack at index 0.
        controller.pause().stop();
        String folder = app().getCacheDirForName("pack1");
        app().savePuzzleState(screen, folder, 1, PuzzleState.PAUSED);
        app().savePuzzleState(screen, folder, 2, PuzzleState.SOLVED);
        // Setting index 6 to NONE unlocks it, so after the return it is open and a tap on it
        // starts an activity.
        app().savePuzzleState(screen, folder, 6, PuzzleState.NONE);
        // On return, cell 1 shows the paused icon, cell 2 the solved icon, and cell 0 hides its
        // icon as INVISIBLE. Cell 7 stays locked.
        controller.restart().start().resume();

        assertEquals(View.VISIBLE, cell(screen, 1).stateIcon.getVisibility());
        assertEquals(R.drawable.puzzlepaused, shadowOf(cell(screen, 1).stateIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.puzzlesolved, shadowOf(cell(screen, 2).stateIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, cell(screen, 0).stateIcon.getVisibility());
        assertFalse(locked(screen, 6));
        assertTrue(locked(screen, 7));
        tap(screen, 6);
        assertNotNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void onlyTheFirstVisitSchedulesTheNotification() {
        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        visit(0);
        // The first visit schedules exactly one alarm, and its pending intent carries the action
        // new_puzzle_avalable.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals("new_puzzle_avalable", shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getAction());
        // After the list is cleared, later visits to either pack schedule nothing.
        shadowOf(alarms).getScheduledAlarms().clear();
        visit(1);
        visit(0);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void stateFileRules() {
        String first = app().getCacheDirForName("pack1"), second = app().getCacheDirForName("pack2");
        ArrayList<PuzzleItem> items = new ArrayList<PuzzleItem>();
        // The items carry the FIRST_VISIT states with index equal to position. Assigning them to
        // UIApplication.puzzleModels makes them the on-screen states that savePuzzleState falls
        // back on.
        for (PuzzleState state : FIRST_VISIT)
            items.add(new PuzzleItem(items.size(), app().puzzlePacks.get(0), "", state));
        UIApplication.puzzleModels = items;

        // no file yet: the states on screen, with the one given
        app().savePuzzleState(app(), second, 8, PuzzleState.NONE);
        // Only index 8 changes from LOCKED to NONE. pack1 still has no file, so reading it gives
        // null.
        PuzzleState[] expected = FIRST_VISIT.clone();
        expected[8] = PuzzleState.NONE;
        assertArrayEquals(expected, states("pack2"));
        assertNull(states("pack1"));

        // the pack not on screen keeps its own file; a null state changes nothing
        items.get(0).state = PuzzleState.SOLVED;
        app().savePuzzleState(app(), second, 0, null);
        assertArrayEquals(expected, states("pack2"));

        // pack1 has no file, so saving a null state writes the on-screen states, including item 0
        // as SOLVED.
        app().savePuzzleState(app(), first, 0, null);
        // Loading the pack2 file into the items resets item 0 to NONE, and getPuzzleStates then
        // returns the pack2 states.
        app().loadPuzzleStates(app(), second, items);
        assertEquals(PuzzleState.NONE, items.get(0).state);
        assertEquals(Arrays.asList(expected), Arrays.asList(app().getPuzzleStates()));
        assertEquals(PuzzleState.SOLVED, states("pack1")[0]);
    }
}
