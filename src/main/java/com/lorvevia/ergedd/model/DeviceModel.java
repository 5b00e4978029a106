package com.lorvevia.ergedd.model;

import com.lorvevia.ergedd.data.Device;

/**
 * Response of the device request (old API).
 */
public class DeviceModel {
    private Device data;

    public Device getData() {
        return data;
    }
}
