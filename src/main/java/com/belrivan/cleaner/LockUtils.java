// Keyguard state.
package com.belrivan.cleaner;

import android.app.KeyguardManager;
import android.content.Context;

public class LockUtils {

    /**
     * Asks the system KeyguardManager whether input is currently restricted by the keyguard,
     * meaning the lock screen is showing.
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }
}
