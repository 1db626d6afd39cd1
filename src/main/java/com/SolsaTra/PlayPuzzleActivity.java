/*
 * Runs one jigsaw game session. onCreate reads the image location, dimension and mode from the
 * launching Intent, registers itself as the static listener of PuzzleLoader and PuzzlePiece, and
 * starts a LoadingTimer. startGame either builds a new board or reloads one saved at the cache
 * path for that location and dimension. Once loading finishes, onPuzzleLoaded attaches the
 * PuzzleView and starts the chronometer from UIApplication.elapsedTime. Each join of pieces ends
 * in checkPuzzleSolved, which on full completion records progress in the "shared_prefs"
 * preferences and opens PuzzleSolvedActivity. onPause saves the board and stops the clock, and
 * onResume restarts it.
 */
package com.SolsaTra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolsaTra.model.Difficulty;
import com.SolsaTra.modelview.PuzzleCheckListener;
import com.SolsaTra.modelview.PuzzleLoadListener;
import com.SolsaTra.modelview.PuzzleLoader;
import com.SolsaTra.modelview.PuzzlePiece;
import com.SolsaTra.modelview.PuzzleView;
import com.nineoldandroids.view.ViewHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import games.jigsaw.puzzle.naru.R;

import java.io.File;
import java.util.Timer;

public class PlayPuzzleActivity extends Activity implements PuzzleLoadListener, PuzzleCheckListener{
	
	//Activities with results
	static final int PUZZLE_SOLVED = 10;
	
	//Game modes
	static final int PUZZLE_STATE_NEW = 100;
	/**
	 * The game mode comes from the Intent extra "puzzleGameMode", defaulting to PUZZLE_STATE_NEW,
	 * and decides in startGame whether a saved board is looked for.
	 */
	static final int PUZZLE_STATE_STARTED = 101;
	
	//Sounds
	private static final int SOUND_PUZZLE_PIECES_TOGETHER = 117;
	/**
	 * Sound ids handed to UIApplication.playSound: one for pieces joining, one for the finished
	 * puzzle.
	 */
	private static final int SOUND_PUZZLE_SOLVED = 119;
	
	//Dialog
	Dialog previewDialog;
	AlertDialog menuDialog;
	private AlertDialog.Builder menuBuilder;
	
	//Ads
	public static RelativeLayout rlAdViewHolder;
	InterstitialAd interstitialAd;
	AdView adView;
	
	//Widgets
	public PuzzleView puzzleView;
	private ImageView previewImage;
	private ImageView btnPause;
	private ImageView imgBannerShadow;
	/**
	 * Static, so it is reachable from other classes; it is bound in onCreate and read as text by
	 * onPuzzleSolved.
	 */
	public static Chronometer chronometer;
	TextView txtLoading;
	RelativeLayout rlRoot;
	RelativeLayout rlLoading;
	
	//Members
	private Difficulty difficulty;
	private String gameLocation;
	/**
	 * Replaced in onCreate by the "puzzleDimension" extra, which also defaults to 3, so an Intent
	 * without it gives a 3 x 3 board.
	 */
	int puzzleDimension = 3;
	private int gameMode = PUZZLE_STATE_NEW;
	/**
	 * Set in onPause and not read within this class.
	 */
	boolean paused = false;
	/**
	 * Stays false until onPuzzleLoaded; onStart shows the loading overlay while it is false.
	 */
	boolean puzzleReady = false;
	/**
	 * Guards onResume so a running chronometer is not given a new base.
	 */
	boolean timerRunning = false;
	
