/*
 * Holds what the exchange page needs: whether the awards entry is open, its icon, and the list of
 * recent exchanges. Each exchange has a time, a pay type, a name and a title.
 */
package com.lorvevia.ergedd.data;

import java.util.List;

/**
 * Exchange page info: the awards entry and the latest exchanges.
 */
public class ExchangeList {
    private int awards_open;
    private String awards_icon;
    private List<ExchangeListBean> exchange_list;

    public int getAwards_open() {
        return awards_open;
    }

    public String getAwards_icon() {
        return awards_icon;
    }

    public List<ExchangeListBean> getExchange_list() {
        return exchange_list;
    }

    public static class ExchangeListBean {

        /**
         * Time in seconds.
         */
        private long time;
        private int pay_type;
        private String name;
        private String title;

        /**
         * The value is in seconds, so multiply it by 1000 before handing it to APIs that take
         * milliseconds, such as java.util.Date; 90 becomes 90000.
         */
        public long getTime() {
            return time;
        }

        public int getPay_type() {
            return pay_type;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }
    }
}
