/*
 * Holds the list of promotions for a carousel banner. Each PromotionBean gives an id, an image,
 * the url a click opens with its target type, and a landscape style value.
 */
package com.lorvevia.ergedd.data;

import java.util.List;

/**
 * Carousel banner of the welfare pages.
 */
public class CarouseBannerData {
    private List<PromotionBean> promotion;

    /**
     * Returns the list itself, which is null until it is set.
     */
    public List<PromotionBean> getPromotion() {
        return promotion;
    }

    public static class PromotionBean {
        private int id;
        private String image;
        private String click_url;
        private int target_type;
        private int landscape_style;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getClick_url() {
            return click_url;
        }

        public int getTarget_type() {
            return target_type;
        }

        public int getLandscape_style() {
            return landscape_style;
        }
    }
}
