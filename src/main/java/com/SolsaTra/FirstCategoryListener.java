package com.SolsaTra;

import android.content.Intent;
import android.view.View;

/**
 * Opens PuzzlesByCategory with the first pack selected.
 */
class FirstCategoryListener implements View.OnClickListener
{
	//final variables
	final MainActivity activity;

	
	
	///////////////////////////////////////
	//constructor
	///////////////////////////////////////
	FirstCategoryListener(MainActivity a)	
	{
		activity = a;
	}



	/**
	 * Each click replaces activity.launchIntent, and selectedCategoryIndex 0 picks the first pack.
	 */
	public void onClick(View v) 
	{				
		//play sound		
		((UIApplication)activity.getApplicationContext()).playSound(113);	
		
		//initialize intent
		activity.launchIntent = new Intent(activity, PuzzlesByCategory.class);				
		
		//set selected category to first pack
		activity.launchIntent.putExtra("selectedCategoryIndex", 0);
		
		//show Puzzles categorized
		activity.startActivity(activity.launchIntent);
	}//onClick
}
