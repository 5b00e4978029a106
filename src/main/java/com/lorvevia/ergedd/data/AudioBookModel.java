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
}
