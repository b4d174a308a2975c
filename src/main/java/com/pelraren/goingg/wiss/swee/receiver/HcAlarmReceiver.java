/*
 * When the broadcast arrives, it posts a notification only while the app-manager ad policy is on,
 * using one of three title and summary pairs picked at random. Every variant opens RbUnLockCA in a
 * new task through the same PendingIntent. Every variant also uses the same notification id, so a
 * new one replaces the one before it. NotifyBgService is started on every broadcast, whatever the
 * policy says.
 */
package com.pelraren.goingg.wiss.swee.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.main.AdPolicyUtil;
import com.pelraren.goingg.wiss.swee.without.unlock.RbUnLockCA;

import java.util.Random;

public class HcAlarmReceiver extends BroadcastReceiver {

    /**
     * nextInt(10) gives 0 to 9, and % 3 maps 0, 3, 6 and 9 to 0, which is 4 chances in 10. Values
     * 1, 4 and 7 map to 1, and 2, 5 and 8 map to 2, which is 3 chances in 10 each.
     */
    public static int pickVariant(String segment) {
        Random rand = new Random();
        return rand.nextInt(10) % 3;
    }

    public static Uri getDefaultRingtone() {
        // The user's default notification sound, used by all three variants.
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    private void showNotification(Context context, Intent intent) {

        if (AdPolicyUtil.isAppManAdEnabled(context)) {

            Intent optimizedIntent = new Intent(context, RbUnLockCA.class);
            optimizedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Request code 4 with FLAG_UPDATE_CURRENT reuses one PendingIntent across broadcasts,
            // updating its extras instead of adding new ones.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, 4, optimizedIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            int variant = pickVariant(StringDecoder.decode(""));

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            /**
             * Switching between different notifications by variant.
             */

            if (variant == 1) {

                // Auto-cancel removes the notification when tapped. The vibration pattern waits
                // 500ms and then vibrates for 200ms.
                Notification notification = new NotificationCompat.Builder(context)
                        .setTicker(context.getString(R.string.notify_clean_title1))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                        .setContentTitle(context.getString(R.string.notify_clean_title1))
                        .setContentText(context.getString(R.string.notifyclean_summary1))
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSound(getDefaultRingtone())
                        .setVibrate(new long[]{500, 200})
                        .setContentIntent(pendingIntent)
                        .build();
                // The fixed id 12250 makes each post replace the previous notification, so at most
                // one is shown.
                notificationManager.notify(12250, notification);
            } else if (variant == 2) {

                Notification notification = new NotificationCompat.Builder(context)
                        .setTicker(context.getString(R.string.notify_clean_title2))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                        .setContentTitle(context.getString(R.string.notify_clean_title2))
                        .setContentText(context.getString(R.string.notifyclean_summary2))
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSound(getDefaultRingtone())
                        .setVibrate(new long[]{500, 200})
                        .setContentIntent(pendingIntent)
                        .build();
                notificationManager.notify(12250, notification);
            } else {

                Notification notification = new NotificationCompat.Builder(context)
                        .setTicker(context.getString(R.string.notify_clean_title3))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                        .setContentTitle(context.getString(R.string.notify_clean_title3))
                        .setContentText(context.getString(R.string.notifyclean_summary3))
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSound(getDefaultRingtone())
                        .setVibrate(new long[]{500, 200})
                        .setContentIntent(pendingIntent)
                        .build();
                notificationManager.notify(12250, notification);
            }
        }

        // Outside the policy check, so the service starts even when no notification is posted.
        context.startService(new Intent(context, NotifyBgService.class));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context, intent);
    }

}
