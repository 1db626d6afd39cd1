/*
 * Results screen after a solve. It shows the image stored under "puzzleGameLocation", the time
 * passed as "elapsedChrono" and UIApplication.moveCount, along with banner and interstitial ads.
 * Buttons for more puzzles, sharing, saving the picture and closing go to separate listener
 * classes. A SpotlightView animation is set up through PuzzleSolvedSpotlightListener and
 * startSpotlightAnimation. On creation it recycles the shared tiled background bitmap, and on a
 * finishing stop it frees its own and SpotlightView's static bitmaps.
 */
package com.SolsaTra;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.SolsaTra.modelview.SpotlightView;
import com.SolsaTra.util.BitmapHelper;
import com.SolsaTra.util.ScaleType;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import games.jigsaw.puzzle.naru.R;

import java.util.concurrent.ExecutionException;

public class PuzzleSolvedActivity extends Activity {
	
	//Layout views
	ImageView btnClose;
	ImageView imgShare;
	ImageView imgMorePuzzles;
	ImageView imgSavePicture;
	ImageView imgPreview;

	//Layout texts
	TextView txtPuzzleSolved;
	TextView txtElapsedTime;
	TextView txtMoves;
	
	//Members
	Bitmap previewBitmap;
	Bitmap puzzleBitmap;
	
	//Ads
	AdView adView;
	InterstitialAd interstitialAd;
	
	/**
	 * While true, back presses are ignored.
	 */
	boolean finishing = false;
	
	/**
	 * The radius is three times the vertical span from the top of the time text to the bottom of
	 * the moves text: top 400 and bottom 520 give 360. The mask centre sits at the farther right
	 * edge of the two texts, at half the screen height.
	 */
	void startSpotlightAnimation(final SpotlightView spotlight){
		
		final View startView = findViewById(R.id.txtElispedTime);
		final View targetView = findViewById(R.id.txtMoves);
		
		//calculate radius
		final float maxRadius = (targetView.getBottom() - startView.getTop()) *3 ;
		
		//calculate location of start view
		 final float xStart = startView.getLeft();
		 final float yStart = UIApplication.screenHeight / 2;
		 
		 //calculate location of target view
		 final float xTarget = Math.max(startView.getRight(), targetView.getRight());
		 spotlight.setMaskX(xTarget);
		 spotlight.setMaskY(yStart);
		 
		 //fade in spotlight
		 ViewPropertyAnimator.animate(spotlight).alpha(1);
		 
		 // The runnable gets the target and start x and the radius to drive the spotlight motion.
		 runOnUiThread(new SpotlightAnimationRunnable(this, spotlight, xTarget, xStart, maxRadius));
	}

	/**
	 * Uses the zero-based index plus one: category "animals" with index 0 gives
	 * "animals_puzzle1.jpg".
	 */
	public String getPuzzleFileName(){
		StringBuilder builder = new StringBuilder();
		builder.append(UIApplication.currentPuzzleModel.category.name).append("_" ).append("puzzle").append(UIApplication.currentPuzzleModel.index+1).append(".jpg");
		return builder.toString();
	}
	
	/**
	 * SaveImageTask runs only when external storage is mounted; otherwise a short toast tells the
	 * player.
	 */
	public void savePuzzlePicture(String name) throws InterruptedException, ExecutionException {
		if(this.isExternalStorageMounted()){
			new SaveImageTask(this).execute(new String[0]);	
		}
		else Toast.makeText(PuzzleSolvedActivity.this, this.getString(R.string.sdcard_unmounted), Toast.LENGTH_SHORT).show();		
	}
	
	/**
	 * Helper method used to check if an SDCard can be accessed in writing mode
	 */
	public boolean isExternalStorageMounted()
	{
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Once finishing is set, presses do nothing; otherwise a loaded interstitial is shown and
		// the screen closes.
		if(!this.finishing){
			if(interstitialAd != null && interstitialAd.isLoaded()){
				interstitialAd.show();
			}
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puzzle_solved);
		
		// Recycles the shared tiled background bitmap and clears the reference.
		if(UIApplication.tiledBackgroundDrawable != null)	{
			if(UIApplication.tiledBackgroundDrawable.getBitmap() != null)
				UIApplication.tiledBackgroundDrawable.getBitmap().recycle();
			UIApplication.tiledBackgroundDrawable = null;
		}
		
		SpotlightView spotlight = (SpotlightView)findViewById(R.id.spotlight);
		spotlight.setAnimationSetupCallback(new PuzzleSolvedSpotlightListener(this));
		
		adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new PuzzleSolvedAdListener(this));
        
