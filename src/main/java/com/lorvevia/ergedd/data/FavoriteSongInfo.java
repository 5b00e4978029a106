package com.lorvevia.ergedd.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Old favourite songs table, only dropped and created again on upgrade.
 */
@DatabaseTable(tableName = "FavoriteSongInfo")
public class FavoriteSongInfo {
    @DatabaseField(id = true)
    private int id;
}
