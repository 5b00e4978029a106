// Stand-in for the Lebo cast SDK's MediaAssetBean (not served by any registry): the name of the cast media.
package com.hpplay.sdk.source.bean;

public class MediaAssetBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
