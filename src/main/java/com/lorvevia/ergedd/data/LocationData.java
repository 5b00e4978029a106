package com.lorvevia.ergedd.data;

/**
 * Where the device is, as the location API answers: overseas flag and area code; res is 1 when
 * the location-based ad may be shown.
 */
public class LocationData {

    private int is_oversea;
    private String area_code;
    private int res;

    public int getIs_oversea() {
        return is_oversea;
    }

    public String getArea_code() {
        return area_code;
    }

    public int getRes() {
        return res;
    }
}
