package com.lorvevia.ergedd.model;

import java.io.Serializable;

/**
 * Time spent on a page opened from a distribution source: the stay id, the source and key, and the
 * duration in ms.
 */
public class DistriutionEfficiency implements Serializable {
    private long id;
    private String source;
    private String key;
    private long duration;

    public DistriutionEfficiency() {
    }

    public DistriutionEfficiency(long id, String source, String key, long duration) {
        this.id = id;
        this.source = source;
        this.key = key;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }
}
