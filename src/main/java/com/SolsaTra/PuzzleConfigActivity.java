/*
 * Settings screen shown before a game for one image. It reads the last dimension played and the
 * unlock flags from "shared_prefs", shows the piece count and seek bar, loads preview and puzzle
 * bitmaps into UIApplication's static fields, and shows Resume only when a saved-game cache
 * directory exists for that image and dimension. Separate listener classes handle play, resume,
 * the seek bar and closing. A PUZZLE_SOLVED reply with RESULT_OK marks the current puzzle model
 * solved, deletes its cache and closes the screen. The shared bitmaps are recycled and nulled on
 * back, on destroy and on a finishing stop.
 */
package com.SolsaTra;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.SolsaTra.model.PuzzleState;
import com.SolsaTra.util.BitmapHelper;
import com.SolsaTra.util.BitmapLoader;
import com.SolsaTra.util.ScaleType;
import com.nineoldandroids.view.ViewHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import games.jigsaw.puzzle.naru.R;

import java.io.File;

public class PuzzleConfigActivity extends Activity{
	
	//Activities with results
	static final int PUZZLE_SOLVED = 11;
	
	//Layout Widgets
	RelativeLayout rlRoot;
	ImageView btnClose;
	ImageView imgPreview;
	ImageView imgBannerShadow;
	TextView txtPuzzleDimension;
	TextView txtSettingsTitle;
	SeekBar seekBar;
	Button btnPlay;
	Button btnResume;
	//Ads
	AdView adView;
	
	//Members
	String gameLocation = "";
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Progress values written by PlayPuzzleActivity and loaded in onCreate.
	 */
	int lastDimensionSolved = 3;
	/**
	 * Dimension used for the cache path in updateButtons and when deleting the cache after a
	 * solve.
	 */
	int lastPuzzleDimension;
	boolean dim3x3Solved = false;
	boolean dim4x4Solved = false;
	
