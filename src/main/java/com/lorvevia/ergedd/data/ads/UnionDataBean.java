package com.lorvevia.ergedd.data.ads;

import java.util.List;

/**
 * The ads of a position.
 */
public class UnionDataBean {
    private List<UnionBean> data;

    public List<UnionBean> getData() {
        return data;
    }
}
