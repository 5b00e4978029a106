package com.lorvevia.ergedd.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * What the age warning of an album showed, per album: the alert and the day it was shown, and the
 * day and count of the toast.
 */
@DatabaseTable(tableName = "VideoWarnResultModel")
public class VideoWarnResultModel {
    @DatabaseField(index = true, id = true, unique = true)
    public int albumId;
    @DatabaseField
    public VideoWarnAlertType alertType;
    @DatabaseField
    public String alertTime;
    @DatabaseField
    public String toastShowTime;
    @DatabaseField
    public int toastShowCount;
}
