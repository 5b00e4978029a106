// Stand-in for the Lebo cast SDK's LelinkServiceInfo (not served by any registry): a TV/box found by browsing. The
// stand-in finds none by itself; a test makes one and adds it with LelinkSourceSDK.addDevice.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String name;
    private final String types;
    private final boolean onLine;

    public LelinkServiceInfo(String name, String types, boolean onLine) {
        this.name = name;
        this.types = types;
        this.onLine = onLine;
    }

    public String getName() {
        return name;
    }

    public String getTypes() {
        return types;
    }

    public boolean isOnLine() {
        return onLine;
    }
}
