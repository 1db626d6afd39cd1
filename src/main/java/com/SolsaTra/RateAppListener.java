/*
 * Handles the rate-app dialog button by opening this app's store page. It tries the market scheme
 * first, then the web store address. The stored rateCounter records the outcome: 100 once either
 * page opens, or 1 when both attempts fail.
 */
package com.SolsaTra;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import games.jigsaw.puzzle.naru.R;

class RateAppListener implements DialogInterface.OnClickListener
{
	//final variables
	final MainActivity activity;

	
	
	///////////////////////////////
	//constructor
	///////////////////////////////
	RateAppListener(MainActivity a)
	{
		activity = a;
	}

	
	
	//override onClick() button
	public void onClick(DialogInterface dialog, int which)
	{
		//check whether a Google Play app is installed
		try 
		{
			// The link is built from getPackageName(), so it follows whatever package id the app
			// is installed under.
			activity.launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
			activity.startActivity(activity.launchIntent);

			//store rate counter
			((UIApplication)activity.getApplicationContext()).preferencesEditor.putInt("rateCounter", 100);
			((UIApplication)activity.getApplicationContext()).preferencesEditor.commit();				
		} 
		catch (ActivityNotFoundException anfe) 
		{
			//try to use the web
			try 
			{
				// Only an ActivityNotFoundException from the first attempt reaches this fallback.
				// Any other exception there leaves onClick uncaught.
				activity.launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
				// Any failure here, not just a missing activity, falls through to the error toast
				// and the counter reset.
				activity.startActivity(activity.launchIntent);

				//store rate counter
				((UIApplication)activity.getApplicationContext()).preferencesEditor.putInt("rateCounter", 100);
				((UIApplication)activity.getApplicationContext()).preferencesEditor.commit();				
			} 
			catch (Exception e) 
			{
				//show error
				Toast.makeText(activity, activity.getString(R.string.rating_error), Toast.LENGTH_SHORT).show();

				//reset rate counter
				((UIApplication)activity.getApplicationContext()).preferencesEditor.putInt("rateCounter", 1);
				((UIApplication)activity.getApplicationContext()).preferencesEditor.commit();				
			}
		}						
	}
}
