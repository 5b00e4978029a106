/*
 * Reads the active network from ConnectivityManager on each connectivity broadcast and posts the
 * result as a NetworkChangedEvent on the default EventBus.
 */
package com.lorvevia.ergedd.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.greenrobot.event.EventBus;

/**
 * Receives the system's connectivity broadcasts and posts a NetworkChangedEvent to the screens.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // getType is only called when connected is true, which implies info is non-null; otherwise
        // the type sent is -1.
        EventBus.getDefault().post(new NetworkChangedEvent(connected, connected ? info.getType() : -1));
    }
}
