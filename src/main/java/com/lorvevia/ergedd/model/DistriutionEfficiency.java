package com.lorvevia.ergedd.model;

import java.io.Serializable;

/**
 * Time spent on a page, for the distribution efficiency report: the stay id, the item (type and
 * id) or the source and key it was opened from, and the duration in ms.
 */
public class DistriutionEfficiency implements Serializable {
    private long id;
    private String item_type;
    private int item_id;
    private String source;
    private String key;
    private long duration;

    public DistriutionEfficiency() {
    }

    public DistriutionEfficiency(long id, String item_type, int item_id, String source, String key, long duration) {
        this.id = id;
        this.item_type = item_type;
        this.item_id = item_id;
        this.source = source;
        this.key = key;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }
}
