package com.lorvevia.ergedd.data.ads;

import java.util.List;

/**
 * The activity an ad opens in its app, and the extras it gets.
 */
public class MarketAdSchemeData {
    private String main_class_name;
    private List<MarketAdParamsData> params;

    public String getMain_class_name() {
        return main_class_name;
    }

    public List<MarketAdParamsData> getParams() {
        return params;
    }
}
