package com.lorvevia.ergedd.data;

/**
 * Whether a newer app version is out, and where to get it.
 */
public class Upgrade {
    private boolean upgrade;
    private String upgrade_url;
    private long upgrade_version;

    public boolean isUpgrade() {
        return upgrade;
    }

    public String getUpgrade_url() {
        return upgrade_url;
    }

    public long getUpgrade_version() {
        return upgrade_version;
    }
}
