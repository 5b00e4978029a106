/*
 * Data of the pay page activity: a list of price options and a list of entries for the VIP bar
 * under the player. Every field is text except the local selected flag. PriceContent bases
 * equality and hash only on productid. So two options for the same product count as one in sets,
 * maps and list lookups, whatever their prices or selection.
 */
package com.lorvevia.ergedd.data;

import java.util.List;
import java.util.Objects;

/**
 * Pay page activity: the price options and the VIP bar shown under the player.
 */
public class ActivityInfo {
    /**
     * There is no initializer, so each list is null until it is filled from the server data.
     */
    private List<PriceContent> price;
    private List<BottomContent> bottom;

    public List<PriceContent> getPrice() {
        return price;
    }

    public List<BottomContent> getBottom() {
        return bottom;
    }

    public static class PriceContent {
        private String productid;
        private String productname;
        private String price;
        private String dur;
        private String is_contract;
        private String cost;
        private String cost_view;
        private String price_view;
        private String price_month_view;
        private String detail;

        /**
         * Local selection state of the pay page, not sent by the server.
         */
        private boolean selected;

        /**
         * Two price options are the same when they are for the same product.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PriceContent)) {
                return false;
            }
            // Objects.equals treats two options with a null productid as equal, and a null id
            // against a non-null id as unequal.
            return Objects.equals(productid, ((PriceContent) o).productid);
        }

        @Override
        public int hashCode() {
            // Objects.hashCode gives 0 for a null productid, matching equals. hashCode must stay
            // on the same field as equals, or hashed collections lose options.
            return Objects.hashCode(productid);
        }

        public String getProductid() {
            return productid;
        }

        public String getProductname() {
            return productname;
        }

        public String getPrice() {
            return price;
        }

        public String getDur() {
            return dur;
        }

        public String getIs_contract() {
            return is_contract;
        }

        public String getCost() {
            return cost;
        }

        public String getCost_view() {
            return cost_view;
        }

        public String getPrice_view() {
            return price_view;
        }

        public String getPrice_month_view() {
            return price_month_view;
        }

        public String getDetail() {
            return detail;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * selected is not part of equals, so marking one option still leaves it equal to an
         * unselected copy of the same product.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class BottomContent {
        private String name;
        private String detail;
        private String url;
        private String type;

        public String getName() {
            return name;
        }

        public String getDetail() {
            return detail;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }
}
