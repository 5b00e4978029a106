/*
 * Holds a WeChat Pay order from the server. appid, partnerid, prepayid, noncestr, packagevalue,
 * timestamp and sign match the fields of a WeChat Pay request, and the remaining fields carry
 * order details. It has no setters, so values come only from parsing.
 */
package com.lorvevia.ergedd.data;

/**
 * A WeChat pay order.
 */
public class WXOrderInfo {
    private String orderid;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String packagevalue;
    private String timestamp;
    /**
     * Stored as received; nothing here computes or checks the signature.
     */
    private String sign;
    private String goods_id;
    private String entrust;
    private boolean is_gift;

    public String getOrderid() {
        return orderid;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackagevalue() {
        return packagevalue;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getEntrust() {
        return entrust;
    }

    public boolean isIs_gift() {
        return is_gift;
    }
}
