/*
 * Reacts to two broadcasts using a persisted counter stored under "Brojac", which defaults to 5.
 * Every broadcast first decodes a preview image from the assets, taken from pack1 for counts below
 * 10 and from pack2 otherwise. On BOOT_COMPLETED it only re-arms AlarmScheduler while the counter
 * is at most 14. On "new_puzzle_avalable" it posts a big-picture notification that opens
 * MainActivity, records the puzzle through UIApplication.savePuzzleState, advances the counter,
 * re-arms the alarm and saves the counter. The counter is mirrored in the static
 * UIApplication.notificationCounter.
 */
package com.SolsaTra;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.SolsaTra.model.PuzzleState;

import games.jigsaw.puzzle.naru.R;

import java.io.IOException;
import java.io.InputStream;

public class AlarmReceiver extends BroadcastReceiver {
		
	/**
	 * Decoded preview used as the notification's big picture; it stays null when the asset could
	 * not be opened or decoded.
	 */
	public Bitmap previewBitmap;
	InputStream packStream;
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	UIApplication appInstance = (UIApplication)context.getApplicationContext();
    	
    	
    	SharedPreferences prefs = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
    	// An absent key yields 5, so a first run starts at pack1/5.jpg; the static field is
    	// overwritten from storage on every broadcast.
    	UIApplication.notificationCounter = prefs.getInt("Brojac", 5);
    	AssetManager am = context.getAssets();
    	    	
    	
    	// Loading preview image route
    	if (UIApplication.notificationCounter < 10)
    	{
    		try
    		{
    			String packUri = "assets://categories/pack1";
    			String fileName = packUri.substring(9) + "/" + UIApplication.notificationCounter + ".jpg";
    			packStream = am.open(fileName);
    		}
    		catch (IOException ex)
    		{
    			ex.printStackTrace();
    		}
    	}
    	else
    	{
    		try
    		{
    			String packUri = "assets://categories/pack2";
    			// Counts of 10 and up are shifted down by 5: counter 12 opens
    			// "categories/pack2/7.jpg" and counter 14 opens pack2/9.jpg.
    			String fileName = packUri.substring(9) + "/" + (UIApplication.notificationCounter-5) + ".jpg";
    			packStream = am.open(fileName);
    		}
    		catch (IOException ex)
    		{
    			ex.printStackTrace();
    		}
    	}
    	
    	// If opening failed, packStream is null, since each call closes and drops its stream, and
    	// previewBitmap is not set.
    	try
    	{
    		if (packStream != null)
    		{
    			previewBitmap = BitmapFactory.decodeStream(packStream);
    			packStream.close();
    		}
    	}
    	catch (IOException ex)
    	{
    		ex.printStackTrace();
    	}
    	packStream = null;
    	
    	// Any action other than the two handled below ends the call after the image load, without
    	// notifying or saving.
    	if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED"))
    	{
			// After boot the alarm is re-armed only while images remain, using the same limit of
			// 14 that is applied after each notification.
			if (UIApplication.notificationCounter <= 14)
			{
				AlarmScheduler alarm = new AlarmScheduler(context);
		        alarm.cancelNotification();
		        alarm.scheduleNotification();
			}
    		
    	}
    	else if (intent.getAction().equalsIgnoreCase("new_puzzle_avalable"))
    	{
    		Intent mainActivity = new Intent(context, MainActivity.class);
	        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TASK
	        // replaces any existing task of the app with the new MainActivity.
	        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	        //Create a PendingIntent for starting the app's main activity when the user selects the expanded notification:
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainActivity, PendingIntent.FLAG_UPDATE_CURRENT);
	        //Provide the notification's content intent (and other customization for the expanded view):
            
	        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        
	        Notification.Builder n;
		        // Both branches build the same notification. They differ only in the pack title,
		        // the folder name and the image number passed to savePuzzleState.
		        if (UIApplication.notificationCounter < 10)
		        {
		        	n = new Notification.Builder(context)
			        .setSmallIcon(R.drawable.ic_launcher)
			        .setContentTitle(context.getString(R.string.notification_puzzle_available))
			        .setContentText(context.getString(R.string.notification_part1) + " " 
			        		+ context.getString(R.string.catPack1Title).toUpperCase()+ " " 
			        		+ context.getString(R.string.notification_part2))
			        .setAutoCancel(true)
			        .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" +  R.raw.notification_2))
			        .setStyle(new Notification.BigPictureStyle().bigPicture(previewBitmap));
		        	
		        	n.setContentIntent(pendingIntent);
			        //Build the notification:
			        
				    //Set av action button
				    n.addAction(R.drawable.ic_launcher,
				    			context.getString(R.string.notification_icon_text) + " " + context.getString(R.string.app_name), 
						             pendingIntent);
			        notificationManager.notify(1250, n.build());
			    
			        //Save that puzzle is started
			        appInstance.savePuzzleState(context,
			        								appInstance.getCacheDirForName("assets://categories/pack1".substring(20)),  
		        									UIApplication.notificationCounter,
		        									PuzzleState.NONE
			        );
		        }
		        else
		        {
		        	// Video pack
		        	n = new Notification.Builder(context)
			        .setSmallIcon(R.drawable.ic_launcher)
			        .setContentTitle(context.getString(R.string.notification_puzzle_available))
			        .setContentText(context.getString(R.string.notification_part1) + " " 
			        		+ context.getString(R.string.catPack2Title).toUpperCase()+ " " 
			        		+ context.getString(R.string.notification_part2))
			        .setAutoCancel(true)
			        .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" +  R.raw.notification_2))
			        .setStyle(new Notification.BigPictureStyle().bigPicture(previewBitmap));
		        	
		        	n.setContentIntent(pendingIntent);
			        //Build the notification:
			        
				    //Set av action button
				    n.addAction(R.drawable.ic_launcher,
				    			context.getString(R.string.notification_icon_text) + " " + context.getString(R.string.app_name), 
						             pendingIntent);
			        // Same notification id as the pack1 branch. The state is saved for "pack2"
			        // with the counter minus 5, matching the image opened above.
			        notificationManager.notify(1250, n.build());
			    
			        //Save that puzzle is started
			        appInstance.savePuzzleState(context,
			        							appInstance.getCacheDirForName("assets://categories/pack2".substring(20)),  
		        									UIApplication.notificationCounter - 5,
		        									PuzzleState.NONE
			        );
		        }
		        
		        //ažuriraj ponovo alarm za novo obavestenje
			    AlarmScheduler alarm = new AlarmScheduler(context);
			    // For example, showing image 14 raises the counter to 15, so no new alarm is
			    // scheduled, and the stored 15 also keeps the boot branch from rescheduling.
			    UIApplication.notificationCounter = UIApplication.notificationCounter + 1;
			    if (UIApplication.notificationCounter <= 14)
			    {
			        alarm.cancelNotification();
			        alarm.scheduleNotification();
			    }
			    
			    //povećaj brojač za jedan i dodaj u preferences
			    SharedPreferences.Editor editor = prefs.edit();
			    // Stored under the key read at the top, so the next broadcast loads the following
			    // image.
			    editor.putInt("Brojac", UIApplication.notificationCounter);
				// Commit the edits!
				editor.commit();
				editor.apply();
    	}
    }
}
