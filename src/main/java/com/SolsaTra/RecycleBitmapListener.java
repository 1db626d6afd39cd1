/*
 * Click handler for the pause screen that switches the root layout to the application's next tiled
 * background. It does nothing while the layout is null.
 */
package com.SolsaTra;

import android.view.View;

class RecycleBitmapListener implements View.OnClickListener
{	
	//final variables
	final PausedPuzzleGameActivity activity;
	
	
	//////////////////////////////
	//constructor
	//////////////////////////////
	RecycleBitmapListener(PausedPuzzleGameActivity ppga)
	{
		activity = ppga;
	}

	
	
    public void onClick(View v) 
    {		
		if(activity.rootLayout!=null)
			((UIApplication)activity.getApplicationContext()).nextTiledBackground(activity.rootLayout);
    }//onClick        
}
