package com.SolsaTra;

import android.content.Intent;
import android.view.View;

/**
 * Opens PuzzlesByCategory with index 1, the second pack. Unlike the first-category listener, it
 * plays no sound.
 */
class SecondCategoryListener implements View.OnClickListener
{
	//final variables
	final MainActivity activity;

	
	
	///////////////////////////////////////
	//constructor
	///////////////////////////////////////
	SecondCategoryListener(MainActivity a)	
	{
		activity = a;
	}



	/**
	 * Each click overwrites activity.launchIntent.
	 */
	public void onClick(View v) 
	{
		//initialize intent
		activity.launchIntent = new Intent(activity, PuzzlesByCategory.class);				
		
		//set selected category to second pack
		activity.launchIntent.putExtra("selectedCategoryIndex", 1);
		
		//show Puzzles categorized
		activity.startActivity(activity.launchIntent);
	}//onClick
}