	/**
	 * Chooses between a fresh board and a saved one; a started game with no saved file falls back
	 * to a new board.
	 */
	void startGame(){
		// The file is built before branching but only consulted in the PUZZLE_STATE_STARTED
		// branch.
		final File file = new File(((UIApplication)getApplicationContext()).getCachePath(gameLocation, puzzleDimension));
		
		if(gameMode == PUZZLE_STATE_NEW){

			// A new game resets the shared time and move counters, so the solved screen shows this
			// game's figures only.
			UIApplication.elapsedTime = 0;
			UIApplication.moveCount = 0;
			
			puzzleView.newPuzzle(puzzleDimension, difficulty, gameLocation);
		}
		else if(gameMode == PUZZLE_STATE_STARTED){
			// Only an existing file is loaded; otherwise the else branch builds a new board with
			// the same dimension, difficulty and image.
			if(file != null && file.exists()){
				puzzleView.loadPuzzle(((UIApplication)getApplicationContext()).getCachePath(gameLocation, puzzleDimension));
			}
			else {
				puzzleView.newPuzzle(puzzleDimension, difficulty, gameLocation);
			}	
		}

	}
	
	//This callback is sent by the Puzzle View to this Activity when the puzzle
	//has been loaded into memory and scattered on the board.
	//This is the place to add the Puzzle View to the layout
	@Override
	public void onPuzzleLoaded() {
		puzzleReady = true;

		// Time from onCreate, which stamps sessionStartMillis, until the board is ready.
		UIApplication.sessionElapsedMillis = System.currentTimeMillis() - UIApplication.sessionStartMillis;

		// The view is created in onCreate but joins the layout only here, once pieces are
		// scattered.
		if(puzzleView != null){	
			RelativeLayout holder = (RelativeLayout)findViewById(R.id.rlPuzzleViewHolder);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			puzzleView.setLayoutParams(lp);
			holder.addView(puzzleView);
			
			//start the chronometer
			chronometer.setBase(SystemClock.elapsedRealtime() - UIApplication.elapsedTime);
			chronometer.start();
			timerRunning = true;
			
			int[] locations = new int[2];
			btnPause.getLocationOnScreen(locations);
			int left = locations[0];
			int top = locations[1];
			
			// Bounds scrolling by the pause button's bottom edge in its parent's coordinates.
			PuzzleView.setScrollLimits(btnPause.getBottom());
		}
		
		// The hint task runs after 100 ms on a java.util.Timer background thread, and only when
		// the loading overlay exists.
		if(rlLoading != null){
			ShowHintTask showHintTimer = new ShowHintTask(this);
			new Timer().schedule(showHintTimer, 100);
		}
	}
	
	//Called when pieces join; checks whether the whole puzzle is complete
	@Override
	public void checkPuzzleSolved() {
		// The solved check relies on the static puzzle of PuzzleView; with none loaded, joins are
		// ignored.
		if(PuzzleView.puzzle != null){
			// Completion must equal exactly 1 to count as solved; any lower value plays the
			// joining sound.
			if(PuzzleView.puzzle.getCompletion() ==  1){
				//the puzzle is solved
				onPuzzleSolved();
			}
			else	{
				((UIApplication)getApplicationContext()).playSound(SOUND_PUZZLE_PIECES_TOGETHER);		
			}
		}
	}
	
	//this is called when the puzzle is solved.
	void onPuzzleSolved()	{
		  ((UIApplication)getApplicationContext()).playSound(SOUND_PUZZLE_SOLVED);
		
		  // PuzzleSolvedActivity receives the time as the displayed chronometer text, for example
		  // "05:12", under "elapsedChrono".
		  Intent intent = new Intent(this, PuzzleSolvedActivity.class);
		  String elapsedTime = chronometer.getText().toString();
		  intent.putExtra("elapsedChrono", elapsedTime);
		  
		  //Save stats
		  SharedPreferences prefs = getSharedPreferences("shared_prefs", MODE_PRIVATE);
		  SharedPreferences.Editor prefsEditor = prefs.edit();
		  // Highest dimension counted as unlocked, 3 when never stored.
		  int lastDimensionSolved = prefs.getInt("lastDimensionSolved", 3);
		 
		  // Progress only rises: solving 3 x 3 raises it to 4 if 4 x 4 was solved before, else to
		  // 3; solving 4 x 4 raises it to 4; larger boards raise it to their own size. With a
		  // stored 6, solving 3 x 3 leaves 6.
		  if(puzzleDimension == 3){
			  prefsEditor.putBoolean("dim3x3", true);
			  if(prefs.getBoolean("dim4x4", false)){
				  if(lastDimensionSolved < 4)
					  prefsEditor.putInt("lastDimensionSolved", 4);
			  }
			  else {
				  if(lastDimensionSolved < 4)
					  prefsEditor.putInt("lastDimensionSolved", 3);
			  }
		  }
		  else if(puzzleDimension == 4){
			  prefsEditor.putBoolean("dim4x4", true);
			  if(lastDimensionSolved < 4)
				  prefsEditor.putInt("lastDimensionSolved", 4);
		  }
		  else {
			  if(lastDimensionSolved < puzzleDimension)
				  prefsEditor.putInt("lastDimensionSolved", puzzleDimension);
		  }
		  // commit writes synchronously, so the stats are stored before the next activity starts.
		  prefsEditor.commit();
		  
		  startActivity(intent);
		 
		  // The caller receives RESULT_OK while this activity closes behind the solved screen.
		  setResult(Activity.RESULT_OK);
		  finish();
	}
	
