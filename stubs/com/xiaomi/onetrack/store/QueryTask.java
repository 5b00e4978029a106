// Stand-in for the Xiaomi OneTrack SDK's QueryTask (not served by any registry): runs the store's query and hands
// the result to the callback.
package com.xiaomi.onetrack.store;

import com.xiaomi.onetrack.app.QueryCallback;
import com.xiaomi.onetrack.store.result.QueryResult;

public class QueryTask implements Runnable {
    private final EventStore store;
    private final QueryCallback callback;

    public QueryTask(EventStore store, QueryCallback callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void run() {
        QueryResult result = store.queryEvents();
        if (callback != null) {
            callback.onQueryResult(result);
        }
    }
}
