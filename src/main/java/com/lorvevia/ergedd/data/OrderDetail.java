/*
 * Holds a paid order's amount, product name, VIP start and end times and status. All of them are
 * strings exactly as received, and nothing here parses or checks them.
 */
package com.lorvevia.ergedd.data;

/**
 * Detail of a paid order.
 */
public class OrderDetail {
    private String amount;
    private String productname;
    private String vip_statime;
    private String vip_endtime;
    private String status;

    public String getAmount() {
        return amount;
    }

    public String getProductname() {
        return productname;
    }

    public String getVip_statime() {
        return vip_statime;
    }

    public String getVip_endtime() {
        return vip_endtime;
    }

    public String getStatus() {
        return status;
    }
}
