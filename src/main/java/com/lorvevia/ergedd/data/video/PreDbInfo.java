package com.lorvevia.ergedd.data.video;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The preview images of a video, stored as the JSON of its PreInfo, keyed by video id.
 */
@DatabaseTable(tableName = "PreDbInfo")
public class PreDbInfo {
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String preDetail;

    public void setId(int id) {
        this.id = id;
    }

    public String getPreDetail() {
        return preDetail;
    }

    public void setPreDetail(String preDetail) {
        this.preDetail = preDetail;
    }
}
