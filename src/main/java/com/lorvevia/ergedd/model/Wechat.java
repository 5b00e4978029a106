package com.lorvevia.ergedd.model;

/**
 * A WeChat account following the device.
 */
public class Wechat {
    private String name;

    public String getName() {
        return name;
    }
}