        //Interstitial Ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitialNum));
        AdRequest request = new AdRequest.Builder().build(); 
        interstitialAd.loadAd(request);
		
		//Construct the bitmap to display
		Bundle extras = this.getIntent().getExtras();
		String elapsedTime = extras.getString("elapsedChrono");
		
		// The preview is a square of 80% of screen width either way: on 1080 x 1920 the width is
		// 864 and the height 1152, so the bitmap is 864 x 864.
		int width = 80*UIApplication.screenWidth/100;
		int height = 60*UIApplication.screenHeight/100;
		
		SharedPreferences prefs = getSharedPreferences("shared_prefs", MODE_PRIVATE); 
		// Falls back to a fixed asset path when no location was stored.
		String puzzleLoc = prefs.getString("puzzleGameLocation", "categories/pack1/0.jpg");
		
		if(width < height){
			previewBitmap = BitmapHelper.loadBitmap(getApplicationContext(), puzzleLoc, width, width, ScaleType.FIT);
		}
		else {
			width = 80*UIApplication.screenWidth/100;
			previewBitmap = BitmapHelper.loadBitmap(getApplicationContext(), puzzleLoc, width, width, ScaleType.FIT);
		}
		
		//Setup the ImageView to holds the puzzle's image
		imgPreview = (ImageView)findViewById(R.id.imgPreview);
		imgPreview.setImageBitmap(previewBitmap);

		//Congratulations Message
		txtPuzzleSolved = (TextView)findViewById(R.id.txtPuzzleSloved);
		((UIApplication)getApplicationContext()).applyFont(txtPuzzleSolved);
		txtElapsedTime = (TextView)findViewById(R.id.txtElispedTime);
		// Shows the chronometer text received from the game screen.
		txtElapsedTime.setText(getString(R.string.txt_time) + " " + elapsedTime);
		
		txtMoves = (TextView)findViewById(R.id.txtMoves);
		// Shows the move counter kept in UIApplication.
		txtMoves.setText(getString(R.string.txt_numberOfMoves) + " " + UIApplication.moveCount);
		
		//Main menu
		btnClose = (ImageView)findViewById(R.id.btnClose);
		imgShare = (ImageView)findViewById(R.id.imgShare);
		imgMorePuzzles = (ImageView)findViewById(R.id.imgMorePuzzles);
		imgSavePicture = (ImageView)findViewById(R.id.imgSavePicture);

		//Setup the Events for the buttons
		imgMorePuzzles.setOnClickListener(new MorePuzzlesClickListener(this));
		
		imgShare.setOnClickListener(new ShareClickListener(this));
		
		imgSavePicture.setOnClickListener(new SaveImageClickListener(this));
		
		btnClose.setOnClickListener(new ExitClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(adView != null)
			adView.destroy();
	}

	@Override
	protected void onPause() {
        if(adView != null)
        adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

        if(adView != null)
        adView.resume();
		
		if(interstitialAd != null && !interstitialAd.isLoaded()){
	        AdRequest adRequest2 = new AdRequest.Builder().build();
	        interstitialAd.loadAd(adRequest2);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		
		//Release the bitmaps when leaving for good
		if(this.isFinishing()){
			// Only when leaving for good: each bitmap held here or in SpotlightView's static
			// fields is recycled and nulled.
			if(puzzleBitmap != null)
				puzzleBitmap.recycle();
			puzzleBitmap = null;
			if(previewBitmap != null)
				previewBitmap.recycle();
			previewBitmap = null;
			if(SpotlightView.drawingBitmap != null){
				SpotlightView.drawingBitmap.recycle();
				SpotlightView.drawingBitmap = null;
			}
			if(SpotlightView.spotBitmap != null){
				SpotlightView.spotBitmap.recycle();
				SpotlightView.spotBitmap = null;
			}
			if(SpotlightView.maskBitmap != null){
				SpotlightView.maskBitmap.recycle();
				SpotlightView.maskBitmap = null;
			}
			if(SpotlightView.overlayBitmap != null){
				SpotlightView.overlayBitmap.recycle();
				SpotlightView.overlayBitmap = null;
			}
			// Asks the JVM for a collection once the bitmaps are released; it is only a hint.
			System.gc();
		}
	}
}
