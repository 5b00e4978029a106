/*
 * Holds a brand page's global background colour string; it is Serializable so it travels with its
 * owner.
 */
package com.lorvevia.ergedd.data.friend;

import java.io.Serializable;

/**
 * Colours of a brand page.
 */
public class FriendColorMode implements Serializable {
    private String global_bg_color;

    public String getGlobal_bg_color() {
        return global_bg_color;
    }
}
