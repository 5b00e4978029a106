package com.lorvevia.ergedd.data;

import com.google.gson.JsonObject;
import java.util.List;

/**
 * Points subsidy page: the points now, the points about to expire and the records.
 */
public class IntegralSbusidiaryInfo {
    private int now_coin;
    private JsonObject expire;
    private List<IntegralSbusidiaryRecordInfo> record;

    public int getNow_coin() {
        return now_coin;
    }

    public JsonObject getExpire() {
        return expire;
    }

    public List<IntegralSbusidiaryRecordInfo> getRecord() {
        return record;
    }
}
