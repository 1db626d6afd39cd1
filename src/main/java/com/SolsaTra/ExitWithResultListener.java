package com.SolsaTra;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * While pauseActive is true, a click only plays sound 114. Otherwise it may show the interstitial,
 * returns -1 (RESULT_OK) with an empty Intent and finishes.
 */
class ExitWithResultListener implements View.OnClickListener
{
	///////////////////////////////
	//final variables
	///////////////////////////////
	final PausedPuzzleGameActivity activity;

	
	
	/////////////////////////////////
	//constructor
	/////////////////////////////////
	ExitWithResultListener(PausedPuzzleGameActivity a)
	{
		activity = a;
	}

	
	//override onClick() button
	public void onClick(View v) 
	{
		//make sure pause timer isn't still active
		if(!activity.pauseActive)
		{
	    	//see if an ad is ready - show and exit
			//-----------------------------------------------
			//quit button ad
			//-----------------------------------------------
			//if necessary, show interstitial ad		
			if(null != activity.interstitialAd)
			{
				//show Ad
				if(activity.interstitialAd.isLoaded())
					activity.interstitialAd.show(); 	
			}//if interstitial is setup
			
			//play sound
			((UIApplication)activity.getApplicationContext()).playSound(112);
			
			//empty result data
			Intent data = new Intent();
					
			//set result
			activity.setResult(Activity.RESULT_OK, data);									

			//finish activity
			activity.finish();
		}//if pause timer finished
		else
			((UIApplication)activity.getApplicationContext()).playSound(114);		
    }//onClick      
	
	
}
