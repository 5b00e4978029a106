/*
 * Holds one album unlock style as read-only values: when it unlocks, the share that unlocks it,
 * the title, description and promotion texts with their colours, and three images, each given by
 * URL, width and height. Serializing it also serializes unLockShare, so Share has to stay
 * Serializable for this class to be written.
 */
package com.lorvevia.ergedd.model;

import com.lorvevia.ergedd.data.Share;
import java.io.Serializable;

/**
 * Style of an album that unlocks at unlock_time (seconds) or by sharing: header images, colours and
 * texts. type "1" is the style that counts.
 */
public class UnlockStyle implements Serializable {
    private String type;
    private long unlock_time;
    private Share unLockShare;
    private String title_text;
    private String title_color;
    /**
     * Several description texts that share one text colour and one background colour.
     */
    private String[] description_text;
    private String description_color;
    private String description_background_color;
    private String promotion_text;
    private String background_color;
    private String banner_image_url;
    /**
     * Pixel width and height of the banner image; together they fix its shape, for instance 750 by
     * 300 is a 2.5 to 1 ratio.
     */
    private int banner_image_width;
    private int banner_image_height;
    private String video_title_image_url;
    private int video_title_image_width;
    private int video_title_image_height;
    private String share_button_image_url;
    private int share_button_image_width;
    private int share_button_image_height;

    /**
     * A string, so matching type "1" needs equals rather than reference comparison.
     */
    public String getType() {
        return type;
    }

    public long getUnlock_time() {
        return unlock_time;
    }

    public Share getUnLockShare() {
        return unLockShare;
    }

    public String getTitle_text() {
        return title_text;
    }

    public String getTitle_color() {
        return title_color;
    }

    /**
     * Returns the stored array itself, not a copy, so changing an entry changes this style's
     * texts.
     */
    public String[] getDescription_text() {
        return description_text;
    }

    public String getDescription_color() {
        return description_color;
    }

    public String getDescription_background_color() {
        return description_background_color;
    }

    public String getPromotion_text() {
        return promotion_text;
    }

    public String getBackground_color() {
        return background_color;
    }

    public String getBanner_image_url() {
        return banner_image_url;
    }

    public int getBanner_image_width() {
        return banner_image_width;
    }

    public int getBanner_image_height() {
        return banner_image_height;
    }

    public String getVideo_title_image_url() {
        return video_title_image_url;
    }

    public int getVideo_title_image_width() {
        return video_title_image_width;
    }

    public int getVideo_title_image_height() {
        return video_title_image_height;
    }

    public String getShare_button_image_url() {
        return share_button_image_url;
    }

    public int getShare_button_image_width() {
        return share_button_image_width;
    }

    public int getShare_button_image_height() {
        return share_button_image_height;
    }
}
