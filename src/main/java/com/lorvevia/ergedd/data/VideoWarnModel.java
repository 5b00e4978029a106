/*
 * Stores per-album warning settings through ORMLite, keyed by albumId, with the toast and alert
 * settings kept as serialized VideoWarnItemModel values.
 */
package com.lorvevia.ergedd.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class VideoWarnModel {
    @DatabaseField(index = true, id = true, unique = true)
    public int albumId;
    @DatabaseField
    public String album_name;
    /**
     * DataType.SERIALIZABLE stores the object as bytes through Java serialization, which is why
     * VideoWarnItemModel must implement Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public VideoWarnItemModel toast;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public VideoWarnItemModel alert;
}
