package com.SolsaTra;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolsaTra.model.PackType;
import com.SolsaTra.model.PuzzleState;
import com.SolsaTra.modelview.CategoryItem;
import com.SolsaTra.modelview.PuzzleItem;

import games.jigsaw.puzzle.naru.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The application: screen size, settings, the two packs, sounds, the title font, tiled
 * backgrounds, the pictures and counters shared by the screens, and the packs' state files.
 */
public class UIApplication extends Application {

	public static int screenWidth, screenHeight;

	//The grid's pictures, and the one being played
	public static ArrayList<PuzzleItem> puzzleModels;
	public static PuzzleItem currentPuzzleModel;

	//The size screen's preview and the picture that the game cuts
	public static Bitmap previewBitmap, puzzleBitmap;
	public static int lastPuzzleDimension;

	//The game's time (ms), moves and loading time
	public static long elapsedTime, sessionStartMillis, sessionElapsedMillis;
	public static int moveCount;

	//The new-puzzle notification's counter ("Brojac")
	public static int notificationCounter;

	public static BitmapDrawable tiledBackgroundDrawable;
	static final int[] TILED_BACKGROUNDS = {R.drawable.bgd_tile1, R.drawable.bgd_tile2, R.drawable.bgd_tile3};
	BitmapDrawable[] tiledBackgrounds;
	int tiledBackgroundIndex = 0;

	//playSound's ids and their sounds
	static final int[][] SOUNDS = {{111, R.raw.sound_seek}, {112, R.raw.sound_click}, {113, R.raw.sound_open},
			{114, R.raw.sound_denied}, {115, R.raw.sound_start}, {117, R.raw.sound_join}, {119, R.raw.sound_solved},
			{121, R.raw.sound_toggle}, {122, R.raw.sound_restore}};
	SoundPool soundPool;
	final SparseIntArray sounds = new SparseIntArray();
	public boolean soundOn = true;

	Typeface font;

	public SharedPreferences preferences;
	public SharedPreferences.Editor preferencesEditor;
	public ArrayList<CategoryItem> puzzlePacks;

	@Override
	public void onCreate() {
		super.onCreate();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		preferences = getSharedPreferences("shared_prefs", MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		puzzlePacks = new ArrayList<CategoryItem>();
		puzzlePacks.add(new CategoryItem(this, "pack1", PackType.FREE_PACK));
		puzzlePacks.add(new CategoryItem(this, "pack2", PackType.FREE_PACK));

		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int[] sound : SOUNDS)
			sounds.put(sound[0], soundPool.load(this, sound[1], 1));

		new BitmapLoadTask(this).execute(new CategoryItem[0]);
	}

	public ArrayList<CategoryItem> getPuzzlePacks() {
		return puzzlePacks;
	}

	public void playSound(int id) {
		if (soundOn)
			soundPool.play(sounds.get(id), 1f, 1f, 0, 0, 1f);
	}

	public void setupSoundIcon(ImageView icon) {
		updateSoundIcon(icon);
	}

	public void updateSoundIcon(ImageView icon) {
		icon.setImageResource(soundOn ? R.drawable.sound_on : R.drawable.sound_off);
	}

	public void applyFont(TextView text) {
		if (font == null)
			font = Typeface.createFromAsset(getAssets(), "fonts/title.ttf");
		text.setTypeface(font);
	}

	/**
	 * Runs on BitmapLoadTask's worker thread, and again whenever the current one is missing.
	 */
	public BitmapDrawable[] loadTiledBackgrounds() {
		BitmapDrawable[] drawables = new BitmapDrawable[TILED_BACKGROUNDS.length];
		for (int i = 0; i < drawables.length; i++) {
			drawables[i] = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), TILED_BACKGROUNDS[i]));
			drawables[i].setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		tiledBackgrounds = drawables;
		tiledBackgroundDrawable = drawables[tiledBackgroundIndex];
		return drawables;
	}

	public void setTiledBackground(View layout) {
		//PuzzleSolvedActivity recycles the current one
		if (tiledBackgroundDrawable == null || tiledBackgroundDrawable.getBitmap().isRecycled())
			loadTiledBackgrounds();
		layout.setBackgroundDrawable(tiledBackgroundDrawable);
	}

	public void nextTiledBackground(View layout) {
		tiledBackgroundIndex = (tiledBackgroundIndex + 1) % TILED_BACKGROUNDS.length;
		tiledBackgroundDrawable = tiledBackgrounds == null ? null : tiledBackgrounds[tiledBackgroundIndex];
		setTiledBackground(layout);
	}

	/**
	 * The external cache when storage is mounted, else the internal one, ending in "/".
	 */
	String cacheRoot() {
		File dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? getExternalCacheDir() : getCacheDir();
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * The folder of a pack's state file, as PuzzlesByCategory names it.
	 */
	public String getCacheDirForName(String name) {
		return cacheRoot() + name + "/";
	}

	/**
	 * The folder of a saved game, as PuzzleConfigActivity names it.
	 */
	public String getCachePath(String location, int dimension) {
		return cacheRoot() + location + "/" + dimension + "/";
	}

	/**
	 * The states in folder's .data.txt, one a line; null when there is no such file.
	 */
	PuzzleState[] readPuzzleStates(String folder) {
		File file = new File(folder, ".data.txt");
		if (!file.exists())
			return null;
		ArrayList<PuzzleState> states = new ArrayList<PuzzleState>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				states.add(PuzzleState.valueOf(line));
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return states.toArray(new PuzzleState[states.size()]);
	}

	/**
	 * Sets the state at index in folder's file (or, with no file yet, in the states of
	 * puzzleModels) unless state is null, and writes them all. Before any pack is shown there
	 * are no states to write.
	 */
	public void savePuzzleState(Context context, String folder, int index, PuzzleState state) {
		PuzzleState[] states = readPuzzleStates(folder);
		if (states == null && puzzleModels == null)
			return;
		if (states == null)
			states = getPuzzleStates();
		if (state != null)
			states[index] = state;
		new File(folder).mkdirs();
		try {
			FileWriter writer = new FileWriter(new File(folder, ".data.txt"));
			for (PuzzleState puzzleState : states)
				writer.write(puzzleState.name() + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads folder's file into the items' states, and makes them puzzleModels.
	 */
	public void loadPuzzleStates(Context context, String folder, ArrayList<PuzzleItem> items) {
		PuzzleState[] states = readPuzzleStates(folder);
		for (int i = 0; states != null && i < states.length && i < items.size(); i++)
			items.get(i).state = states[i];
		puzzleModels = items;
	}

	public PuzzleState[] getPuzzleStates() {
		PuzzleState[] states = new PuzzleState[puzzleModels.size()];
		for (int i = 0; i < states.length; i++)
			states[i] = puzzleModels.get(i).state;
		return states;
	}
}
