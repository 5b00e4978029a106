/*
 * Holds recommendation data made of a list of right-hand entries and one promotion. Each entry has
 * only an icon and a name, and the promotion has an image, an integer target type and a click URL.
 * Every class is plain getters and setters with no checks, so any object field stays null until
 * its setter is called.
 */
package com.lorvevia.ergedd.data;

import java.util.List;

public class RecommendRightData {

    private List<RightListBean> right_list;
    private PromotionBean promotion;

    public List<RightListBean> getRight_list() {
        return right_list;
    }

    public void setRight_list(List<RightListBean> right_list) {
        this.right_list = right_list;
    }

    public PromotionBean getPromotion() {
        return promotion;
    }

    public void setPromotion(PromotionBean promotion) {
        this.promotion = promotion;
    }

    public static class RightListBean {

        private String icon;
        private String name;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class PromotionBean {

        private String image;
        /**
         * target_type is a bare int code that this class does not interpret; it is 0 when never
         * set.
         */
        private int target_type;
        private String click_url;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getTarget_type() {
            return target_type;
        }

        public void setTarget_type(int target_type) {
            this.target_type = target_type;
        }

        public String getClick_url() {
            return click_url;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }
    }
}
