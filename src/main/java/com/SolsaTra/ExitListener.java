package com.SolsaTra;

import android.view.View;

/**
 * While pauseActive is true, a click only plays sound 114. Otherwise it finishes without
 * setResult, so the caller gets RESULT_CANCELED.
 */
class ExitListener implements View.OnClickListener
{
	///////////////////////////////
	//final variables
	///////////////////////////////
	final PausedPuzzleGameActivity activity;

	
	
	/////////////////////////////////
	//constructor
	/////////////////////////////////
	ExitListener(PausedPuzzleGameActivity a)
	{
		activity = a;
	}

	
	//override onClick() button
	public void onClick(View v) 
	{
		//make sure pause timer isn't still active
		if(!activity.pauseActive)
		{	
			//play sound
			((UIApplication)activity.getApplicationContext()).playSound(112);
	   			
			//finish activity
			activity.finish();
		}//if pause timer finished
		else
			((UIApplication)activity.getApplicationContext()).playSound(114);		
    }//onClick        
}
