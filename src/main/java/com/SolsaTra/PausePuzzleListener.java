/*
 * Pause button handler for the puzzle screen. It plays a click sound, then opens the pause screen
 * for a result, passing along the chronometer's current text.
 */
package com.SolsaTra;

import android.content.Intent;
import android.view.View;

class PausePuzzleListener implements View.OnClickListener
{
	//final variables
	final PlayPuzzleActivity activity;
	
	
	//////////////////////////////////////////////
	//constructor
	//////////////////////////////////////////////
	PausePuzzleListener(PlayPuzzleActivity a)
	{
		activity = a;
	}
	
	
	public void onClick(View v) 
	{
		//play sound
		((UIApplication)activity.getApplicationContext()).playSound(112);
			
		//open the pause screen with the elapsed time
		Intent launchIntent = new Intent(activity.getApplicationContext(), PausedPuzzleGameActivity.class);
		// The time is passed as the displayed string, so the pause screen receives the
		// chronometer's own format rather than a number.
		launchIntent.putExtra("elapsedChrono", PlayPuzzleActivity.chronometer.getText().toString());
			
		//launch activity
		activity.startActivityForResult(launchIntent, PlayPuzzleActivity.PUZZLE_SOLVED);
	}
}
