package com.lorvevia.ergedd.data;

import java.io.Serializable;

/**
 * A video album category (a tab of the video page).
 */
public class AlbumCategory implements Serializable {

    private int id;
    private String name;
    private String icon;
    private int copyright_sensitive;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the stored int unchanged rather than a boolean, despite the "is" prefix.
     */
    public int isCopyright_sensitive() {
        return copyright_sensitive;
    }
}
