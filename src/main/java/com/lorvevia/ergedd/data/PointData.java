/*
 * Holds the user's points as received: the balance, a return type, a button message, the list of
 * daily tasks, an assets count and a new-assets value. The balance and the assets count are
 * strings, while new_assets is an int.
 */
package com.lorvevia.ergedd.data;

import java.io.Serializable;
import java.util.List;

/**
 * Points of the user: the balance, the daily tasks and the new assets.
 */
public class PointData implements Serializable {
    private String user_point;
    private String return_type;
    private String button_message;
    private List<DailyData> daily;
    private String assets_num;
    private int new_assets;

    public String getUser_point() {
        return user_point;
    }

    public String getReturn_type() {
        return return_type;
    }

    public String getButton_message() {
        return button_message;
    }

    public List<DailyData> getDaily() {
        return daily;
    }

    public String getAssets_num() {
        return assets_num;
    }

    public int getNew_assets() {
        return new_assets;
    }
}
