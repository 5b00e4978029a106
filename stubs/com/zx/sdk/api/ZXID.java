// Stand-in for the ZX (Zhuoxin) device-id SDK's ZXID (not served by any registry): the device id answer.
package com.zx.sdk.api;

public class ZXID {
    private final String value;

    ZXID(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
