// Watches the screen being unlocked and, when the app lock mode allows it, opens the unlock clean.
package com.belrivan.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelraren.goingg.wiss.swee.common.RuZhiService;
import com.pelraren.goingg.wiss.swee.main.AdPolicyUtil;
import com.pelraren.goingg.wiss.swee.without.unlock.RbUnLockCA;

/**
 * Receives ACTION_USER_PRESENT, which is sent once the user dismisses the keyguard. It opens the
 * unlock screen only if the app lock ad policy is enabled.
 */
public class ScreenLockMonitor extends BroadcastReceiver {

    private static ScreenLockMonitor instance;
    private final RuZhiService service;

    /**
     * Only the first call creates the receiver. Later calls return it and ignore their service
     * argument until destroy clears the instance.
     */
    public static ScreenLockMonitor getInstance(RuZhiService service) {
        if (instance == null) {
            instance = new ScreenLockMonitor(service);
        }
        return instance;
    }

    private ScreenLockMonitor(RuZhiService service) {
        this.service = service;
        // Registration happens once, at construction. destroy undoes it through the same service.
        service.registerReceiver(this, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AdPolicyUtil.isAppLockAdEnabled(context)) {
            Intent unlock = new Intent(context, RbUnLockCA.class);
            // NEW_TASK is required because the receiver runs with the service's context, not an
            // Activity.
            unlock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(unlock);
        }
    }

    public void destroy() {
        service.unregisterReceiver(this);
        // Clearing the instance lets the next getInstance build and register a fresh receiver.
        instance = null;
    }
}
