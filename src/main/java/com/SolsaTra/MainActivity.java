/*
 * Home screen showing two puzzle pack tiles, a banner ad, an interstitial ad and two slideshow
 * tasks. setupViews runs once from onCreate. It sizes views from UIApplication.screenWidth against
 * a 720-pixel reference, loads the first image of each pack as a tile background, wires click
 * listeners and may show the rate dialog. The slideshow tasks live in static fields shared across
 * instances: onResume and startSlideshows create them when absent and call startIfReady, onPause
 * cancels them, and onStop drops them only when the activity is finishing or being recreated.
 */
package com.SolsaTra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolsaTra.model.PackType;
import com.SolsaTra.modelview.ActivityCallback;
import com.SolsaTra.modelview.CategoryItem;
import com.SolsaTra.util.BitmapHelper;
import com.SolsaTra.util.BitmapLoader;
import com.SolsaTra.util.RateAppTask;
import com.SolsaTra.util.ScaleType;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nineoldandroids.view.ViewHelper;

import games.jigsaw.puzzle.naru.R;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.concurrent.ExecutionException;

public class MainActivity extends Activity implements ActivityCallback {
	
	Timer primaryTimer;
	Timer secondaryTimer;
	
	/**
	 * These fields are static, so both tasks outlive a single MainActivity. onStop clears them
	 * only when the activity is finishing or being recreated, which lets a later instance create
	 * its own.
	 */
	public static FirstSlideshowTask firstSlideshowTask;
	public static SecondSlideshowTask secondSlideshowTask;

	public String[] packTitles = new String[]{"FREE SAMPLE PACK", "Video Pack", "Custom photo puzzle", "Social_pack", "Shop"};
	public String[] packFolders = new String[]{"african_animals", "video_pack", "custom_photo", "social_pack", "shop_pack"};
	public String[] localizedTitles = new String[packTitles.length];
	public PackType[] packTypes = new PackType[]{PackType.FREE_PACK, PackType.CUSTOM_PHOTO, PackType.SOCIAL_PACK, PackType.SHOP_PACK};
	
	InterstitialAd interstitialAd;
	private AdView bannerAd;
	
	public AlphaAnimation fadeInAnimation, fadeOutAnimation;

	public ImageView catMoreImage, catMore1Image; // Main
		
	public ImageView soundImage, bgdImage, morePuzzlesImage, shareImage, bannerShadowImage;
	public ImageView freePack1Image, freePack2Image; // Main 
	public ImageView videoPack1Image, videoPack2Image; // Main
	TextView freePackTitleText, videoPackTitleText; // Main
	TextView titleText; // Main
	RelativeLayout rootLayout, freePackHolder, videoPackHolder, freePackShadowHolder, videoPackShadowHolder; // Main
	Intent launchIntent;
	/**
	 * True between onPause and onResume of this instance.
	 */
	boolean paused = false;
	
	/**
	 * Creation count read from preferences in setupViews; it decides on which creations the rate
	 * prompt is checked.
	 */
	int rateCounter;
	boolean rateDialogShown = false;
	
	boolean adPending = false;
	
	/**
	 * Returns the first entry AssetManager.list reports for the folder, in the order that list
	 * gives. It returns null when listing throws IOException. Callers append the result to the
	 * folder path to build a tile image path.
	 */
	String firstAssetName(String assetFolder)
	{
		AssetManager am = null;
		String[] assets;
		String asset = null;
		
		am = this.getAssets();
		
		try 
		{
			assets = am.list(assetFolder);
			asset = assets[0];
		}
		catch (IOException ex)
		{
		}
		
		return asset;
	}
	
