/*
 * Listens for a broadcast whose action name is decoded at run time. It scales the reported charge
 * into at most 100 and feeds it through the static RuLocalService.batteryMonitor instance into
 * AApplication.statusCode. It then posts a BatteryLevelEvent on the EventBus, and a second extra
 * sets the charging flag. At construction a one-shot thread also feeds the TemperatureUtil reading
 * through the same path in mode 0. getInstance keeps a single instance, and unregister clears it
 * and detaches the receiver.
 */
package com.belrivan.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelraren.goingg.wiss.swee.common.RuLocalService;
import com.pelraren.goingg.wiss.swee.common.util.TemperatureUtil;
import com.pelraren.goingg.wiss.swee.main.AApplication;

import org.greenrobot.eventbus.EventBus;

public final class BatteryMonitor {

    private static BatteryMonitor instance = null;

    final class BatteryReceiver extends BroadcastReceiver {

        final BatteryMonitor owner;
        BatteryReceiver(BatteryMonitor owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (StringDecoder.decode("").equals(intent.getAction())) {

                int charge = intent.getIntExtra(StringDecoder.decode(""), 0);

                if (charge > 0) {
                    // Divides by ten until the value is at most 100: 1234 becomes 123, then 12.
                    // Zero and negative values are left unchanged.
                    while (charge > 100) {
                        charge = charge / 10;
                    }
                }

                // Skips zero readings, readings equal to AApplication.pendingCount, and the case
                // where no monitor is set on the service.
                if (charge != 0 && AApplication.pendingCount != charge && RuLocalService.batteryMonitor != null) {

                    RuLocalService.batteryMonitor.applyLevel(charge, 1);
                    BatteryLevelEvent event = new BatteryLevelEvent(charge);

                    // The event carries the statusCode that applyLevel has just set in mode 1.
                    event.setStatusCode(AApplication.statusCode);
                    EventBus.getDefault().post(event);
                }

                // This extra defaults to 1 when absent, so a missing value counts as charging.
                // Values 1 and 2 set charging and any other value clears it.
                switch (intent.getIntExtra(StringDecoder.decode(""), 1)) {
                    case 1:
                    case 2:
                        owner.charging = true;
                        break;
                    default:
                        owner.charging = false;
                        break;
                }
            }
        }
    }

    /**
     * Fifteen minutes: 15 * 60 * 1000 = 900000 ms.
     */
    private final int intervalMs = 15 * 60 * 1000;
    private long lastCheckTime;
    private long lastUpdateTime;
    /**
     * lastLevel and pendingLevel are static, so they survive unregister and the creation of a new
     * monitor.
     */
    private static int lastLevel;
    private RuLocalService service;
    private static int pendingLevel;
    private boolean charging = false;

    private final BroadcastReceiver receiver = new BatteryMonitor.BatteryReceiver(this);

    public static BatteryMonitor getInstance(RuLocalService service) {

        if (instance != null) {
            return instance;
        } else {
            instance = new BatteryMonitor(service);
            return instance;
        }
    }

    /**
     * Clears the singleton first, so the next getInstance builds a fresh monitor and registers a
     * new receiver.
     */
    public void unregister() {
        instance = null;
        service.unregisterReceiver(receiver);
    }

    private BatteryMonitor(RuLocalService service) {

        this.service = service;

        IntentFilter filter = new IntentFilter();

        filter.addAction(StringDecoder.decode(""));
        this.service.registerReceiver(this.receiver, filter);
        Thread intervalThread = new Thread(new TemperatureTask(this));

        intervalThread.start();
    }

    final class TemperatureTask implements Runnable {
        final BatteryMonitor owner;
        TemperatureTask(BatteryMonitor owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            // Runs once per monitor, not repeatedly, passing the temperature reading as a mode 0
            // level.
            if(RuLocalService.batteryMonitor != null) {
                RuLocalService.batteryMonitor.applyLevel(TemperatureUtil.getTemperature(owner.service.getApplicationContext()), 0);
            }
        }
    }

    private void applyLevel(int level, int mode) {
        // Passes reduction 0, so modes 1 to 3 always take their else branches and store level
        // directly.
        updateLevel(level, mode, 0);
    }

    /**
     * Mode 0: if more than intervalMs has passed since the last mode 1 or 2 update, level becomes
     * both lastLevel and statusCode. Otherwise a level above lastLevel is reported as lastLevel
     * minus 1 to 3, and a lower or equal level passes through. Modes 1 and 2 set lastLevel,
     * publish it and stamp lastUpdateTime, then fall into mode 3, which sets pendingLevel the same
     * way. Any other mode returns without touching lastCheckTime.
     */
    private void updateLevel(int level, int mode, int reduction) {

        switch(mode) {
            default: return;

            case 0:

                if(System.currentTimeMillis() - lastUpdateTime > intervalMs) {
                    lastLevel = level;
                    AApplication.statusCode = level;
                } else if (level > lastLevel) {
                    // Math.random() * 10 lies in [0,10); % 3 gives [0,3); adding 1 gives [1,4),
                    // which truncates to 1, 2 or 3. For example, lastLevel 40 and level 45 give
                    // 37, 38 or 39.
                    AApplication.statusCode = lastLevel - (int)(Math.random() * 10D % 3D + 1.0D);
                } else {
                    AApplication.statusCode = level;
                }
                break;

            case 1:
            case 2:
                if(lastLevel != 0 && reduction != 0) {
                    lastLevel -= reduction;
                } else {
                    lastLevel = level - reduction;
                }
                AApplication.statusCode = lastLevel;
                lastUpdateTime = System.currentTimeMillis();
                // falls through to the pending level update

            case 3:
                if(pendingLevel != 0 && reduction != 0) {
                    pendingLevel -= reduction;
                } else {
                    pendingLevel = level - reduction;
                }

                break;
        }
        // Stamped after each handled mode from 0 to 3.
        lastCheckTime = System.currentTimeMillis();
    }
}
