/*
 * Robolectric tests of the home screen. They check the two pack titles and their timed picture
 * changes, the sound, background, share and more-puzzles icons, the rate dialog (chosen by launch
 * count and network state), and back. Store links are read from the intents the activity starts.
 * noStore makes startActivity throw when nothing resolves, and handled lets exactly one web URL
 * resolve to a browser, so each click can be followed through store, error and web paths in turn.
 */
package com.SolsaTra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.SolsaTra.modelview.CategoryItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import games.jigsaw.puzzle.naru.R;

import java.util.Arrays;

public class MainActivityTest extends AppTest {

    static MainActivity start() {
        // setup() takes the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static int resOf(ImageView view) {
        // The resource id the drawable was created from, which tells sound_on from sound_off.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** From now on startActivity throws for an intent that no app handles. */
    static void noStore() {
        shadowOf(app()).checkActivities(true);
    }

    /** A browser handles uri. */
    static void handled(String uri) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        // The package and activity names are both "browser", so the ResolveInfo has an activity to
        // point at.
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), browser);
    }

    static Intent nextStarted(MainActivity home) {
        // Pops the next started intent, or gives null when none was started.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void startShowsBothPacksAndCrossFadesTheirPictures() {
        MainActivity home = start();
        assertEquals("FIRST PACK", home.freePackTitleText.getText().toString());
        assertEquals("SECOND PACK", home.videoPackTitleText.getText().toString());
        CategoryItem first = app().puzzlePacks.get(0), second = app().puzzlePacks.get(1);
        // Both first pictures start on preview 0, and the first pack's second picture starts on
        // preview 1.
        assertSame(first.previewDrawables[0], home.freePack1Image.getBackground());
        assertSame(second.previewDrawables[0], home.videoPack1Image.getBackground());
        assertSame(first.previewDrawables[1], home.freePack2Image.getBackground());

        // After 6 s the first pictures of both packs show preview 2.
        idle(6000);
        assertEquals(2, Arrays.asList(first.previewDrawables).indexOf(home.freePack1Image.getBackground()));
        assertEquals(2, Arrays.asList(second.previewDrawables).indexOf(home.videoPack1Image.getBackground()));
    }

    @Test
    public void aRecreatedHomeCrossFadesItsOwnPictures() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // After recreate, the new instance runs its own picture changes; AppTest clears the static
        // slideshow tasks before each test.
        MainActivity home = c.recreate().get();
        idle(6000);
        assertEquals(2, Arrays.asList(app().puzzlePacks.get(0).previewDrawables).indexOf(home.freePack1Image.getBackground()));
    }

    @Test
    public void soundIconTurnsSoundOffAndOn() {
        MainActivity home = start();
        assertEquals(R.drawable.sound_on, resOf(home.soundImage));
        home.soundImage.performClick();
        assertFalse(app().soundOn);
        assertEquals(R.drawable.sound_off, resOf(home.soundImage));
        // With sound off, opening a pack plays no sound_open.
        home.freePackHolder.performClick();
        assertFalse(shadowOf(app().soundPool).wasResourcePlayed(R.raw.sound_open));
        home.soundImage.performClick();
        assertTrue(app().soundOn);
        assertEquals(R.drawable.sound_on, resOf(home.soundImage));
    }

    @Test
    public void backgroundButtonChangesTheTiledBackground() {
        MainActivity home = start();
        BitmapDrawable before = (BitmapDrawable) home.rootLayout.getBackground();
        assertEquals(R.drawable.bgd_tile1, shadowOf(before.getBitmap()).getCreatedFromResId());
        home.bgdImage.performClick();
        BitmapDrawable after = (BitmapDrawable) home.rootLayout.getBackground();
        assertEquals(R.drawable.bgd_tile2, shadowOf(after.getBitmap()).getCreatedFromResId());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        MainActivity home = start();
        home.shareImage.performClick();
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=games.jigsaw.puzzle.naru"));
    }

    @Test
    public void morePuzzlesOpensTheStoreElseTheWebElseAToast() {
        MainActivity home = start();
        home.morePuzzlesImage.performClick();
        assertEquals("market://search?q=pub:SolsaTra", nextStarted(home).getDataString());

        noStore();
        home.morePuzzlesImage.performClick();
        assertNull(nextStarted(home));
        assertEquals(home.getString(R.string.gp_error), ShadowToast.getTextOfLatestToast());

        handled("http://play.google.com/store/search?q=pub:SolsaTra");
        home.morePuzzlesImage.performClick();
        assertEquals("http://play.google.com/store/search?q=pub:SolsaTra", nextStarted(home).getDataString());
    }

    @Test
    public void rateDialogOnTheFirstAndThirdLaunchesWhenOnline() {
        // Records 1 for each launch that showed a dialog and 0 for each that did not.
        int[] dialogs = new int[5];
        for (int launch = 0; launch < 5; launch++) {
            ShadowAlertDialog.reset();
            start();
            dialogs[launch] = ShadowAlertDialog.getLatestAlertDialog() == null ? 0 : 1;
        }
        // Dialogs come on the launches at index 1 and 3, and five launches leave rateCounter at 4.
        assertArrayEquals(new int[]{0, 1, 0, 1, 0}, dialogs);
        assertEquals(4, app().preferences.getInt("rateCounter", 0));

        // A counter of 1 shows the dialog on the next launch, as the next test relies on, but with
        // no active network none appears.
        app().preferencesEditor.putInt("rateCounter", 1).commit();
        shadowOf(app().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Lets the work posted by the button click run.
        idle(0);
    }

    @Test
    public void rateOpensTheStorePageAndCancelCloses() {
        app().preferencesEditor.putInt("rateCounter", 1).commit();
        MainActivity home = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=games.jigsaw.puzzle.naru", nextStarted(home).getDataString());
        // Once the store page opens, rateCounter becomes 100.
        assertEquals(100, app().preferences.getInt("rateCounter", 0));

        noStore();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.rating_error), ShadowToast.getTextOfLatestToast());
        // When no store resolves, rating_error is toasted and rateCounter is set to 1.
        assertEquals(1, app().preferences.getInt("rateCounter", 0));

        handled("http://play.google.com/store/apps/details?id=games.jigsaw.puzzle.naru");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("http://play.google.com/store/apps/details?id=games.jigsaw.puzzle.naru", nextStarted(home).getDataString());

        // The dialog is shown again, since the positive button closed it; the neutral button
        // closes it.
        dialog.show();
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backLeavesTheApp() {
        MainActivity home = start();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
