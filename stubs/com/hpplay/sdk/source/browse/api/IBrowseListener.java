// Stand-in for the Lebo cast SDK's IBrowseListener (not served by any registry): browsing results (state 1 =
// done, -1/-2 = failures) with the devices found.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int state, List<LelinkServiceInfo> infos);
}
