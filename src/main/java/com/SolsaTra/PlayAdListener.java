/*
 * Ad event listener for the play screen. Both callbacks are empty, so ad loading success or
 * failure causes no action here.
 */
package com.SolsaTra;

import com.google.android.gms.ads.AdListener;

class PlayAdListener extends AdListener
{	
	//final variables
	final PlayPuzzleActivity activity;
	
	
	//////////////////////////////
	//constructor
	//////////////////////////////
	PlayAdListener(PlayPuzzleActivity a)
	{
		super();
		
		activity = a;
	}

	
	
	@Override
	public void onAdLoaded()
	{
	}
	
	
	//on fail to receive ad
	@Override
	public void onAdFailedToLoad(int errorCode)
	{
	}
}
