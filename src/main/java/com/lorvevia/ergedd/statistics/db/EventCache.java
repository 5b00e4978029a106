package com.lorvevia.ergedd.statistics.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A statistics event kept on the device until it is uploaded: type 1 goes to the statistics
 * server, 2 to the retry log; event is the query part of the upload url.
 */
@DatabaseTable(tableName = "EventCache")
public class EventCache {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int type;
    @DatabaseField
    private String event;

    public EventCache() {
    }

    public EventCache(int type, String event) {
        this.type = type;
        this.event = event;
    }

    public int getType() {
        return type;
    }

    public String getEvent() {
        return event;
    }
}