	/**
	 * Finishes this activity when a child activity started with
	 * PUZZLE_SOLVED returns RESULT_OK
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch( requestCode) {
		case PUZZLE_SOLVED:
			if(resultCode == RESULT_OK)
				finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The interstitial is shown only if already loaded; finish runs either way.
		if(this.interstitialAd != null && interstitialAd.isLoaded()){
			interstitialAd.show();
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solve);
		
		//Setup the banner
		this.imgBannerShadow = (ImageView)findViewById(R.id.imgBanerShadow);
		// The banner shadow is drawn at half opacity.
		ViewHelper.setAlpha(imgBannerShadow, 0.5f);
		
		//Ads
		adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        adView.setAdListener(new PlayAdListener(this));
        
        //Interstitial Ad
        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from the string resource interstitialNum.
        interstitialAd.setAdUnitId(getString(R.string.interstitialNum));
        AdRequest request = new AdRequest.Builder().build(); 
        // Loaded early so it may be ready by the time the player presses back.
        interstitialAd.loadAd(request);
		
		//Setup text widgets
		txtLoading = (TextView)findViewById(R.id.txtLoading);
		((UIApplication)getApplicationContext()).applyFont(txtLoading);
		
		btnPause = (ImageView)findViewById(R.id.btnPause);
		if(btnPause != null) {
			btnPause.setOnClickListener(new PausePuzzleListener(this));
		}
		
		//Setup the preview image widget in the context menu
		Button menuButton = (Button)findViewById(R.id.menu);
		menuBuilder = new AlertDialog.Builder(this);

		// Inflated with no parent so it can be the whole content of the preview dialog.
		previewImage = (ImageView)getLayoutInflater().inflate(R.layout.preview_puzzle,  null);
		previewImage.setImageBitmap(UIApplication.previewBitmap);
		previewDialog = new Dialog(this);
		// requestFeature has to run before setContentView on that window; Android rejects it
		// afterwards.
		previewDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		previewDialog.setContentView(previewImage);
		previewImage.setOnClickListener(new PreviewClickListener(this));
		
		//Build the Menu Dialog
		CharSequence[] items = 	{getString(R.string.show_cover), getString(R.string.solve), getString(R.string.reset)};
		// MenuItemClickListener receives the index of the picked item in this order: cover, solve,
		// reset.
		menuBuilder.setItems(items, new MenuItemClickListener(this));
		menuDialog = menuBuilder.create();
		menuButton.setOnClickListener(new MenuClickListener(this));
		
		//Ad View
        rlAdViewHolder = (RelativeLayout)findViewById(R.id.rlAdViewHolder);
        
		//Setup the background
		rlRoot = (RelativeLayout)findViewById(R.id.rlRoot);
		if(rlRoot != null) 	{
	        ((UIApplication)getApplicationContext()).setTiledBackground(rlRoot);
		}
		
		rlLoading = (RelativeLayout)findViewById(R.id.rlLoading);
			
		//Remember when loading started
		UIApplication.sessionStartMillis = System.currentTimeMillis();	
		
		//Set myself as the listener of events from the puzzle view.
		PuzzleLoader.listener = this;
		// Both listeners are static, so the most recently created activity receives load and join
		// callbacks; they must be set before loading begins.
		PuzzlePiece.listener = this;
		
		//Retrieve the arguments
 		Intent intent = getIntent();
		puzzleDimension = intent.getIntExtra("puzzleDimension", 3);
		gameLocation = intent.getStringExtra("puzzleGameLocation");
		gameMode = intent.getIntExtra("puzzleGameMode", PUZZLE_STATE_NEW);

		//Update the gameState in preference settings
		SharedPreferences prefs = getSharedPreferences("shared_prefs", MODE_PRIVATE); 
		SharedPreferences.Editor prefsEditor = prefs.edit();
		// PuzzleSolvedActivity reads this key to load the finished image.
		prefsEditor.putString("puzzleGameLocation", gameLocation);
		prefsEditor.commit();
		
		// Difficulty is fixed to EASY here; only onRestoreInstanceState sets another value.
		difficulty = Difficulty.EASY;

		
		chronometer = (Chronometer)findViewById(R.id.chronometer);
		// Built on the application context and attached to the layout later, in onPuzzleLoaded.
		puzzleView = new PuzzleView(this.getApplicationContext());
	 
		//Start the loading timer
		new LoadingTimer(this, 300L, 100L).start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(adView != null)
			adView.destroy();
	}
	
	//As we go to the background, we should stop the chronometer 
	//so that the timer would not run any more
	@Override
	public void onPause() {
		super.onPause();
		
		if(adView != null)
        adView.pause();
		
		//Save the puzzle state
		puzzleView.savePuzzle(((UIApplication)getApplicationContext()).getCachePath(gameLocation, puzzleDimension));
		
		// The board was just saved to the path that startGame and onRestoreInstanceState read;
		// clearing timerRunning lets onResume restart the clock.
		chronometer.stop();
		timerRunning = false;
		paused = true;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// Keys match those written in onSaveInstanceState.
		gameLocation = savedInstanceState.getString("puzzleGameLocationInAssetFolder");
		puzzleDimension = savedInstanceState.getInt("puzzleDimension");
		difficulty = Difficulty.fromString(savedInstanceState.getString("difficulty"));
		// Reloads the board from the file that savePuzzle wrote in onPause.
		puzzleView.loadPuzzle(((UIApplication)getApplicationContext()).getCachePath(gameLocation, puzzleDimension));
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// A new interstitial request is sent only when none is loaded yet.
		if(interstitialAd != null && !interstitialAd.isLoaded()){
	        AdRequest adRequest2 = new AdRequest.Builder().build();
	        interstitialAd.loadAd(adRequest2);
		}
		
		if(adView != null)
	        adView.resume();
		
		//Setup the background
		if(rlRoot != null) 	{
	        ((UIApplication)getApplicationContext()).setTiledBackground(rlRoot);
		}
		
		//start the chronometer
		if(chronometer != null && !timerRunning){
			// On first launch this runs before the board is ready, and onPuzzleLoaded sets the
			// base again once it is.
			chronometer.setBase(SystemClock.elapsedRealtime() - UIApplication.elapsedTime);
			chronometer.start();
			timerRunning = true;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Stored under a different key from the one read out of the Intent; onRestoreInstanceState
		// reads this one.
		outState.putString("puzzleGameLocationInAssetFolder", gameLocation);
		outState.putInt("puzzleDimension", puzzleDimension);
		outState.putString("difficulty", difficulty.toString());
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Until the board loads, the loading overlay is forced visible and fully opaque.
		if(!puzzleReady){
			rlLoading.setVisibility(View.VISIBLE);
			ViewHelper.setAlpha(rlLoading, 1);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		
		// The puzzle view is released only when the activity is finishing, not when it merely goes
		// to the background.
		if(this.isFinishing())	{
			if(puzzleView != null)
				puzzleView.release();
		}
	}
}
