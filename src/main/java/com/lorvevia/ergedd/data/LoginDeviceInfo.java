package com.lorvevia.ergedd.data;

/**
 * Login type the device used last.
 */
public class LoginDeviceInfo {
    private String type;

    public String getType() {
        return type;
    }
}
