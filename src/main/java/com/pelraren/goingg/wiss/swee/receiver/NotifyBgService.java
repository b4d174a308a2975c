/*
 * Runs briefly on each start: it schedules HcAlarmReceiver to fire one day from now and then stops
 * itself.
 */
package com.pelraren.goingg.wiss.swee.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Schedules the next clean reminder (HcAlarmReceiver). */
public class NotifyBgService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent every time, so
        // each start replaces the pending alarm instead of adding another.
        PendingIntent alarm = PendingIntent.getBroadcast(this, 0,
                new Intent(this, HcAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, alarm);
        stopSelf();
        return START_NOT_STICKY;
    }
}
