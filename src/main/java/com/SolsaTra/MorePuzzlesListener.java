package com.SolsaTra;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import games.jigsaw.puzzle.naru.R;

/**
 * Opens a store search for the publisher named in the morePuzzlesDevelopersName string, and falls
 * back to a web URL if that fails.
 */
class MorePuzzlesListener implements View.OnClickListener
{
	//final variables
	final MainActivity activity;
	
	//market intent
	Intent marketIntent;
	

	////////////////////////////////////////
	//constructor
	////////////////////////////////////////
	MorePuzzlesListener(MainActivity a)	
	{
		activity = a;

		marketIntent = null;
	}
	
	public void onClick(View view)	
	{	
		//play sound
		((UIApplication)activity.getApplicationContext()).playSound(112);

		//open the Android Market
		marketIntent = new Intent("android.intent.action.VIEW");
		// The market: scheme opens only if a store app can handle it. Otherwise startActivity
		// throws and the http URL below is tried.
		marketIntent.setData(Uri.parse("market://search?q=pub:" + activity.getString(R.string.morePuzzlesDevelopersName)));
		
		//check whether the market exists, or not
		try
		{
			//the market exists on this device, or has been found			
			activity.startActivity(marketIntent);
		} //the market does not exist on this device
		catch (Exception e) 
		{
			//reload "marketIntent"
			marketIntent = new Intent("android.intent.action.VIEW");
			
			//try to use a Google Play URI
			try {
				marketIntent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + activity.getString(R.string.morePuzzlesDevelopersName)));
				// If this also throws, a short gp_error toast is shown, so the click never crashes
				// the screen.
				activity.startActivity(marketIntent);
			}catch (Exception e2) {
				//show error, if this approach isn't working too
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
			}
		}
	}//onClick
}
