package com.lorvevia.ergedd.data;

/**
 * Target of an app distribution entry.
 */
public class DistributeBean {
    private int target_type;
    private String click_url;

    public int getTarget_type() {
        return target_type;
    }

    public String getClick_url() {
        return click_url;
    }
}