	/**
	 * Must run after setContentView, because every findViewById here needs the inflated layout.
	 * Ads, view sizes, tile images, listeners and the rate counter are all set up in this one
	 * pass.
	 */
	void setupViews()
	{
		adPending = false;
		interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId(getString(R.string.interstitialNum));
	    interstitialAd.loadAd(new AdRequest.Builder().build());
	    
		bannerShadowImage = (ImageView)findViewById(R.id.imgBanerShadow);
		bannerAd = (AdView)findViewById(R.id.adView);
		
		ViewHelper.setAlpha(bannerShadowImage, 0.5f);
       
       bannerAd.loadAd(new AdRequest.Builder().build());
       
       bannerAd.setAdListener(new MainAdListener(this));
		
		freePackTitleText = (TextView)findViewById(R.id.txtFreePackTitle);
		freePackTitleText.setText(getString(R.string.catPack1Title).toUpperCase());
		
		videoPackTitleText = (TextView)findViewById(R.id.txtVideoPackTitle);
		videoPackTitleText.setText(getString(R.string.catPack2Title).toUpperCase());
		
		titleText = (TextView)findViewById(R.id.txtTitle);
		((UIApplication)getApplicationContext()).applyFont(titleText);
		
		
		soundImage = (ImageView)findViewById(R.id.imgSound);
		// Squares of 150/720 of the screen width; a 1080-pixel-wide screen gives 225 px.
		LinearLayout.LayoutParams signInParams = new LinearLayout.LayoutParams(UIApplication.screenWidth*150/720, UIApplication.screenWidth*150/720);
		signInParams.weight = 150f;
		
		bgdImage = (ImageView)findViewById(R.id.imgBgd);
		
		morePuzzlesImage = (ImageView)findViewById(R.id.imgMorePuzzles);
		
		shareImage = (ImageView)findViewById(R.id.imgShare);

		catMoreImage = (ImageView)findViewById(R.id.imgCatMore);
		catMore1Image = (ImageView)findViewById(R.id.imgCatMore1);
		
		rootLayout = (RelativeLayout)findViewById(R.id.rlRoot);
		freePackHolder = (RelativeLayout)findViewById(R.id.rlFreePackHolder);
		videoPackHolder = (RelativeLayout)findViewById(R.id.rlVideoPackHolder);
		freePackShadowHolder = (RelativeLayout)findViewById(R.id.rlFreePackShadowHolder);
		videoPackShadowHolder = (RelativeLayout)findViewById(R.id.rlVideoPackShadowHolder);
		
		// Width is 324/720 of the screen and height is 40/600 of that width. With screenWidth 720
		// this gives 324 by 21 px, since 324*40 = 12960 and 12960/600 truncates to 21.
		LinearLayout.LayoutParams catMoreParams = new LinearLayout.LayoutParams(UIApplication.screenWidth*324/720, UIApplication.screenWidth*324/720*40/600);
		catMoreParams.gravity = Gravity.CENTER_HORIZONTAL;
		
		LinearLayout.LayoutParams catMore1Params = new LinearLayout.LayoutParams(UIApplication.screenWidth*324/720, UIApplication.screenWidth*324/720*40/600);
		catMore1Params.gravity = Gravity.CENTER_HORIZONTAL;
		
		catMoreImage.setLayoutParams(catMoreParams);
		catMore1Image.setLayoutParams(catMore1Params);
		
		// The shadow holders are 324/720 of the width and the pack images inside them are 312/720,
		// so each image is 12/720 of the width smaller than its holder.
		LinearLayout.LayoutParams freePackParams = new LinearLayout.LayoutParams(UIApplication.screenWidth*324/720, UIApplication.screenWidth*324/720);
		freePackShadowHolder.setLayoutParams(freePackParams);
		LinearLayout.LayoutParams videoPackParams = new LinearLayout.LayoutParams(UIApplication.screenWidth*324/720, UIApplication.screenWidth*324/720);
		videoPackShadowHolder.setLayoutParams(videoPackParams);
		
		freePack1Image = (ImageView)findViewById(R.id.imgFreePack1);
		freePack2Image = (ImageView)findViewById(R.id.imgFreePack2);
		
		firstAssetName(((UIApplication)getApplicationContext()).puzzlePacks.get(0).assetFolder);
		
		RelativeLayout.LayoutParams freePack1Params = new RelativeLayout.LayoutParams(UIApplication.screenWidth*312/720, UIApplication.screenWidth*312/720);
		freePack1Image.setLayoutParams(freePack1Params);
		RelativeLayout.LayoutParams freePack2Params = new RelativeLayout.LayoutParams(UIApplication.screenWidth*312/720, UIApplication.screenWidth*312/720);
		freePack2Image.setLayoutParams(freePack2Params);
		
		try
		{
			// BitmapHelper with ScaleType.FIT is tried first, and any exception falls back to
			// BitmapLoader at the same 312/720 size. The path is the first pack's asset folder, a
			// separator, and the first file listed in that folder.
			freePack1Image.setBackgroundDrawable(new BitmapDrawable(BitmapHelper.loadBitmap(getApplicationContext(), ((UIApplication)getApplicationContext()).puzzlePacks.get(0).assetFolder + File.separator + firstAssetName(((UIApplication)getApplicationContext()).puzzlePacks.get(0).assetFolder), UIApplication.screenWidth*312/720, UIApplication.screenWidth*312/720, ScaleType.FIT)));
		}
		catch (Exception ex)
		{
			freePack1Image.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadBitmap(getApplicationContext(), ((UIApplication)getApplicationContext()).puzzlePacks.get(0).assetFolder + File.separator + firstAssetName(((UIApplication)getApplicationContext()).puzzlePacks.get(0).assetFolder), UIApplication.screenWidth*312/720, UIApplication.screenWidth*312/720)));
		}
				
		// Video pack
		videoPack1Image = (ImageView)findViewById(R.id.imgVideoPack1);
		videoPack2Image = (ImageView)findViewById(R.id.imgVideoPack2);
		
		RelativeLayout.LayoutParams videoPack1Params = new RelativeLayout.LayoutParams(UIApplication.screenWidth*312/720, UIApplication.screenWidth*312/720);
		videoPack1Image.setLayoutParams(videoPack1Params);
		RelativeLayout.LayoutParams videoPack2Params = new RelativeLayout.LayoutParams(UIApplication.screenWidth*312/720, UIApplication.screenWidth*312/720);
		videoPack2Image.setLayoutParams(videoPack2Params);
		
		try
		{
			// Same loading and fallback as the free tile, but for puzzlePacks index 1.
			videoPack1Image.setBackgroundDrawable(new BitmapDrawable(BitmapHelper.loadBitmap(getApplicationContext(), ((UIApplication)getApplicationContext()).puzzlePacks.get(1).assetFolder + File.separator + firstAssetName(((UIApplication)getApplicationContext()).puzzlePacks.get(1).assetFolder), UIApplication.screenWidth*312/720, UIApplication.screenWidth*312/720, ScaleType.FIT)));
		}
		catch (Exception ex)
		{
			videoPack1Image.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadBitmap(getApplicationContext(), ((UIApplication)getApplicationContext()).puzzlePacks.get(1).assetFolder + File.separator + firstAssetName(((UIApplication)getApplicationContext()).puzzlePacks.get(1).assetFolder), UIApplication.screenWidth*312/720, UIApplication.screenWidth*312/720)));
		}
		
		((UIApplication)getApplicationContext()).setupSoundIcon(soundImage);
		
		soundImage.setOnClickListener(new MainToggleClickListener(this));
		bgdImage.setOnClickListener(new MainActionClickListener(this));
		
		morePuzzlesImage.setOnClickListener(new MorePuzzlesListener(this));
		
		shareImage.setOnClickListener(new ShareClickListener(this));

		freePackHolder.setOnClickListener(new FirstCategoryListener(this));
		videoPackHolder.setOnClickListener(new SecondCategoryListener(this));
		
		// The counter is incremented only while it is at most 3, so it runs 0, 1, 2, 3 and then
		// stays at 4. The rate check therefore happens only on the creations that read 1 and 3,
		// which are the second and fourth.
		rateCounter = ((UIApplication)getApplicationContext()).preferences.getInt("rateCounter", 0);
		
		if (rateCounter <= 3)
		{
			if (rateCounter == 1 || rateCounter == 3)
			{
				try 
				{
					// get() waits for the task's Boolean result. An interrupted or failed task
					// shows no dialog, and the counter is still incremented below.
					if (new RateAppTask().execute(getApplicationContext()).get())
					{
						rateDialogShown = true;
						showRateDialog();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
			
			((UIApplication)getApplicationContext()).preferencesEditor.putInt("rateCounter", ++rateCounter);
			((UIApplication)getApplicationContext()).preferencesEditor.commit();
		}
	}
	
	/**
	 * Two buttons only: the positive one goes to RateAppListener, the neutral one to
	 * CancelDialogListener.
	 */
	void showRateDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// Set the dialog title
		builder.setTitle(R.string.rta_dialog_title);

		// Set the dialog message
		builder.setMessage(R.string.rta_dialog_message);
		
		builder.setPositiveButton(R.string.rta_dialog_ok, new RateAppListener(this));
				
		builder.setNeutralButton(R.string.rta_dialog_cancel, new CancelDialogListener(this));
		
		AlertDialog dialog = builder.create();

		// Display the alert dialog
		dialog.show();
	}
	
	/**
	 * ActivityCallback entry point with the same logic as onResume. Each static task is created
	 * only if absent, then startIfReady is called on both, so repeated calls reuse the existing
	 * tasks.
	 */
	@Override
	public void startSlideshows()
	{ 
	    if (firstSlideshowTask == null)
	    {
	    	firstSlideshowTask = new FirstSlideshowTask(this, this);
	    	primaryTimer = new Timer();
	    }

	    firstSlideshowTask.startIfReady();

	    if (secondSlideshowTask == null)
	    {
	    	secondSlideshowTask = new SecondSlideshowTask(this, this);
	    	secondaryTimer = new Timer();
	    }

	    secondSlideshowTask.startIfReady();
	}
	
	@Override
	public void onBackPressed()
	{ 
		// Both branches finish the activity. When isLoaded() returns false, the else branch only requests
		// a new ad and attaches MainInterstitialAdListener before leaving.
		if (interstitialAd != null)
		{
		    if (interstitialAd.isLoaded()) 
		    { 
		      interstitialAd.show();
		      this.finish();
		    } 
		    else 
		    {
		    	interstitialAd.loadAd(new AdRequest.Builder().build());
		    	interstitialAd.setAdListener(new MainInterstitialAdListener(this));
		      this.finish();
		    }
		}
		else
		{
			this.finish();
		}  
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        this.setupViews();
    }
	
	/**
	 * Releases the banner; bannerAd is null only if setupViews never ran.
	 */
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
	
	/**
	 * Cancels both tasks without clearing the static fields, so the next onResume calls
	 * startIfReady on the same instances.
	 */
	@Override
	protected void onPause() 
	{
        if (bannerAd != null)
	    {
	    	bannerAd.pause();
	    }
        paused = true;
		if (firstSlideshowTask != null)
		{
			firstSlideshowTask.cancel();
		}
		
		if (secondSlideshowTask != null)
		{
			secondSlideshowTask.cancel();
		}
		
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		// Re-registers on every resume, so the static CategoryItem callback refers to the activity
		// now in front.
		CategoryItem.activityCallback = this;
		
		// After onStop has dropped the tasks of a finishing or recreated activity, new tasks bound
		// to this instance are created here.
		if (firstSlideshowTask == null)
	    {
	    	firstSlideshowTask = new FirstSlideshowTask(this, this);
	    	primaryTimer = new Timer();
	    }

	    firstSlideshowTask.startIfReady();

	    if (secondSlideshowTask == null)
	    {
	    	secondSlideshowTask = new SecondSlideshowTask(this, this);
	    	secondaryTimer = new Timer();
	    }

	    secondSlideshowTask.startIfReady();
	    
	    paused = false;
		
	    // rootLayout is set in setupViews, and the tiled background is applied again on each
	    // resume.
	    if (rootLayout != null)
	    	((UIApplication)getApplicationContext()).setTiledBackground(rootLayout);
	    
		if (bannerAd != null)
	    {
	    	bannerAd.resume();
	    }
		
		if (interstitialAd != null)
		{
			// A new interstitial request is made only when isLoaded() returns false.
			if (!interstitialAd.isLoaded()) 
			{
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		}
		
		super.onResume();
	}
		
	  @Override
	  public void onStop() 
	  {
		  super.onStop();
		  // A finishing or recreated activity drops the shared tasks, so the next instance makes
		  // its own. A plain stop keeps them for the next onResume.
		  if (this.isFinishing() || this.isChangingConfigurations())
		  {
			  if (firstSlideshowTask != null)
		  	{
				  firstSlideshowTask.cancel();			  
		  	}
			  firstSlideshowTask = null;
		  	
			  if (secondSlideshowTask != null)
		  	{
				  secondSlideshowTask.cancel();				
		  	}
			  secondSlideshowTask = null;	
		  }
	  }
}
