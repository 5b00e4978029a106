// Stand-in for the Xiaomi OneTrack SDK's QueryCallback (not served by any registry): told the result of an
// EventStore query run by QueryTask (null when the query failed).
package com.xiaomi.onetrack.app;

import com.xiaomi.onetrack.store.result.QueryResult;

public interface QueryCallback {
    void onQueryResult(QueryResult result);
}
