/*
 * Pause screen shown over a running puzzle. onCreate reads the elapsed time from the launching
 * intent's "elapsedChrono" extra, and the move count and preview image from static UIApplication
 * fields. It shows them with a banner ad and wires the sound, background, share, more-puzzles,
 * close and resume buttons to listeners. pauseActive starts true and blocks back presses, and a
 * PausedImageRestoreTimer is started with 2000 and 1000 ms. The interstitial is loaded in onCreate
 * and requested again on resume whenever it is not loaded.
 */
package com.SolsaTra;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nineoldandroids.view.ViewHelper;

import games.jigsaw.puzzle.naru.R;

public class PausedPuzzleGameActivity extends Activity {
	
	ImageView closeButton, resumeButton, soundImage, bgdImage, shareImage, morePuzzlesImage, previewImage, bannerShadowImage;
	RelativeLayout rootLayout;
	TextView pausedTitleText, elapsedTimeText, movesText;
    InterstitialAd interstitialAd;
    AdView bannerAd;
	
	/**
	 * Set true in onCreate; onBackPressed finishes the activity only while this is false.
	 */
	boolean pauseActive = false;
	
	@Override
	public void onBackPressed()
	{       
	    if (!pauseActive)
	    {
	    	finish();
	    }
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paused_puzzle_game);
        
        interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId(getString(R.string.interstitialNum));
	    interstitialAd.loadAd(new AdRequest.Builder().build());
	    
	    bannerShadowImage = (ImageView)findViewById(R.id.imgBanerShadow); 
	    
	    ViewHelper.setAlpha(bannerShadowImage, 0.5f);
	    
	    bannerAd = (AdView)findViewById(R.id.adView);
        
       bannerAd.loadAd(new AdRequest.Builder().build());
       
       bannerAd.setAdListener(new PausedAdListener(this)); 
        
        // getExtras() must be non-null here, so the launching intent has to carry the
        // "elapsedChrono" string.
        String elapsedChrono = getIntent().getExtras().getString("elapsedChrono");
        
        previewImage = (ImageView)findViewById(R.id.imgPreview);
        // Uses the shared static preview bitmap rather than one passed in the intent.
        previewImage.setImageBitmap(UIApplication.previewBitmap);
		      
        pauseActive = true;
        
        new PausedImageRestoreTimer(this, 2000L, 1000L).start(); 
        
        rootLayout = (RelativeLayout)findViewById(R.id.rlRoot);
        if (rootLayout != null)
        	((UIApplication)getApplicationContext()).setTiledBackground(rootLayout);
        
        pausedTitleText = (TextView)findViewById(R.id.txtPaused);
        ((UIApplication)getApplicationContext()).applyFont(pausedTitleText);
        
        elapsedTimeText = (TextView)findViewById(R.id.txtElispedTime);
        elapsedTimeText.setText(getString(R.string.txt_time) + " " + elapsedChrono);
        
        movesText = (TextView)findViewById(R.id.txtMoves);
        // The move count also comes from a static UIApplication field, read once when the screen
        // is created.
        movesText.setText(getString(R.string.txt_numberOfMoves) + " " + UIApplication.moveCount);
        
        closeButton = (ImageView)findViewById(R.id.btnClose);
        
        resumeButton = (ImageView)findViewById(R.id.btnResume);
        
        soundImage = (ImageView)findViewById(R.id.imgSound);
		
		bgdImage = (ImageView)findViewById(R.id.imgBgd);
		
		shareImage = (ImageView)findViewById(R.id.imgShare);
		
		morePuzzlesImage = (ImageView)findViewById(R.id.imgMorePuzzles);
        
        ((UIApplication)getApplicationContext()).setupSoundIcon(soundImage);
        
        soundImage.setOnClickListener(new SoundToggleListener(this));
        bgdImage.setOnClickListener(new RecycleBitmapListener(this));
        
        morePuzzlesImage.setOnClickListener(new MorePuzzlesPausedListener(this));
        
        shareImage.setOnClickListener(new ShareClickListener(this));
        
        // Close and resume use different listeners: ExitWithResultListener for close and
        // ExitListener for resume.
        closeButton.setOnClickListener(new ExitWithResultListener(this));
        
        resumeButton.setOnClickListener(new ExitListener(this));
    }
	
	@Override
	public void onDestroy ()
 	{
	    // Destroy the AdView.
	    super.onDestroy();
	    if (bannerAd != null)
	    {
	    	bannerAd.destroy();
	    }
 	}
	
	
	@Override
	protected void onPause() 
	{
        if (bannerAd != null)
	    {
	    	bannerAd.pause();
	    }
	
		super.onPause();
	}

	
	@Override
	public void onResume()
	{
		super.onResume();
	    // Resume the AdView.
	    if (bannerAd != null)
	    {
	    	bannerAd.resume();
	    }
	    
	    if (interstitialAd != null)
	    {
	    	// A new interstitial request is made only when none is loaded, so a loaded ad is kept.
	    	if (!interstitialAd.isLoaded()) 
	    	{                   
	    		interstitialAd.loadAd(new AdRequest.Builder().build());
	        }
	    }
	}
		
	  @Override
	  public void onStop() 
	  {
		  super.onStop();
	  }
}
