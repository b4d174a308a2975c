// Stand-in for the ad back end's weather service: a Service that does no work.
package com.evrivel.dc.internal.weather;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class RuTianService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
