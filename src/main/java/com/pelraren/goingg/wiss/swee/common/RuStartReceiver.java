package com.pelraren.goingg.wiss.swee.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RuStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();

        try {
            context.startService(new Intent(context, RuZhiService.class));
        } catch (Exception e) {

        }
    }
}
