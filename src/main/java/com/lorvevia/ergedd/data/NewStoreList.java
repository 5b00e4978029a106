/*
 * Holds the points store's goods and gifts as two lists of the same GoodsListBean type. Each item
 * carries its id, category, title, points cost, price and VIP price, type, limit, duration, pay
 * type, stock status and activity value. It also carries two background images and a click url
 * with its target type.
 */
package com.lorvevia.ergedd.data;

import java.util.List;

/**
 * Goods of the points store.
 */
public class NewStoreList {
    private List<GoodsListBean> goods_list;
    private List<GoodsListBean> gift_list;

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public List<GoodsListBean> getGift_list() {
        return gift_list;
    }

    public static class GoodsListBean {
        private int id;
        private int category;
        private String title;
        private int point;
        /**
         * price and vip_price are plain ints with no unit stated. A missing value reads as 0, the
         * same as a real zero price.
         */
        private int price;
        private int vip_price;
        private int type;
        private int limit;
        private int dur;
        private int pay_type;
        /**
         * stock_status and activity are int codes whose values are not spelled out here.
         */
        private int stock_status;
        private int activity;
        private String vip_background;
        private String new_background;
        private String click_url;
        private int target_type;

        public int getId() {
            return id;
        }

        public int getCategory() {
            return category;
        }

        public String getTitle() {
            return title;
        }

        public int getPoint() {
            return point;
        }

        public int getPrice() {
            return price;
        }

        public int getVip_price() {
            return vip_price;
        }

        public int getType() {
            return type;
        }

        public int getLimit() {
            return limit;
        }

        public int getDur() {
            return dur;
        }

        public int getPay_type() {
            return pay_type;
        }

        public int getStock_status() {
            return stock_status;
        }

        public int getActivity() {
            return activity;
        }

        public String getVip_background() {
            return vip_background;
        }

        public String getNew_background() {
            return new_background;
        }

        public String getClick_url() {
            return click_url;
        }

        public int getTarget_type() {
            return target_type;
        }
    }
}
