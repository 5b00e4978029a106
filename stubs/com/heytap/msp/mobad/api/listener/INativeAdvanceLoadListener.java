// Stand-in for the OPPO (HeyTap) ad SDK's INativeAdvanceLoadListener (not served by any registry): the native load
// result the app implements.
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

public interface INativeAdvanceLoadListener {
    void onAdSuccess(List<INativeAdvanceData> ads);

    void onAdFailed(int code, String msg);
}
