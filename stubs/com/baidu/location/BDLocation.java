// Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one location answer and its type.
package com.baidu.location;

/**
 * Holds one location answer fixed at construction: each getter returns its stored value unchanged,
 * and the constants name answer types.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String coorType;
    private final String adCode;

    public BDLocation(int locType, double latitude, double longitude, float radius, String coorType, String adCode) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.coorType = coorType;
        this.adCode = adCode;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }

    public String getAdCode() {
        return adCode;
    }
}
