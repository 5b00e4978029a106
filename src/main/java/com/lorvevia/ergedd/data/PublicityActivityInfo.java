package com.lorvevia.ergedd.data;

import java.io.Serializable;

/**
 * Image of a publicity activity dialog.
 */
public class PublicityActivityInfo implements Serializable {
    private String img;

    public String getImg() {
        return img;
    }
}
