package com.lorvevia.ergedd.data.ads;

/**
 * An ad of the info flow: its icon, its target type and where a click goes.
 */
public class FlowAd {
    private int target;
    private String click_url;
    private String source_url;

    public int getTarget() {
        return target;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getSource_url() {
        return source_url;
    }
}
