/*
 * One game entry with an image id, title, description, click url and orientation. Equality and the
 * hash code use only title and click_url, so entries that differ only in image, description or
 * orientation count as one, for instance in a HashSet.
 */
package com.lorvevia.ergedd.data;

import java.util.Objects;

/**
 * One game of the game list. Two entries are the same game when title and url match.
 */
public class GameBean {
    private String image_id;
    private String title;
    private String desc;
    private String click_url;
    private String orientation;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GameBean)) {
            return false;
        }
        GameBean other = (GameBean) o;
        // Objects.equals treats two nulls as equal, so two entries with null title and null url
        // match.
        return Objects.equals(title, other.title) && Objects.equals(click_url, other.click_url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, click_url);
    }

    public String getImage_id() {
        return image_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getOrientation() {
        return orientation;
    }
}
