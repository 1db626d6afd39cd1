/*
 * Robolectric tests of the end-of-puzzle screen. They cover the preview picture with the time and
 * move count, the spotlight intro and the back key during it, saving the picture as a JPEG and
 * each error toast, sharing, the store search, and closing so that the pack marks the puzzle
 * solved. game() must run before any lifecycle step because it sets the shared statics and the
 * location preference. The activity uses these and the elapsedChrono extra, as
 * showsPictureTimeAndMoves confirms. save() clicks the save button with async work run inline and
 * then checks only the newest toast.
 */
package com.SolsaTra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolsaTra.model.PuzzleState;
import com.SolsaTra.modelview.PuzzleItem;
import com.SolsaTra.modelview.SpotlightView;
import com.SolsaTra.util.BitmapHelper;
import com.SolsaTra.util.ScaleType;
import com.nineoldandroids.animation.ValueAnimator;

import games.jigsaw.puzzle.naru.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class PuzzleSolvedActivityTest extends AppTest {

    /**
     * LOC is the asset the default puzzle shows, and FILE is the name saveWritesTheJpeg expects
     * the saved picture to get.
     */
    static final String LOC = "categories/pack2/7.jpg", FILE = "pack2_puzzle8.jpg";

    // nineoldandroids keeps running animators in statics that outlive a test
    @Before
    public void clearAnimators() {
        ValueAnimator.clearAllAnimations();
    }

    /**
     * Returns an unstarted controller, so the caller picks how far the lifecycle goes. A null item
     * becomes puzzle index 7 of the pack at list position 1, showing LOC and marked PAUSED.
     */
    static ActivityController<PuzzleSolvedActivity> game(PuzzleItem item) {
        if (item == null)
            item = new PuzzleItem(7, app().getPuzzlePacks().get(1), LOC, PuzzleState.PAUSED);
        // commit() writes synchronously, so the preference is in place before the activity is
        // created.
        app().getSharedPreferences("shared_prefs", 0).edit().putString("puzzleGameLocation", item.imageSource).commit();
        UIApplication.currentPuzzleModel = item;
        UIApplication.moveCount = 42;
        return Robolectric.buildActivity(PuzzleSolvedActivity.class, new Intent(app(), PuzzleSolvedActivity.class).putExtra("elapsedChrono", "02:37"));
    }

    /**
     * setup() runs the whole lifecycle up to visible, with the default puzzle.
     */
    static PuzzleSolvedActivity solved() { return game(null).setup().get(); }


    /**
     * The path is the public Pictures folder, then the save_folder string, then the name.
     * saved("") therefore names the save folder itself.
     */
    static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app().getString(R.string.save_folder) + "/" + name);
    }

    /**
     * Toasts are reset first so that a toast from an earlier save cannot satisfy the check.
     * Overriding the executor with Runnable::run runs AsyncTask background work on the calling
     * thread before idle(0).
     */
    static void save(Activity a, String toast) {
        ShadowToast.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        a.findViewById(R.id.imgSavePicture).performClick();
        idle(0);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsPictureTimeAndMoves() {
        PuzzleSolvedActivity a = solved();
        // The preview is expected at 80% of the screen width, fitted into a square. For example, a
        // width of 1080 gives 1080 * 80 / 100 = 864, so the image is loaded at 864 by 864.
        int w = UIApplication.screenWidth * 80 / 100;
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) a.findViewById(R.id.imgPreview)).getDrawable();
        assertTrue(shown.getBitmap().sameAs(BitmapHelper.loadBitmap(app(), LOC, w, w, ScaleType.FIT)));
        // Both texts are joined with "|" so that one assertEquals checks time and moves together.
        assertEquals(a.getString(R.string.txt_time) + " 02:37|" + a.getString(R.string.txt_numberOfMoves) + " 42",
                ((TextView) a.findViewById(R.id.txtElispedTime)).getText() + "|" + ((TextView) a.findViewById(R.id.txtMoves)).getText());
    }

    @Test
    public void spotlightOpensThenShowsContent() {
        // The activity is resumed but not made visible, so the spotlight stays at alpha 0 until
        // visible() is called.
        ActivityController<PuzzleSolvedActivity> c = game(null).create().start().resume();
        PuzzleSolvedActivity a = c.get();
        SpotlightView s = a.findViewById(R.id.spotlight);
        View time = a.findViewById(R.id.txtElispedTime), moves = a.findViewById(R.id.txtMoves);
        assertEquals(0f, s.getAlpha(), 0);
        c.visible();
        assertEquals(1f, s.getAlpha(), 0);
        // A back press while the spotlight runs must not finish the activity.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // The target is three times the mask scale for a circle three times as tall as the span
        // from the top of the time text to the bottom of the moves text. The loop idles in 10 ms
        // steps, at most 100 times, until the scale gets within 0.01 of it.
        float wide = 3 * s.computeMaskScale(3 * (moves.getBottom() - time.getTop()));
        for (int i = 0; i < 100 && s.getMaskScale() < wide - 0.01f; i++)
            idle(10);
        // At that stage the mask sits at the time text's left edge, within half a pixel.
        assertEquals(time.getLeft(), s.getMaskX(), 0.5f);
        // After 1100 ms more, the mask is centred and scaled to 1.7 times the longer side. By then
        // the content is shown and the spotlight is gone, so a back press does finish the
        // activity.
        idle(1100);
        assertEquals(s.getWidth() / 2f + " " + s.getHeight() / 2f, s.getMaskX() + " " + s.getMaskY());
        assertEquals(s.computeMaskScale(1.7f * Math.max(s.getWidth(), s.getHeight())), s.getMaskScale(), 0.001f);
        assertEquals(View.VISIBLE, a.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, s.getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveWritesTheJpeg() throws Exception {
        // Storage is mounted before setup so that the save can write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PuzzleSolvedActivity a = solved();
        save(a, a.getString(R.string.successfully_saved_prefix) + " " + FILE + " " + a.getString(R.string.successfully_saved_sufix));
        byte[] jpeg = Files.readAllBytes(saved(FILE).toPath());
        // The first two bytes are read unsigned and combined big-endian. A JPEG starts with the
        // marker 0xFFD8; byte 0xFF would read as -1 without the & 0xFF.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
    }

    @Test
    public void saveErrorPaths() throws Exception {
        PuzzleSolvedActivity a = solved();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        save(a, a.getString(R.string.sdcard_unmounted));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A plain file is created where the save folder belongs. The next save is then expected to
        // report save_image_error.
        File f = saved("");
        f.getParentFile().mkdirs();
        assertTrue(f.createNewFile());
        save(a, a.getString(R.string.save_image_error));
        f.delete();
        // After the file is removed, clearing the current puzzle model also yields
        // save_image_error.
        UIApplication.currentPuzzleModel = null;
        save(a, a.getString(R.string.save_image_error));
    }

    @Test
    public void shareOpensTheChooser() {
        PuzzleSolvedActivity a = solved();
        a.findViewById(R.id.imgShare).performClick();
        // The chooser wraps the send intent in its EXTRA_INTENT extra.
        Intent chooser = shadowOf(a).getNextStartedActivity(), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND + "text/plain", chooser.getAction() + send.getAction() + send.getType());
        // The shared text is the app name followed by the store link built from the package name.
        assertEquals(a.getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=" + a.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void morePuzzlesOpensTheStoreSearch() {
        PuzzleSolvedActivity a = solved();
        a.findViewById(R.id.imgMorePuzzles).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " market://search?q=pub:" + a.getString(R.string.morePuzzlesDevelopersName), store.getAction() + " " + store.getDataString());
    }

    @Test
    public void closeShowsItSolvedInItsPack() {
        // This walks the real flow. The pack screen at position 1 is opened, cell 2 is tapped, the
        // size screen is built from the intent that tap started, and Play is pressed. The solved
        // screen is then built with the model the tap left in currentPuzzleModel.
        ActivityController<PuzzlesByCategory> pack = PuzzlesByCategoryTest.visit(1);
        PuzzlesByCategory p = pack.get();
        PuzzlesByCategoryTest.tap(p, 2);
        PuzzleConfigActivity size = Robolectric.buildActivity(PuzzleConfigActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        // The pack screen is paused around the game and resumed at the end, as it would be when
        // the user leaves and comes back.
        pack.pause();
        size.findViewById(R.id.btnPlay).performClick();
        Intent play = shadowOf(size).getNextStartedActivity();
        PuzzleSolvedActivity a = game(UIApplication.currentPuzzleModel).setup().get();
        a.findViewById(R.id.btnClose).performClick();
        assertTrue(a.isFinishing());
        // The size screen gets RESULT_OK for its play intent and is expected to finish as well.
        shadowOf(size).receiveResult(play, Activity.RESULT_OK, null);
        assertTrue(size.isFinishing());
        pack.resume();
        assertEquals(R.drawable.puzzlesolved, shadowOf(PuzzlesByCategoryTest.cell(p, 2).stateIcon.getDrawable()).getCreatedFromResId());
    }
}
