/*
 * Both methods build the same broadcast PendingIntent to AlarmReceiver, with the same action and
 * request code 0, so a cancel matches whatever a schedule set.
 */
package com.SolsaTra;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sets and cancels the alarm that, a day later, has AlarmReceiver offer a new puzzle.
 */
public class AlarmScheduler {

    final Context context;

    public AlarmScheduler(Context context) {
        this.context = context;
    }

    /**
     * FLAG_UPDATE_CURRENT keeps one PendingIntent for this intent, so every call yields an equal
     * one.
     */
    PendingIntent newPuzzleIntent() {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("new_puzzle_avalable");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void scheduleNotification() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager first drops any alarm with an equal PendingIntent, so calling this again
        // moves the alarm to a day from now.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, newPuzzleIntent());
    }

    public void cancelNotification() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(newPuzzleIntent());
    }
}
