/*
 * Pairs a counter key with a running total of shows. total starts at 0 and counter_key at null.
 */
package com.lorvevia.ergedd.data.ad;

public class AdCountBean {
    private String counter_key;//当前类型的key
    private int total;//当前一共展示次数总数

    public String getCounter_key() {
        return counter_key;
    }

    public int getTotal() {
        return total;
    }

    public void setCounter_key(String counter_key) {
        this.counter_key = counter_key;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
