/*
 * One VIP order record: name, order id, money, pay time and pay type, validity and end time. All
 * are kept as strings as received, with getters only.
 */
package com.lorvevia.ergedd.data;

/**
 * A VIP order record.
 */
public class Record {
    private String name;
    private String order_id;
    private String money;
    private String pay_time;
    private String pay_type;
    private String validity;
    private String end_time;

    public String getName() {
        return name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getMoney() {
        return money;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getValidity() {
        return validity;
    }

    public String getEnd_time() {
        return end_time;
    }
}
