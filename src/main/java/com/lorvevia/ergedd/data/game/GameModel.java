/*
 * Keeps one ORMLite row per game package on the device, keyed by the game's string id, with its
 * local folder, sizes, finished flag, source and update time. getDownloadInfo looks a game up
 * through the shared LocalDatabaseHelper. getGameLocalPath turns the stored folder into the file
 * URL of the game's index.html. The static and instance path methods share one rule, so a game
 * with no folder yields null.
 */
package com.lorvevia.ergedd.data.game;

import android.text.TextUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;

/**
 * A game package stored on the device, unpacked into game_local_path, keyed by game id.
 */
@DatabaseTable(tableName = "GameModel")
public class GameModel {
    /**
     * The primary key is a string, so queryForId in getDownloadInfo takes the game's id string
     * directly.
     */
    @DatabaseField(id = true, index = true, unique = true)
    private String id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String version;
    @DatabaseField
    private String game_local_path;
    @DatabaseField
    private long game_file_size;
    @DatabaseField
    private long game_download_size;
    @DatabaseField
    private boolean is_finished;
    @DatabaseField
    private int source;
    @DatabaseField
    private long updateTime;

    /**
     * The stored game of this id, or null.
     */
    public static GameModel getDownloadInfo(String id) {
        // Any exception from the helper or the query is caught and turned into null. Callers
        // therefore cannot tell a missing row from a failed read.
        try {
            return LocalDatabaseHelper.getHelper().getGameDAO().queryForId(id);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The page that starts the game unpacked into the given folder.
     */
    public static String getGameLocalPath(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        return "file://" + localPath + "/index.html";
    }

    /**
     * This delegates to the static method so both forms apply the same empty-folder rule.
     */
    public String getGameLocalPath() {
        return getGameLocalPath(game_local_path);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGame_local_path() {
        return game_local_path;
    }

    public void setGame_local_path(String game_local_path) {
        this.game_local_path = game_local_path;
    }

    public void setGame_file_size(long game_file_size) {
        this.game_file_size = game_file_size;
    }

    public void setGame_download_size(long game_download_size) {
        this.game_download_size = game_download_size;
    }

    public boolean isIs_finished() {
        return is_finished;
    }

    public void setIs_finished(boolean is_finished) {
        this.is_finished = is_finished;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
