/*
 * Sound button on the pause screen. It flips the application-wide soundOn flag, updates the
 * screen's sound icon to match, then plays a feedback sound.
 */
package com.SolsaTra;

import android.view.View;

class SoundToggleListener implements View.OnClickListener 
{
	//final variables
	final PausedPuzzleGameActivity activity;

	
	
	///////////////////////////////////////////////
	//constructor
	///////////////////////////////////////////////
	SoundToggleListener(PausedPuzzleGameActivity ppga)
	{
		activity = ppga;
	}

	
	
    /**
     * The flag is stored on the application object, so the new setting outlives this screen.
     */
    public void onClick(View v) 
    {
		//toggle sounds
		((UIApplication)activity.getApplicationContext()).soundOn = !((UIApplication)activity.getApplicationContext()).soundOn;
        
		//update image
		((UIApplication)activity.getApplicationContext()).updateSoundIcon(activity.soundImage);
		
		//play sound
		((UIApplication)activity.getApplicationContext()).playSound(121);
    }//onClick         
}
