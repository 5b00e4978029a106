/*
 * Wraps the ad settings response: a success flag and the list of settings.
 */
package com.lorvevia.ergedd.data.ads;

import java.util.List;

/**
 * Ad settings the server returns.
 */
public class AdConfigsData {
    private boolean success;
    private List<AdConfigsParamData> data;

    public boolean isSuccess() {
        return success;
    }

    public List<AdConfigsParamData> getData() {
        return data;
    }
}
