/*
 * Ad event listener for the pause screen. Both load callbacks are empty, so an ad loading or
 * failing to load triggers nothing here.
 */
package com.SolsaTra;

import com.google.android.gms.ads.AdListener;

class PausedAdListener extends AdListener
{	
	//final variables
	final PausedPuzzleGameActivity activity;
	
	
	//////////////////////////////
	//constructor
	//////////////////////////////
	PausedAdListener(PausedPuzzleGameActivity a)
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
