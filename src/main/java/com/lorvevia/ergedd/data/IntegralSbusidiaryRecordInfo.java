package com.lorvevia.ergedd.data;

/**
 * One record of the points subsidy list. showType is its view type: 1 a record (the default for
 * the records the server sends), 2 the header.
 */
public class IntegralSbusidiaryRecordInfo {
    private int type;
    private int coin;
    private String updated_at;
    private int showType = 1;

    public int getType() {
        return type;
    }

    public int getCoin() {
        return coin;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
