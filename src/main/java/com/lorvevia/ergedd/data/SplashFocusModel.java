package com.lorvevia.ergedd.data;

import java.io.Serializable;

/**
 * Splash ad shown before the home page, handed to it for the focus ad.
 */
public class SplashFocusModel implements Serializable {
    public String reportId;
    public String sdktypeSidAid;
    public String stuff_id;
    public String adId;
    public boolean is_volume;
}
