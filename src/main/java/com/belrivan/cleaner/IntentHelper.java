/*
 * Static helpers that start screens from any Context and read the app's own version name. Each
 * launcher builds an Intent, sets FLAG_ACTIVITY_NEW_TASK so that a non-Activity Context can start
 * it, and calls startActivity. Only openAppDetails catches failures; the other two let exceptions
 * reach the caller.
 */
package com.belrivan.cleaner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.AppConstants;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.main.AboutActivity;

public class IntentHelper {
    public static void sendFeedbackEmail(Context con){
        // The action, every extra key and the MIME type come from StringDecoder. The feedback
        // address constant fills three extras, and also a fourth as a one-element array, while two
        // extras get empty text.
        Intent it= new Intent(StringDecoder.decode(""));
        it.putExtra(StringDecoder.decode(""),AppConstants.FEEDBACK_EMAIL);
        it.putExtra(StringDecoder.decode(""),"");
        it.putExtra(StringDecoder.decode(""),AppConstants.FEEDBACK_EMAIL);
        it.putExtra(StringDecoder.decode(""), new String[]{AppConstants.FEEDBACK_EMAIL});
        it.putExtra(StringDecoder.decode(""),"");
        it.setType(StringDecoder.decode(""));
        // Wrapping the intent in a chooser lets the user pick the handling app, with the title
        // taken from a string resource.
        Intent intent2 = Intent.createChooser( it, con.getResources().getString(R.string.chose_the_software_to_send_email));
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent2);
    }
    public static void openAppDetails(Context con){
        // Any exception, such as no activity handling the action, is swallowed, so the call then
        // does nothing.
        try {
            Intent app_details_intent = new Intent(StringDecoder.decode(""),
                    AppHelper.getPolicyUri(con));
            app_details_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(app_details_intent);
            System.gc();
        } catch (Exception e) {
        }
    }

    public static void openAboutPage(Context con){
        Intent intent = new Intent(con, AboutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
    }

    public static String getAppVersion(Context mContext){
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo;
        // The name stays empty if looking up the app's own package throws NameNotFoundException,
        // so callers get "" instead of an exception.
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
