package com.pelraren.goingg.wiss.swee.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belrivan.cleaner.StringDecoder;

public class PackageChangeReceiver extends BroadcastReceiver {
    public RuLocalService service;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(service != null && service.ready) {
            String changedPackage;
            if(StringDecoder.decode("").equals(intent.getAction())) {
                String packageName = intent.getDataString();
                changedPackage = packageName.split(StringDecoder.decode(""))[1];
                service.appLabels.remove(changedPackage);
            }

            if(StringDecoder.decode("").equals(intent.getAction())) {
                String addName = intent.getDataString();
                changedPackage = addName.split(StringDecoder.decode(""))[1];
                PackageManager packageManager = context.getPackageManager();
                String label = "";

                try {
                    label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(changedPackage, PackageManager.GET_META_DATA)).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                service.appLabels.put(changedPackage, label);
            }

        }
    }
}
