package com.lorvevia.ergedd.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Audio book table; rows are keyed by id.
 */
@DatabaseTable(tableName = "AudioBookModel")
public class AudioBookModel {
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String image;
    @DatabaseField
    private String zip_url;
    @DatabaseField
    private String zip_md5;
    /** Where the book's zip is unpacked on the device; set by the app, not sent by the server. */
    @DatabaseField
    private String dirPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getZip_url() {
        return zip_url;
    }

    public String getZip_md5() {
        return zip_md5;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }
}
