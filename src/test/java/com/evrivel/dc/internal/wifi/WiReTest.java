/*
 * Robolectric tests for the Wi-Fi page. A connectivity broadcast while Wi-Fi is connected should
 * start the Wi activity, which shows the network name and then a receive rate. Two stored
 * settings, an on/off switch and a minimum interval in seconds, decide whether the broadcast opens
 * the page.
 */
package com.evrivel.dc.internal.wifi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import com.pelraren.goingg.wiss.swee.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WiReTest.UidTraffic.class, instrumentedPackages = "com.evrivel.dc.internal.wifi")
public class WiReTest {
    // Robolectric reports per-uid traffic as unsupported (a device does not); the package is instrumented for its clock.
    @Implements(TrafficStats.class)
    public static class UidTraffic extends ShadowTrafficStats {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Each test starts with the page switched on and a connected Wi-Fi network named HomeNet
        // as the active connection.
        prefs = app.getSharedPreferences("ad_settings", 0);
        prefs.edit().putBoolean("network_page", true).commit();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Sends the broadcast and advances the main looper's clock 3 s so any delayed work runs. It
     * returns the activity that was started, or null when none was.
     */
    private Intent receive() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void wifiConnectionOpensPageWithNameAndRate() {
        Wi wi = Robolectric.buildActivity(Wi.class, receive()).setup().get();
        // Compares against the SSID as WifiManager reports it, in whatever form the shadow gives
        // it.
        assertEquals(app.getSystemService(WifiManager.class).getConnectionInfo().getSSID(),
                ((TextView) wi.findViewById(R.id.tv_number)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Raising the total received count between two one-second steps lets the next refresh show
        // it formatted.
        ShadowTrafficStats.setTotalRxBytes(4096);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Formatter.formatFileSize(app, 4096), ((TextView) wi.findViewById(R.id.tv_body)).getText().toString());
    }

    @Test
    public void pageWaitsForSwitchAndInterval() {
        prefs.edit().putBoolean("network_page", false).putInt("network_page_interval", 60).commit();
        // One full interval passes first, so a null result can only come from the switch being
        // off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(receive());
        prefs.edit().putBoolean("network_page", true).commit();
        assertNotNull(receive());
        // Right after a page opened, a second broadcast falls inside the 60 s interval and opens
        // nothing.
        assertNull(receive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // More than 60 s have passed since the last page, so the next broadcast opens it again.
        assertNotNull(receive());
    }
}
