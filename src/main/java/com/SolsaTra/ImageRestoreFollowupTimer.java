package com.SolsaTra;

import android.os.CountDownTimer;

/**
 * Runs 500 ms after the pause timer ends. Its ticks do no work.
 */
class ImageRestoreFollowupTimer extends CountDownTimer
{
	//final variables
	final PausedImageRestoreTimer parentTimer;
	
	
	
	///////////////////////////////////////
	//constructor
	///////////////////////////////////////
	
	ImageRestoreFollowupTimer(PausedImageRestoreTimer pirt, long duration, long interval)
	{
		// Duration and interval are in milliseconds.
		super(duration, interval);

		// Reaches the activity through the parent timer. A null interstitialAd is skipped.
		parentTimer = pirt;
	}
	
	
	
	//on finish
	public void onFinish()
	{
		//if necessary, show interstitial ad		
		if(null != parentTimer.activity.interstitialAd)
		{
			//show Ad
			if(parentTimer.activity.interstitialAd.isLoaded())
				parentTimer.activity.interstitialAd.show(); 	
		}//if interstitial is setup
	}
	
	
	//on tick
	public void onTick(long millisUntilFinished)
	{
		
	}
	
	
}
