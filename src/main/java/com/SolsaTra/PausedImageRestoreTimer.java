package com.SolsaTra;

import android.os.CountDownTimer;

/**
 * When the countdown ends, it restores the preview image, clears pauseActive even if no image was
 * set, and starts a 500 ms follow-up timer.
 */
class PausedImageRestoreTimer extends CountDownTimer
{
	//final variables
	final PausedPuzzleGameActivity activity;

	
	///////////////////////////////////
	//constructor
	///////////////////////////////////
	PausedImageRestoreTimer(PausedPuzzleGameActivity ppga, long duration, long interval)
	{		
		//call parent constructor
		super(duration, interval);

		//set host
		activity = ppga;
	}
	
	
	
	//on finish
	public void onFinish()
	{
		//make sure the bitmap is still usable
		if(null != UIApplication.previewBitmap && !UIApplication.previewBitmap.isRecycled())
		{						
			//play sound
			((UIApplication)activity.getApplicationContext()).playSound(122);

			// The bitmap is checked for null and recycled first, because drawing a recycled bitmap
			// throws.
			activity.previewImage.setImageBitmap(UIApplication.previewBitmap);										
		}//if background image is loaded

		//mark pause timer as inactive
		activity.pauseActive = false;
		
		//run follow-up timer for ad
		new ImageRestoreFollowupTimer(this, 500,100).start();
	}//onFinish

	
	
	//on tick
	public void onTick(long millisUntilFinished)
	{
		
	}
	
	
}
