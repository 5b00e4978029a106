package com.lorvevia.ergedd.data.ads;

/**
 * An extra handed to the app an ad opens.
 */
public class MarketAdParamsData {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
