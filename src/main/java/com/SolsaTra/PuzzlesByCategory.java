/*
 * Shows the puzzles of one pack, picked by index from the application's pack list, as a grid under
 * a banner ad. Setup resolves the pack, then lists its asset folder to build matching local and
 * asset path arrays and one PuzzleItem per file. Each item's starting state depends on whether a
 * cached ".data.txt" file exists. The grid adapter is built from the asset paths and the
 * application's puzzle states. selectedIndex picks the entry openPuzzle launches and the position
 * the grid scrolls to on resume, and onResume reloads saved states so progress made elsewhere
 * shows.
 */
package com.SolsaTra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolsaTra.modelview.CategoryItem;
import com.SolsaTra.modelview.PuzzleItem;
import com.SolsaTra.model.PackType;
import com.SolsaTra.model.PuzzleState;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.nineoldandroids.view.ViewHelper;

import games.jigsaw.puzzle.naru.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PuzzlesByCategory extends Activity {
	PuzzleGridAdapter puzzleAdapter;
	public GridView puzzleGrid;
	RelativeLayout rootLayout;
	ImageView bannerShadow;
	AdView adView;
	View leftOfGrid,rightOfGrid;
	int selectedIndex=0,extraIndex=0;
	String assetCategoryPath;
	ArrayList<PuzzleItem> puzzleItems = new ArrayList<PuzzleItem>();
	TextView categoryTitle;
	TextView infoText;
	String localCategoryPath;
	String[] localPaths,assetPaths;
	CategoryItem category;
	boolean alarmStarted = false;
	PackType packType;
	/**
	 * Uses the external cache directory when storage is mounted, otherwise the internal one; the
	 * result ends with a slash, e.g. dir "pack1" gives ".../cache/pack1/".
	 */
	private String getCacheDirPath(String dir) {

		String cachePath;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cachePath = getExternalCacheDir().getAbsolutePath() + "/" + dir
					+ "/";
		} else {
			cachePath = getCacheDir().getAbsolutePath() + "/" + dir + "/";

		}
		return cachePath;
	}
	/**
	 * The same file name fills slot i of localPaths, assetPaths and the item list, so a grid
	 * position maps to one entry in all three; if listing throws or finds nothing, the method
	 * returns with the arrays still null and no items added.
	 */
	private void loadPackItems(String folder){
		AssetManager assetManager = getAssets();
		String[] packFiles = null;
        try {
	          packFiles = assetManager.list(folder);
	          
        } catch (IOException e){
     
          e.printStackTrace();
        }
        boolean cacheFileExist = hasDataFile();
        if(packFiles != null && packFiles.length > 0){
        	assetPaths = new String[packFiles.length];
        	localPaths = new String[packFiles.length];
        	for(int i=0;i< packFiles.length;i++){
        		localPaths[i] =  localCategoryPath+File.separatorChar+packFiles[i];
        		assetPaths[i] = assetCategoryPath+"/"+packFiles[i];
        		// Without a cache file, only a FREE_PACK pack gets items: indexes 0 to 4 start
        		// NONE and the rest LOCKED, so eight files give five open and three locked; other
        		// pack types add nothing here.
        		if (!cacheFileExist) {
    				getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
    				if(category.packType==PackType.FREE_PACK){
	    				if (i >= 5) {
	    		             
	    						puzzleItems.add(new PuzzleItem(i,category,localPaths[i],
	    								PuzzleState.LOCKED));
	    					
	    				} else
	    					puzzleItems.add(new PuzzleItem(i,category,localPaths[i],
    								PuzzleState.NONE));
    				}
        		} else {
        			// With a cache file every entry starts NONE, because the saved states loaded
        			// below replace these defaults.
        			puzzleItems.add(new PuzzleItem(i,category,localPaths[i],
    								PuzzleState.NONE));
        		}
        	}
        } else {
        	return;
        }
        if (cacheFileExist) {

    		((UIApplication) getApplicationContext()).loadPuzzleStates(getApplicationContext(), getCacheDirPath(category.name), puzzleItems);
    	} else {
    		UIApplication.puzzleModels = puzzleItems;
    		
    		((UIApplication) getApplicationContext()).savePuzzleState(PuzzlesByCategory.this, 
    				((UIApplication) getApplicationContext()).getCacheDirForName("assets://categories/pack1".substring(20)), 0,
    				null);
    		((UIApplication) getApplicationContext()).savePuzzleState(PuzzlesByCategory.this, 
    				((UIApplication) getApplicationContext())
    				.getCacheDirForName("assets://categories/pack2".substring(20)), 0,
    				null);
    		
    	}
		
		
	}
	/**
	 * Order matters: category and the paths must be set before loadPackItems, which reads them and
	 * hasDataFile, and the adapter needs the assetPaths that loadPackItems fills.
	 */
	void setupViews(){
		
		bannerShadow = (ImageView) findViewById(R.id.imgBanerShadow);
		ViewHelper.setAlpha(bannerShadow, 0.5f);
		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		adView.setAdListener(new PuzzlesByCategoryAdListener(PuzzlesByCategory.this));
		// A missing extra falls back to pack 0; titles are set only for indexes 0 and 1.
		int index = getIntent().getIntExtra("selectedCategoryIndex", 0);
		category = ((UIApplication) getApplicationContext())
				.getPuzzlePacks().get(index);
		assetCategoryPath = category.assetUri;
		packType = category.packType;
		localCategoryPath = category.assetFolder;
		rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
		
		leftOfGrid = findViewById(R.id.leftOfGrid);
		rightOfGrid = findViewById(R.id.rightOfGrid);
		puzzleGrid = (GridView) findViewById(R.id.categoryGrid);
		
		categoryTitle = (TextView) findViewById(R.id.txtCategoryTitle);
		infoText = (TextView) findViewById(R.id.txtInfo);
		
		((UIApplication)getApplicationContext()).applyFont(categoryTitle);
		if (index == 0) {
			categoryTitle.setText(getString(R.string.catPack1Title));
			infoText.setText(getString(R.string.catPackDesc));
		} else if (index == 1) {
			categoryTitle.setText(getString(R.string.catPack2Title));
			infoText.setText(getString(R.string.catPackDesc));
		}
		 
			SharedPreferences prefs = getSharedPreferences(
					"shared_prefs", Context.MODE_PRIVATE);
		// The key defaults to true, so the first visit schedules the notification and stores
		// false, and later visits skip scheduling.
		alarmStarted = prefs.getBoolean("alarmStarted", true);	
			
		
	
		
		if (alarmStarted) {
			AlarmScheduler alarm = new AlarmScheduler(this);
			alarm.scheduleNotification();
			alarmStarted = false;
			// We need an editor object to make changes
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("alarmStarted",false);
			edit.commit();
			edit.apply();
		}
		loadPackItems(localCategoryPath);
		puzzleAdapter = new PuzzleGridAdapter(PuzzlesByCategory.this,
				assetPaths,
				((UIApplication) getApplicationContext()).getPuzzleStates()
				,category);

		puzzleGrid.setAdapter(puzzleAdapter);
		puzzleGrid.setOnItemClickListener(new PuzzlesByCategoryItemClickListener(PuzzlesByCategory.this));
		
	}
	/**
	 * Passes the local path and publishes the matching PuzzleItem through a static field, so
	 * selectedIndex must be valid for both localPaths and puzzleItems.
	 */
	void openPuzzle(){
		Intent i = new Intent(PuzzlesByCategory.this,
				PuzzleConfigActivity.class);

		i.putExtra("puzzleGameLocationInAssetFolder", localPaths[selectedIndex]);
		UIApplication.currentPuzzleModel = puzzleItems.get(selectedIndex);
		startActivity(i); 
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	/**
	 * The presence of this file decides whether loadPackItems uses saved states or default locks.
	 */
	boolean hasDataFile(){
		File file = new File(getCacheDirPath(category.name)+"/"+".data.txt");
		if(file != null && file.exists())
			return true;
		else 
			return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puzzles_by_category);
		setupViews();
		
		
		
		
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	protected void onPause() {
		
		// The ad is paused before super.onPause and resumed only after super.onResume.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(rootLayout != null)
			((UIApplication) getApplicationContext()).setTiledBackground(rootLayout);
		
		// States are reloaded only once puzzleModels holds items, and a new adapter is built so
		// the grid picks up the refreshed state list rather than the one captured at setup.
		if(UIApplication.puzzleModels != null && UIApplication.puzzleModels.size() > 0){
			((UIApplication) getApplicationContext()).loadPuzzleStates(getApplicationContext(), getCacheDirPath(category.name), puzzleItems);
			if(puzzleGrid != null && puzzleAdapter != null){
				puzzleAdapter = new PuzzleGridAdapter(PuzzlesByCategory.this,
						assetPaths,
						((UIApplication) getApplicationContext()).getPuzzleStates()
						,category);
				
				puzzleGrid.setAdapter(puzzleAdapter);
				puzzleAdapter.notifyDataSetChanged();
			}
		}
			
		// Returns the grid to the puzzle last selected.
		if(puzzleGrid != null)
			puzzleGrid.smoothScrollToPosition(selectedIndex);
		if (adView != null) {
			adView.resume();
		}
		
	}

	
}
