package com.SolsaTra;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.SolsaTra.modelview.CategoryItem;

import java.util.TimerTask;
import java.util.Vector;

/**
 * Cross-fades the first pack's preview images. freePack2Image fades over freePack1Image, and each
 * animation end swaps in the next image and starts the next fade.
 */
class FirstSlideshowTask extends TimerTask implements Animation.AnimationListener
{
	//final variables
	final MainActivity activity;
	
	//task variables
	MainActivity host;
	int frameIndex = 0;
	Vector<Drawable> images;

	
	
    ////////////////////////////////
    //constructor
    ////////////////////////////////
    public FirstSlideshowTask(MainActivity a, MainActivity mainActivityInstance)
    {
		//set host
		activity = a;
    	host = mainActivityInstance;
    	
    	images = new Vector<Drawable>();
    	
    	//collect the preview images of the first pack
    	CategoryItem firstPack = ((UIApplication)host.getApplicationContext()).puzzlePacks.get(0);
    	// puzzlePacks must hold at least one entry for get(0).
    	for(int i=0; i< firstPack.previewDrawables.length;i++)
        	images.add(firstPack.previewDrawables[i]);
    	
    	//initial image
    	if(images.size() > 0)
    	{
        	// Shows images 0 and 1 as the starting pair. With one image, only freePack1Image is
        	// set.
        	host.freePack1Image.setBackgroundDrawable(images.get(0));
        	
        	//second image
        	if(images.size()>1)
        		host.freePack2Image.setBackgroundDrawable(images.get(1));
    	}
    		   	
    	// An odd frameIndex makes the first fade a fade-in of freePack2Image, which already holds
    	// image 1.
    	frameIndex = 1;
    }// constructor 	



	/////////////////////
	//fader
	/////////////////////
	private void startFade()
	{		
		// An even frameIndex fades freePack2Image out to reveal freePack1Image, and an odd one
		// fades it back in. freePack1Image is never animated.
		if(frameIndex%2 == 0)
		{
			//fade out
	    	activity.fadeOutAnimation=new AlphaAnimation(1,0);	    	
			// Waits 3000 ms and then fades for 2500 ms, so the image changes every 5.5 s.
			activity.fadeOutAnimation.setStartOffset(3000); 		  
			activity.fadeOutAnimation.setDuration(2500);  
			// Fill-after keeps the end alpha, so the top image stays hidden or shown until the
			// next fade.
			activity.fadeOutAnimation.setFillAfter(true); 	
			activity.fadeOutAnimation.setAnimationListener(this);
			host.freePack2Image.startAnimation(activity.fadeOutAnimation);
		}
		else
		{			
			//fade in
	    	activity.fadeInAnimation=new AlphaAnimation(0,1);	    	
	    	activity.fadeInAnimation.setStartOffset(3000); 		  
			activity.fadeInAnimation.setDuration(2500);  
			activity.fadeInAnimation.setFillAfter(true);
			activity.fadeInAnimation.setAnimationListener(this);
	    	host.freePack2Image.startAnimation(activity.fadeInAnimation);			
		}    			
	}
	
	 
	
	/////////////////////
	//main task
	/////////////////////
	public void startIfReady()
	{		
		//only start when the timer exists and there are at least two images
		if((null != activity.primaryTimer)&&(images.size() >= 2))
		{
			// Runs the static firstSlideshowTask directly on the calling thread. primaryTimer is
			// only checked for null.
			MainActivity.firstSlideshowTask.run();
		}
	}
	
	

	/////////////////////////////////////
	//animation handling
	////////////////////////////////////
	public void onAnimationEnd(Animation animation)
	{		
		// While paused, no next fade is started and the chain ends.
		if(!activity.paused)
		{
			// The hidden view gets the next image before the index moves. With 3 images and
			// frameIndex 1, freePack1Image gets image (1+1)%3 = 2. images must not be empty here.
			if(frameIndex%2 == 0)
				host.freePack2Image.setBackgroundDrawable(images.get((frameIndex+1)%images.size()));			
			else
				host.freePack1Image.setBackgroundDrawable(images.get((frameIndex+1)%images.size()));
			
			//increment according to current screen
			++frameIndex;
			
			//next fade
			startFade();
		}
	}
	
	//not needed
	public void onAnimationRepeat(Animation animation)
	{
		
	}

	//not needed
	public void onAnimationStart(Animation animation)
	{
		
	}
	
 	
	////////////////////////////////////////////////////
	//general task
	////////////////////////////////////////////////////
	@Override
	public void run()
	{
		// Starts one fade chain, then cancel() stops the timer from rerunning this task. Later
		// fades come from onAnimationEnd.
		startFade();

		cancel();
	}
}
