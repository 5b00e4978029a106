package com.lorvevia.ergedd.data.ads;

/**
 * One ad setting: the value of a setting type for an api key and position.
 */
public class AdConfigsParamData {
    private String api_key;
    private String position;
    private String config_type;
    private String config_value;

    public String getApi_key() {
        return api_key;
    }

    public String getPosition() {
        return position;
    }

    public String getConfig_type() {
        return config_type;
    }

    public String getConfig_value() {
        return config_value;
    }
}
