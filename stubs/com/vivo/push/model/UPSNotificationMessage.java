// Stand-in for the vivo push SDK's UPSNotificationMessage (not served by any registry): a clicked notification and
// its skip content.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String skipContent;

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }
}
