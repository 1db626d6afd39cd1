/*
 * Robolectric tests of the new-puzzle alarm. A pack-screen visit or a boot broadcast schedules it;
 * firing it through the shadow AlarmManager posts a notification, unlocks one more picture and
 * raises the "Brojac" counter in shared_prefs. The helpers list the shadow's scheduled alarms,
 * fire the single one, and idle the main looper so the receiver runs before notification 1250 is
 * read. Counter values of 14 and 15, set before a boot, show where the alarms stop.
 */
package com.SolsaTra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import games.jigsaw.puzzle.naru.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.IOException;
import java.util.List;

public class AlarmReceiverTest extends AppTest {

    static AlarmManager alarms() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    static List<ScheduledAlarm> scheduled() {
        return shadowOf(alarms()).getScheduledAlarms();
    }

    /**
     * Builds the pack screen for pack 0 or 1 and returns its activity; building it is what may
     * schedule the alarm.
     */
    static PuzzlesByCategory visit(int pack) {
        return PuzzlesByCategoryTest.visit(pack).get();
    }

    /** The one alarm set goes off, as the system fires it. */
    static Notification fire() {
        // Fails here if anything other than exactly one alarm is pending, so a test never fires
        // the wrong one.
        assertEquals(1, scheduled().size());
        shadowOf(alarms()).fireAlarm(scheduled().get(0));
        // Runs the work posted by the broadcast so the notification exists before it is read.
        idle(0);
        // Returns null when the receiver posted nothing under id 1250.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1250);
    }

    static Bitmap asset(String path) throws IOException {
        // A full-size decode with no sample size, compared pixel for pixel with the notification's
        // big picture.
        return BitmapFactory.decodeStream(app().getAssets().open(path));
    }

    static String s(int id) {
        return app().getString(id);
    }

    static int counter() {
        // Reads 5 while the key is unset; the first fired alarm shows picture 5 and leaves 6
        // behind.
        return app().getSharedPreferences("shared_prefs", 0).getInt("Brojac", 5);
    }

    /** A reboot clears the alarm; the counter is left as the receiver leaves it. */
    static void reboot(int counter) {
        // The pending alarm is cancelled first, so only the boot broadcast can make the next one.
        alarms().cancel(scheduled().get(0).operation);
        app().getSharedPreferences("shared_prefs", 0).edit().putInt("Brojac", counter).commit();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
    }

    @Test
    public void firstPackVisitSetsOneAlarmADayLaterSecondNone() {
        // The trigger time must fall exactly one day after some moment inside this window around
        // the visit.
        long before = System.currentTimeMillis();
        visit(1);
        long after = System.currentTimeMillis();
        ScheduledAlarm alarm = scheduled().get(0);
        Intent fires = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(1, scheduled().size());
        assertTrue(alarm.getType() == AlarmManager.RTC_WAKEUP && shadowOf(alarm.operation).isBroadcast());
        assertTrue(alarm.getTriggerAtMs() >= before + AlarmManager.INTERVAL_DAY && alarm.getTriggerAtMs() <= after + AlarmManager.INTERVAL_DAY);
        assertEquals("new_puzzle_avalable " + AlarmReceiver.class.getName(), fires.getAction() + " " + fires.getComponent().getClassName());
        // With the first alarm cleared, a second visit, even to the other pack, must schedule
        // nothing on its own.
        alarms().cancel(alarm.operation);
        visit(0);
        assertTrue(scheduled().isEmpty());
    }

    @Test
    public void firedAlarmNotifiesUnlocksCountsAndSetsTheNext() throws Exception {
        visit(0);
        Notification n = fire();
        assertEquals(s(R.string.notification_puzzle_available), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(s(R.string.notification_part1) + " " + s(R.string.catPack1Title).toUpperCase() + " " + s(R.string.notification_part2), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With the counter at its default of 5, the picture is the fifth of pack 1.
        assertTrue(((Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE)).sameAs(asset("categories/pack1/5.jpg")));
        assertEquals(s(R.string.notification_icon_text) + " " + s(R.string.app_name), n.actions[0].title.toString());
        n.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // A fresh visit shows picture 5 now open and 6 still locked, while one new alarm waits for
        // the next day.
        PuzzlesByCategory p = visit(0);
        assertFalse(PuzzlesByCategoryTest.locked(p, 5));
        assertTrue(PuzzlesByCategoryTest.locked(p, 6));
        assertEquals(6, counter());
        assertEquals(1, scheduled().size());
    }

    @Test
    public void pack1ThenPack2PicturesFiveToNineThenNoMoreAlarms() throws Exception {
        visit(1);
        // Ten fires walk pictures 5 to 9 of pack 1, then 5 to 9 of pack 2; for example i = 7 gives
        // categories/pack2/7.jpg.
        for (int i = 0; i < 10; i++) {
            Notification n = fire();
            assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(s(i < 5 ? R.string.catPack1Title : R.string.catPack2Title).toUpperCase()));
            assertTrue(((Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE)).sameAs(asset("categories/pack" + (1 + i / 5) + "/" + (5 + i % 5) + ".jpg")));
        }
        // The counter has gone from 5 to 15 and no further alarm is set.
        assertTrue(scheduled().isEmpty());
        assertEquals(15, counter());
        for (int pack = 0; pack < 2; pack++) {
            PuzzlesByCategory p = visit(pack);
            for (int i = 0; i < 10; i++)
                assertFalse(PuzzlesByCategoryTest.locked(p, i));
        }
    }

    @Test
    public void bootSetsTheAlarmAgainWhileCounterAtMost14() {
        // A boot with no earlier visit still schedules the alarm.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        assertNotNull(fire());
        assertEquals(6, counter());
        // At 14 a reboot sets the alarm again; at 15 it sets none.
        reboot(14);
        assertEquals(1, scheduled().size());
        assertEquals("new_puzzle_avalable", shadowOf(scheduled().get(0).operation).getSavedIntent().getAction());
        reboot(15);
        assertTrue(scheduled().isEmpty());
    }
}
