package com.lorvevia.ergedd.data.shield;

import java.util.List;

/**
 * Ids of the albums blocked after a change.
 */
public class ShieldResult {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
