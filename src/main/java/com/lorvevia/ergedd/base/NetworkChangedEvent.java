package com.lorvevia.ergedd.base;

/**
 * Posted on the event bus when the connection changes: connected, and the ConnectivityManager
 * type of the network (-1 without one).
 */
public class NetworkChangedEvent {

    private final boolean connected;
    private final int netType;

    public NetworkChangedEvent(boolean connected, int netType) {
        this.connected = connected;
        this.netType = netType;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getNetType() {
        return netType;
    }
}
