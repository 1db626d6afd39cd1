/*
 * Button handler for dialogs: whichever button is pressed, the dialog is cancelled.
 */
package com.SolsaTra;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
	//final variables
	final MainActivity activity;
	
	
	
	///////////////////////////
	//constructor
	///////////////////////////
	CancelDialogListener(MainActivity a)
	{
		activity = a;
	}

	
	
	//Generic button listener
	public void onClick(DialogInterface dialog, int which)
	{
		// Cancelling rather than dismissing also runs the dialog's cancel listener, if one is set.
		dialog.cancel();
	}
}
