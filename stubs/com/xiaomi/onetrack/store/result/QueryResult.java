// Stand-in for the Xiaomi OneTrack SDK's QueryResult (not served by any registry): the events one query read, their
// count, and whether the table was read to its end.
package com.xiaomi.onetrack.store.result;

import com.xiaomi.onetrack.store.model.EventRecord;

import java.util.List;

public class QueryResult {
    public final int count;
    public final List<EventRecord> records;
    public final boolean reachedEnd;

    public QueryResult(int count, List<EventRecord> records, boolean reachedEnd) {
        this.count = count;
        this.records = records;
        this.reachedEnd = reachedEnd;
    }
}