	/**
	 * Builds a directory path from the cache root, the image location and the dimension: root
	 * "/c/cache", location "categories/pack1/0.jpg" and dimension 4 give
	 * "/c/cache/categories/pack1/0.jpg/4/".
	 */
	private String buildCachePath(String gameLocationInAsset, int puzzleDimension){
		StringBuilder cachePathBuilder = new StringBuilder();
		// External cache when storage is mounted, internal cache otherwise.
		if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String absPath = this.getExternalCacheDir().getAbsolutePath();
			absPath += "/" ;
			cachePathBuilder.append(absPath).append(gameLocationInAsset).append("/").append(puzzleDimension).append("/");
		}
		else {
			String absPath = this.getCacheDir().getAbsolutePath();
			absPath += "/";
			cachePathBuilder.append(absPath).append(gameLocationInAsset).append("/").append(puzzleDimension).append("/");
		}
		return cachePathBuilder.toString();
	}
	
	/**
	 * Depth-first, so a directory's children are removed before the directory itself.
	 */
	void deleteRecursively(File dir) {
		if (dir.isDirectory()) {
			for (File child: dir.listFiles())
				 deleteRecursively(child);
		}
		dir.delete();
	}
	
	void updateButtons(String gameLocationInAsset, int puzzleDimension){
		File cacheFile = new File(buildCachePath(gameLocationInAsset, puzzleDimension));
		// A saved game shows Resume and turns Play into the restart graphic; with no save, Resume
		// is gone and Play keeps its play graphic.
		if(cacheFile != null && cacheFile.exists()){
			btnResume.setVisibility(View.VISIBLE);
			btnPlay.setBackgroundResource(R.drawable.btn_restart_selector);
		}
		else {
			btnPlay.setBackgroundResource(R.drawable.btn_play_selector);
			btnResume.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch( requestCode) {
		case PUZZLE_SOLVED:
			if(resultCode == RESULT_OK)	{
				if(UIApplication.currentPuzzleModel != null){
					// The state is written only when it changes, so solving an already solved
					// puzzle does not save it again.
					if(UIApplication.currentPuzzleModel.state != PuzzleState.SOLVED){
						UIApplication.currentPuzzleModel.state = PuzzleState.SOLVED;
						((UIApplication)getApplicationContext()).savePuzzleState(this, ((UIApplication)getApplicationContext()).getCacheDirForName(UIApplication.currentPuzzleModel.category.name),
								UIApplication.currentPuzzleModel.index, PuzzleState.SOLVED);
					}

					//Remove the cache
					File cacheFile = new File(buildCachePath(gameLocation, lastPuzzleDimension));
					// Deletes the save for the dimension held in lastPuzzleDimension at this
					// moment.
					if(cacheFile != null && cacheFile.exists()){
						deleteRecursively(cacheFile);
					}
				}
				
				// Reached whether or not a current puzzle model exists.
				finish();
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Recycled before the screen closes and then nulled, so later checks see no bitmap.
		if(UIApplication.puzzleBitmap != null && !UIApplication.puzzleBitmap.isRecycled())
			UIApplication.puzzleBitmap.recycle();
		UIApplication.puzzleBitmap = null;
		
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puzzle_config);
		
		//Load Settings
		 prefs = getSharedPreferences("shared_prefs", MODE_PRIVATE); 
		 prefsEditor = prefs.edit();
		 
		// Defaults to 4 when no game has been played yet.
		lastPuzzleDimension = prefs.getInt("lastPuzzleDimensionPlayed", 4);
		// Copied into UIApplication, where other classes can read it.
		UIApplication.lastPuzzleDimension = lastPuzzleDimension;
		
		imgBannerShadow = (ImageView)findViewById(R.id.imgBanerShadow);
		ViewHelper.setAlpha(imgBannerShadow, 0.5f);
		
		adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new PuzzleConfigAdListener(this));
		
		Intent intent = getIntent();
		gameLocation = intent.getStringExtra("puzzleGameLocationInAssetFolder");
		
		rlRoot = (RelativeLayout)findViewById(R.id.rlRoot);
		
		//Widgets
		btnPlay = (Button)findViewById(R.id.btnPlay);
		btnResume  = (Button)findViewById(R.id.btnResume);
		btnClose = (ImageView)findViewById(R.id.btnClose);
		imgPreview = (ImageView)findViewById(R.id.imgPreview);
		txtSettingsTitle = (TextView)findViewById(R.id.txtSettingsTitle);

		((UIApplication)getApplicationContext()).applyFont(txtSettingsTitle);
		
		txtPuzzleDimension = (TextView)findViewById(R.id.txtPuzzleDimension);
		StringBuilder builder = new StringBuilder();
		// With dimension 4 this gives "4 x 4 = 16 " followed by the pieces text, after the
		// dimension label.
		builder.append(getString(R.string.txt_puzzle_dim)).append(" ").append(
				String.format("%d x %d = %d " + getString(R.string.txt_puzzle_pieces), 
						lastPuzzleDimension, lastPuzzleDimension, lastPuzzleDimension*lastPuzzleDimension));
		txtPuzzleDimension.setText(builder.toString());
		
		seekBar = (SeekBar)findViewById(R.id.seekBar);
		// The seek bar starts at 3: progress 0 means 3 x 3, so dimension 4 sets progress 1.
		seekBar.setProgress(lastPuzzleDimension-3);

		dim3x3Solved = prefs.getBoolean("dim3x3", false);
		dim4x4Solved = prefs.getBoolean("dim4x4", false);
		lastDimensionSolved = prefs.getInt("lastDimensionSolved", 3);
		
		try {
			// Width is 70% of screen width and height is seven times screen width; at 1080 this
			// asks for 756 by 7560. If any load throws, both bitmaps are loaded again by
			// BitmapLoader.
			UIApplication.previewBitmap = BitmapHelper.loadBitmap(this.getApplicationContext(), gameLocation, 70*UIApplication.screenWidth/100, 70*UIApplication.screenWidth/10, ScaleType.FIT);		

			UIApplication.puzzleBitmap = BitmapLoader.loadPuzzleBitmap(this.getApplicationContext(), gameLocation, 70*UIApplication.screenWidth/100, 70*UIApplication.screenWidth/10);
		} catch (Exception e) {	
			UIApplication.previewBitmap = BitmapLoader.loadBitmap(this.getApplicationContext(), gameLocation, 70*UIApplication.screenWidth/100, 70*UIApplication.screenWidth/10);
			UIApplication.puzzleBitmap = BitmapLoader.loadPuzzleBitmap(this.getApplicationContext(), gameLocation, 70*UIApplication.screenWidth/100, 70*UIApplication.screenWidth/10);
		}
		
		// Leaves the preview empty when no bitmap could be loaded.
		if(UIApplication.previewBitmap != null)
			imgPreview.setImageBitmap(UIApplication.previewBitmap);
		
		updateButtons(gameLocation, lastPuzzleDimension);
		
		//Events
		btnPlay.setOnClickListener(new PuzzleConfigPlayClickListener(this));
		
		btnResume.setOnClickListener(new PuzzleConfigModeClickListener(this));
		
		seekBar.setOnSeekBarChangeListener(new PuzzleConfigSeekBarListener(this));
		
		btnClose.setOnClickListener(new PuzzleConfigCloseClickListener(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(adView != null)
			adView.destroy();
		
		if(UIApplication.puzzleBitmap != null && !UIApplication.puzzleBitmap.isRecycled())
			UIApplication.puzzleBitmap.recycle();
		UIApplication.puzzleBitmap = null;
	}

	@Override
	protected void onPause() {
        if(adView != null)
        adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
        if(adView != null)
        adView.resume();
		
		// Refreshes the buttons on return, for example after a game left a save behind.
		if(gameLocation != null){
			updateButtons(gameLocation, lastPuzzleDimension);
		}
		
		//Setup the background
		if(rlRoot != null)	{
	        ((UIApplication)getApplicationContext()).setTiledBackground(rlRoot);
		}
		
		//Reload the bitmaps if they were released
		if(UIApplication.previewBitmap == null){
			// Bitmaps are loaded again when something has nulled them.
			UIApplication.previewBitmap = BitmapHelper.loadBitmap(this.getApplicationContext(), gameLocation, 70*UIApplication.screenWidth/100, 70*UIApplication.screenWidth/10, ScaleType.FIT);
		}
		
		if(UIApplication.puzzleBitmap == null){
			UIApplication.puzzleBitmap = BitmapLoader.loadPuzzleBitmap(this.getApplicationContext(), gameLocation, 70*UIApplication.screenWidth/100, 70*UIApplication.screenWidth/10);
		}

	
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		
		// The preview bitmap is released only when this screen is finishing.
		if(this.isFinishing()){
			if(UIApplication.previewBitmap != null && !UIApplication.previewBitmap.isRecycled())
				UIApplication.previewBitmap.recycle();
			UIApplication.previewBitmap = null;
		}
	}
}
