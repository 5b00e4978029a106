/*
 * Holds one preview image string and its postion value; it is Serializable so a serialized PreInfo
 * can contain it.
 */
package com.lorvevia.ergedd.data.video;

import java.io.Serializable;

/**
 * One preview image and its position.
 */
public class PreItemInfo implements Serializable {
    private int postion;
    private String url;

    public int getPostion() {
        return postion;
    }

    public String getUrl() {
        return url;
    }
}
