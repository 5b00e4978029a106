// Stand-in for the Baidu location SDK's LocationClient (not served by any registry). Once started it answers the
// location the device's own settings hold (Android's last known GPS location when GPS is on, else the network
// one), on the main thread, again every scan span (when 1000 ms or more) while started. With no location held it
// answers nothing. No address lookup is made, so the ad code is null; nothing is sent.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import standin.MainThread;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private int generation;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final int run = ++generation;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!started || run != generation) {
                    return;
                }
                BDLocation location = locate();
                if (location != null) {
                    for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                        l.onReceiveLocation(location);
                    }
                }
                if (started && run == generation && option.scanSpan >= 1000) {
                    MainThread.postDelayed(this, option.scanSpan);
                }
            }
        });
    }

    public void stop() {
        started = false;
        generation++;
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            Location gps = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (gps != null) {
                return from(gps, BDLocation.TypeGpsLocation);
            }
            Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (network != null) {
                return from(network, BDLocation.TypeNetWorkLocation);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no location permission or no such provider: no answer
        }
        return null;
    }

    private BDLocation from(Location location, int type) {
        return new BDLocation(type, location.getLatitude(), location.getLongitude(), location.getAccuracy(),
                option.coorType, null);
    }
}
