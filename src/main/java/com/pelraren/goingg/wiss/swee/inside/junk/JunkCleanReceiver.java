package com.pelraren.goingg.wiss.swee.inside.junk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Package broadcast receiver the junk screen registers while it is open; like its emptyReceiver it takes no action.
public class JunkCleanReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
