// Stand-in for the OPPO instant (quick-app) router's Callback (not served by any registry): the answer to a router
// request, as the app's UriChangeObserver hands it over (its params and the queried result).
package com.oplus.instant.router.callback;

import java.util.Map;

public interface Callback {
    void onResponse(Map<String, Object> params, Object response);
}
