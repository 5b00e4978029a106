/*
 * Checks the ORMLite helper through its DAOs. Every public no-argument method returning a
 * RuntimeExceptionDao is called by reflection and its table queried. onUpgrade is run directly on
 * the open writable database, from chosen old versions up to 32, and rows written before an
 * upgrade are read back after it to show what the upgrade keeps or moves.
 */
package com.lorvevia.ergedd.data;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.data.video.VideoFavouriteInfo;
import com.lorvevia.ergedd.data.video.VideoModel;

import org.junit.Test;

import java.lang.reflect.Method;

/** The local database (babysong-database.db, version 32): its tables, and the upgrade from older versions. */
public class LocalDatabaseHelperTest extends AppHarness {

    @Test
    public void everyTableTheAppUsesCanBeRead() throws Exception {
        LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
        int daos = 0;
        // Getters are found by reflection, so a new DAO getter joins the loop by itself;
        // queryForAll throws a RuntimeException if its table is missing.
        for (Method m : LocalDatabaseHelper.class.getMethods()) {
            if (m.getParameterCount() == 0 && RuntimeExceptionDao.class.isAssignableFrom(m.getReturnType())) {
                ((RuntimeExceptionDao<?, ?>) m.invoke(helper)).queryForAll();
                daos++;
            }
        }
        // The number of DAO getters the helper has; adding or removing one means changing this
        // count.
        assertEquals(20, daos);
    }

    @Test
    public void upgradeKeepsFavouritesAndMovesWatchedAlbumsIntoTheHistory() throws Exception {
        LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
        VideoModel video = new VideoModel();
        video.setId(10101);
        video.setName("video");
        helper.getFavoriteVideosDAO().createOrUpdate(new VideoFavouriteInfo(video));
        Album album = new Album();
        album.setId(101);
        album.setName("经典儿歌");
        album.setUpdateTime(System.currentTimeMillis());
        helper.getAlbumDAO().createOrUpdate(album);
        // The watch history is emptied first, so the single row seen after the upgrade from 23 can
        // only have come from album 101.
        helper.getAlbumWatchHistoryDAO().deleteBuilder().delete();

        SQLiteDatabase db = helper.getWritableDatabase();
        helper.onUpgrade(db, helper.getConnectionSource(), 23, 32);
        assertEquals(1, helper.getAlbumWatchHistoryDAO().queryForAll().size());
        assertEquals(101, helper.getAlbumWatchHistoryDAO().queryForAll().get(0).getId());
        // More upgrades run over the same data from several old versions, and none of them may
        // drop the favourite video saved above.
        for (int old : new int[]{5, 9, 13, 20, 24, 29, 31}) {
            helper.onUpgrade(db, helper.getConnectionSource(), old, 32);
        }
        assertEquals(1, helper.getFavoriteVideosDAO().queryForAll().size());
    }

    @Test
    public void upgradeWhoseColumnIsThereAlreadyStillAddsTheLaterTables() throws Exception {
        LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        // With GameModel dropped, the upgrade from 15 must create it again; the empty query
        // succeeding shows that the table exists.
        db.execSQL("DROP TABLE IF EXISTS GameModel");
        helper.onUpgrade(db, helper.getConnectionSource(), 15, 32);
        assertEquals(0, helper.getGameDAO().queryForAll().size());
    }
}
