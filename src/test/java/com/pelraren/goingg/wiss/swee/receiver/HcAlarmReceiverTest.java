/*
 * Tests the daily reminder chain under Robolectric. A broadcast to HcAlarmReceiver leads to
 * NotifyBgService being started and to notification 12250 being posted, whose content intent opens
 * RbUnLockCA. Running that service by hand schedules an alarm that targets HcAlarmReceiver again
 * about a day later. reminder() drives the broadcast and returns the posted notification.
 */
package com.pelraren.goingg.wiss.swee.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.pelraren.goingg.wiss.swee.without.unlock.RbUnLockCA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class HcAlarmReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Notification reminder() {
        app.sendBroadcast(new Intent(app, HcAlarmReceiver.class));
        // Broadcasts are delivered through the main looper, so idling it runs onReceive before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotifyBgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Gives null if nothing was posted under id 12250, and then the caller's contentIntent
        // access throws a NullPointerException.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(12250);
    }

    @Test
    public void alarmPostsTheReminderThatOpensTheUnlockClean() {
        app.getSharedPreferences("ad_settings", 0).edit().putString("app_man_ad_config", "1").commit();
        // Drops services started earlier, such as the one started while the application was
        // created, so reminder() reads the service that this broadcast started.
        shadowOf(app).clearStartedServices();
        Intent open = shadowOf(reminder().contentIntent).getSavedIntent();
        assertEquals(RbUnLockCA.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void appStartsTheServiceThatSchedulesTheNextAlarm() {
        // Nothing is done first: the service recorded here was started while the application was
        // created.
        assertEquals(NotifyBgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Robolectric does not run started services itself, so the service is created and given a
        // start command by hand, with flags 0 and startId 1.
        Robolectric.buildService(NotifyBgService.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(HcAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The trigger time must be within 60000 ms (one minute) of now plus INTERVAL_DAY, which is
        // 86,400,000 ms.
        assertEquals(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, alarm.triggerAtTime, 60000);
    }
}
