// Stand-in for the iQiyi SSP ad SDK's QyBannerStyle (not served by any registry).
package com.mcto.sspsdk;

public enum QyBannerStyle {
    QYBANNER_FULL
}
