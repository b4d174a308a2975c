// Checks and requests the draw-over-other-apps permission.
package com.belrivan.cleaner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class OverlayPermissionHelper {

    /**
     * Lazily created shared instance that getInstance builds on its first call.
     */
    private static OverlayPermissionHelper instance;

    public static OverlayPermissionHelper getInstance() {
        if (instance == null) {
            instance = new OverlayPermissionHelper();
        }
        return instance;
    }

    public boolean isGranted(Context context) {
        // Up to API 22 the overlay permission is granted at install, so only API 23 and later
        // consult Settings.canDrawOverlays.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || Settings.canDrawOverlays(context);
    }

    public void requestIfNeeded(Context context) {
        if (!isGranted(context)) {
            // Opens the system overlay settings, and the package: URI makes that screen show this
            // app directly.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            // Needed because the context passed in may not be an Activity, for example a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
