/*
 * Keeps the app's single local SQLite database, opened through ORMLite, and hands out typed DAOs
 * for its tables. init must run once before getHelper, which returns null until then. The base
 * helper then calls onCreate on a new database or onUpgrade on an older one. Each create step
 * makes a table if it is absent and caches its DAO in a field that the public getters also fill
 * lazily. onUpgrade walks the stored version forward one step at a time and ends by running
 * onCreate, while fixDataBase is a separate repair pass that probes known tables and columns and
 * adds whatever a query reports missing.
 */
package com.lorvevia.ergedd.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.StatFs;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioFavouriteInfo;
import com.lorvevia.ergedd.data.audio.AudioPlayRecordInfo;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.book.BookCacheInfo;
import com.lorvevia.ergedd.data.book.BookDetailInfo;
import com.lorvevia.ergedd.data.game.GameModel;
import com.lorvevia.ergedd.data.video.PreDbInfo;
import com.lorvevia.ergedd.data.video.VideoClickInfo;
import com.lorvevia.ergedd.data.video.VideoFavouriteInfo;
import com.lorvevia.ergedd.data.video.VideoPlayHistoryInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.data.video.VideoPlayRecordInfo;
import com.lorvevia.ergedd.statistics.db.EventCache;
import com.lorvevia.ergedd.util.LocalMemoryUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.ThreadExecutor;
import com.lorvevia.ergedd.util.TrackUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import v1.AppContextHolder;

/**
 * Only one instance exists, built by init; the private constructor keeps other code from opening
 * the same file through a second helper.
 */
public class LocalDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "babysong-database.db";

    /**
     * Android's open helper compares this with the version stored in the file. A fresh file goes
     * through onCreate, and a lower stored value reaches onUpgrade as oldVersion, so a schema
     * change needs a higher number here and a matching step there.
     */
    private static final int DB_VERSION = 32;
    /**
     * Null until init runs; written only under the class lock.
     */
    private static LocalDatabaseHelper _instance;

    /**
     * Double-checked creation: the outer test skips locking once the helper exists, and the inner
     * test stops two racing callers from both constructing one. Write-ahead logging is switched on
     * under the lock, so only calls that found no instance at the outer test reach it.
     */
    public static void init(Context context) {
        if (_instance == null) {
            synchronized (LocalDatabaseHelper.class) {
                if (_instance == null) {
                    _instance = new LocalDatabaseHelper(context);
                }
                _instance.setWriteAheadLoggingEnabled(true);
            }
        }
    }

    /**
     * Returns null if init has not run yet; fixCacheData's background task also reaches the helper
     * through here rather than through this.
     */
    public static synchronized LocalDatabaseHelper getHelper() {
        return _instance;
    }

    /**
     * A null cursor factory makes the base helper use the default one.
     */
    private LocalDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * VideoDownloadInfo表
     */
    private RuntimeExceptionDao<VideoDownloadInfo, Integer> mDownloadVideosDAO = null;

    /**
     * AudioDownloadInfo表
     */
    private RuntimeExceptionDao<AudioDownloadInfo, Integer> mDownloadAudiosDAO = null;

    /**
     * Album表
     */
    private RuntimeExceptionDao<Album, Integer> mAlbumDAO = null;

    /**
     * 旧的SongDownloadInfo表,仅用于迁移
     */
    private RuntimeExceptionDao<SongDownloadInfo, Integer> mSongDownloadInfoRuntimeDAO = null;

    /**
     * 观看记录表
     */
    private RuntimeExceptionDao<AlbumWatchHistory, Integer> mAlbumWatchHistoryDAO = null;

    /**
     * PreDbInfo表
     */
    private RuntimeExceptionDao<PreDbInfo, Integer> mPreDbInfoDAO = null;
    /**
     * BookDetailInfo表
     */
    private RuntimeExceptionDao<BookDetailInfo, Integer> mDownLoadBookDao = null;
    /**
     * 播单缓存表
     */
    private RuntimeExceptionDao<AudioPlaylistModel, Integer> mAudioHistoryDAO = null;

    /**
     * BookCacheInfo表
     */
    private RuntimeExceptionDao<BookCacheInfo, Integer> mBookCacheInfoDao = null;

    /**
     * EventCache表 用于记录本地数据
     */
    private RuntimeExceptionDao<EventCache, Integer> mEventCacheDao = null;

    /**
     * VideoWarnModel表
     */
    private RuntimeExceptionDao<VideoWarnModel, Integer> mVideoWarnDao = null;

    /**
     * VideoWarnResultModel表
     */
    private RuntimeExceptionDao<VideoWarnResultModel, Integer> mVideoWarnResultDao = null;

    /**
     * AudioBookModel表
     */
    private RuntimeExceptionDao<AudioBookModel, Integer> mAudioBookDAO = null;

    /**
     * 游戏表
     */
    private RuntimeExceptionDao<GameModel, String> mGameDAO = null;


    /**
     * Every create step uses createTableIfNotExists, so running onCreate on a database that
     * already holds some tables only adds the absent ones, which is why onUpgrade can call it at
     * its end. A SQLException from one step is printed and the steps after it are skipped; the
     * audio book and game steps catch their own failures.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            createV10Tabale(connectionSource);
            createV15Tabale(connectionSource);
            createAlbumWatchTabale(connectionSource);
            createPreDbInfoTable(connectionSource);
            createBookDbInfoTable(connectionSource);
            createAudioHistoryTabale(connectionSource);
            createBookCacheDbTable(connectionSource);
            createStaticsDbTable(connectionSource);
            createVideoWarnDbTable(connectionSource);
            createVideoWarnResultDbTable(connectionSource);
            createAudioBookTable(connectionSource);
            createGameTable(connectionSource);
            createRecordTables(connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Each step runs only while oldVersion is below newVersion and at or under its bound, then
        // moves oldVersion to the step's end, so the steps run in order from the stored version.
        // Example: stored 20, new 32: the detail column is added (21), then the gif columns (22),
        // and so on through the game table, then onCreate. Most steps catch their own exceptions,
        // so an existing column or failed statement does not stop later steps; an exception from
        // an unguarded step lands in the outer catch and skips everything after it, onCreate
        // included.
        try {
            // oldVersion moves to 6 even when the ALTER fails, so the chain goes on.
            if (oldVersion <= 5 && oldVersion < newVersion) {
                try {
                    db.execSQL("ALTER TABLE SongDownloadInfo ADD COLUMN local_play_count");
                } catch (Exception e) {
                    TrackUtil.trackEvent("db", "upgrade fail");
                }
                oldVersion = 6;
            }

            // Versions 6 and 7 carry no schema change; these steps only advance the counter.
            if (oldVersion == 6 && oldVersion < newVersion) {
                oldVersion = 7;
            }
            if (oldVersion == 7 && oldVersion < newVersion) {
                oldVersion = 8;
            }

            // Dropping and recreating discards every stored favourite-song row; the true argument
            // makes dropTable ignore errors such as a missing table.
            if (oldVersion == 8 && oldVersion < newVersion) {
                TableUtils.dropTable(connectionSource, FavoriteSongInfo.class, true);
                TableUtils.createTableIfNotExists(connectionSource, FavoriteSongInfo.class);
                oldVersion = 9;
            }

            // This step leaves oldVersion at 9, so the next step, bounded by 13, still applies;
            // stored versions 10 to 13 enter there directly. migrateV10Table writes through the
            // video download DAO that createV10Tabale has just cached.
            if (oldVersion == 9 && oldVersion < newVersion) {
                createV10Tabale(connectionSource);
                migrateV10Table();
            }

            // oldVersion reaches 14 only if both ALTERs succeed; if either fails it stays lower,
            // but the next step's bound of 14 still lets it run, so the chain continues either
            // way.
            if (oldVersion <= 13 && oldVersion < newVersion) {
                //为视频下载信息表添加列
                try {
                    db.execSQL("ALTER TABLE VideoDownloadInfo ADD COLUMN updateTime");
                    db.execSQL("ALTER TABLE VideoDownloadInfo ADD COLUMN source");
                    oldVersion = 14;
                } catch (Exception e) {
                    TrackUtil.trackEvent("db", "upgrade fail");
                }
            }
            // createV15Tabale is not guarded here, so a SQLException from it goes to the outer
            // catch and skips every later step.
            if (oldVersion <= 14 && oldVersion < newVersion) {
                createV15Tabale(connectionSource);
                oldVersion = 15;
            }
            if (oldVersion <= 15 && oldVersion < newVersion) {
                try {
                    db.execSQL("ALTER TABLE AudioDownloadInfo ADD COLUMN lrc_file_url");
                } catch (Exception e) {
                    TrackUtil.trackEvent("db", "upgrade fail");
                }
                oldVersion = 16;
            }

            if (oldVersion <= 16 && oldVersion < newVersion) {
                try {
                    db.execSQL("ALTER TABLE VideoDownloadInfo ADD COLUMN reportType");
                } catch (Exception e) {
                    TrackUtil.trackEvent("db", "upgrade fail");
                }
                oldVersion = 17;
            }

            // Versions 17 to 19 have no step of their own, so a stored 17, 18 or 19 enters here.
            // The video and audio columns sit in separate try blocks, so a failure on one table
            // does not skip the other.
            if (oldVersion <= 19 && oldVersion < newVersion) {
                try {
                    db.execSQL("ALTER TABLE VideoDownloadInfo ADD COLUMN duration");
                    db.execSQL("ALTER TABLE VideoDownloadInfo ADD COLUMN definition");
                } catch (Exception e) {
                    TrackUtil.trackEvent("db", "upgrade fail");
                }
                try {
                    db.execSQL("ALTER TABLE AudioDownloadInfo ADD COLUMN source");
                    db.execSQL("ALTER TABLE AudioDownloadInfo ADD COLUMN updateTime");
                } catch (Exception e) {
                    TrackUtil.trackEvent("db", "upgrade fail");
                }
                oldVersion = 20;
            }

            if (oldVersion <= 20 && oldVersion < newVersion) {
                try {
                    db.execSQL("ALTER TABLE VideoDownloadInfo ADD COLUMN detail");
                } catch (Exception e) {
                    TrackUtil.trackEvent("db", "upgrade fail");
                }
                oldVersion = 21;
            }

            // Both gif columns share one try, so if the Album ALTER fails the VideoModel column is
            // not attempted; the version moves to 22 regardless.
            if (oldVersion <= 21 && oldVersion < newVersion) {
                try {
                    db.execSQL("ALTER TABLE Album ADD COLUMN icon_gif");
                    db.execSQL("ALTER TABLE VideoModel ADD COLUMN image_gif");
                } catch (Exception e) {
                    TrackUtil.trackEvent("db", "upgrade fail");
                }
                oldVersion = 22;
            }
            // fixCacheData only schedules work on a thread pool and returns, so the album fix runs
            // after last_Video has been added, possibly after onUpgrade has returned. If an
            // earlier ALTER in this block throws, the fix is never scheduled.
            if (oldVersion <= 22 && oldVersion < newVersion) {
                try {
                    db.execSQL("ALTER TABLE Album ADD COLUMN last_Video");
                    db.execSQL("ALTER TABLE VideoDownloadInfo ADD COLUMN is_auto");
                    db.execSQL("ALTER TABLE VideoDownloadInfo ADD COLUMN albums");
                    db.execSQL("ALTER TABLE AudioDownloadInfo ADD COLUMN is_auto");
                    db.execSQL("ALTER TABLE AudioDownloadInfo ADD COLUMN duration");
                    fixCacheData();
                } catch (Exception e) {
                    TrackUtil.trackEvent("db", "upgrade fail");
                }
                oldVersion = 23;
            }
            // Copies the listed columns of every Album row into the new watch-history table, so
            // watch history starts out holding the existing albums; a failure is only printed and
            // the version still advances.
            if (oldVersion <= 23 && oldVersion < newVersion) {
                try {
                    TableUtils.createTableIfNotExists(connectionSource, AlbumWatchHistory.class);
                    db.execSQL("INSERT INTO AlbumWatchHistory(id,name,image_url,icon_gif,description,publisher_name,video_count," +
                            "play_count,album_category_id,icon_url,video_index,copyright_sensitive,relatedVideos,updateTime,last_video) " +
                            "SELECT id,name,image_url,icon_gif,description,publisher_name,video_count," +
                            "play_count,album_category_id,icon_url,video_index,copyright_sensitive,relatedVideos,updateTime,last_video FROM Album");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                oldVersion = 24;
            }

            if (oldVersion <= 24 && oldVersion < newVersion) {
                try {
                    createPreDbInfoTable(connectionSource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                oldVersion = 25;
            }

            if (oldVersion <= 25 && oldVersion < newVersion) {
                try {
                    TableUtils.createTableIfNotExists(connectionSource, AudioPlaylistModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                oldVersion = 26;
            }

            if (oldVersion <= 26 && oldVersion < newVersion) {
                try {
                    createBookDbInfoTable(connectionSource);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                oldVersion = 27;
            }

            // Dropping BookDetailInfo discards its stored rows before an empty table is made from
            // the current class; the book cache table is made in the same step.
            if (oldVersion <= 27 && oldVersion < newVersion) {
                try {
                    TableUtils.dropTable(connectionSource, BookDetailInfo.class, true);
                    createBookDbInfoTable(connectionSource);
                    createBookCacheDbTable(connectionSource);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                oldVersion = 28;
            }


            // Repeats the book table creation of the step before; both use createTableIfNotExists,
            // so a table already made there is left as it is. The statistics table has its own
            // try, so a book table error does not block it.
            if (oldVersion <= 28 && oldVersion < newVersion) {
                try {
                    createBookDbInfoTable(connectionSource);
                    createBookCacheDbTable(connectionSource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    createStaticsDbTable(connectionSource);
                } catch (Exception e) {

                    e.printStackTrace();
                }


                oldVersion = 29;
            }

            // The two warning tables share one try; if the first fails, the second is tried again
            // by onCreate at the end.
            if (oldVersion <= 29 && oldVersion < newVersion) {
                try {
                    //视频警告表
                    createVideoWarnDbTable(connectionSource);
                    createVideoWarnResultDbTable(connectionSource);
                } catch (Exception e) {

                    e.printStackTrace();
                }

                oldVersion = 30;
            }
            // createAudioBookTable catches its own exceptions, so no try is needed around it.
            if (oldVersion <= 30 && oldVersion < newVersion) {
                createAudioBookTable(connectionSource);
                oldVersion = 31;
            }
            // oldVersion is not advanced here; only onCreate follows, and it does not read the
            // value.
            if (oldVersion <= 31 && oldVersion < newVersion) {
                createGameTable(connectionSource);

            }

            // Running onCreate last adds any table the steps above left absent, including the
            // record tables that only createRecordTables makes.
            onCreate(db, connectionSource);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For each album with a non-empty related-video list, the list's last video becomes last_Video
     * and its updateTime becomes the album's; albums with a null or empty list are left alone.
     * Example: an album listing videos A, B, C gets last_Video C and C's updateTime. The task
     * reaches the DAO through getHelper, so init must have stored the helper; any exception ends
     * the rest of the loop and is printed.
     */
    private void fixCacheData() {
        try {
            ThreadExecutor.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        QueryBuilder<Album, Integer> queryBuilder = LocalDatabaseHelper.getHelper().getAlbumDAO().queryBuilder();
                        // The false argument sorts by updateTime descending; the order only
                        // decides which album is rewritten first.
                        queryBuilder.orderBy("updateTime", false);
                        List<Album> list = queryBuilder.query();
                        ArrayList<VideoDownloadInfo> videos;
                        for (Album album : list) {
                            videos = album.getRelatedVideosList();
                            if (videos != null && videos.size() > 0) {
                                VideoDownloadInfo video = videos.get(videos.size() - 1);
                                album.setUpdateTime(video.getUpdateTime());
                                album.setLast_Video(video);
                                LocalDatabaseHelper.getHelper().getAlbumDAO().createOrUpdate(album);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the video, play-record, audio download and book tables, then caches four DAOs.
     * BookCacheInfo's table is not created here, only its DAO fetched; createBookCacheDbTable
     * makes that table.
     */
    private void createV10Tabale(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, VideoModel.class);
        TableUtils.createTableIfNotExists(connectionSource, VideoDownloadInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, VideoPlayRecordInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, AudioDownloadInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, BookDetailInfo.class);
        mDownloadVideosDAO = getDownloadVideosDAO();
        mDownloadAudiosDAO = getDownloadAudiosDAO();
        mDownLoadBookDao = getDownloadBooksDao();
        mBookCacheInfoDao = getBookCacheInfoDao();
    }

    private void createV15Tabale(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, Album.class);
        mAlbumDAO = getAlbumDAO();
    }

    private void createPreDbInfoTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, PreDbInfo.class);
        mPreDbInfoDAO = getPreDbInfoDao();
    }

    private void createBookDbInfoTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, BookDetailInfo.class);
        mDownLoadBookDao = getDownloadBooksDao();
    }

    private void createBookCacheDbTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, BookCacheInfo.class);
        mBookCacheInfoDao = getBookCacheInfoDao();
    }

    private void createAudioHistoryTabale(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, AudioPlaylistModel.class);
        mAudioHistoryDAO = getAudioHistoryDAO();
    }

    /**
     * Logs the count that createTableIfNotExists returns under an error-level tag, every time this
     * runs.
     */
    private void createStaticsDbTable(ConnectionSource connectionSource) throws SQLException {
        int re = TableUtils.createTableIfNotExists(connectionSource, EventCache.class);
        mEventCacheDao = getEventCacheDAO();
        Log.e("database------>", "" + re);


    }

    private void createVideoWarnDbTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, VideoWarnModel.class);
        mVideoWarnDao = getVideoWarnDao();

    }

    private void createVideoWarnResultDbTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, VideoWarnResultModel.class);
        mVideoWarnResultDao = getVideoWarnResultDao();

    }

    private void createAlbumWatchTabale(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, AlbumWatchHistory.class);
        mAlbumWatchHistoryDAO = getAlbumWatchHistoryDAO();
    }

    /**
     * Unlike most create methods, this one catches its own exceptions and only tracks an "upgrade
     * fail" event, so a failure leaves mAudioBookDAO null until getAudioBookDAO fills it.
     */
    private void createAudioBookTable(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, AudioBookModel.class);
            mAudioBookDAO = getAudioBookDAO();
        } catch (Exception e) {
            TrackUtil.trackEvent("db", "upgrade fail");
        }
    }

    /**
     * Any exception is swallowed without trace; getGameDAO still fetches the DAO lazily later.
     * This table is keyed by a String, unlike the Integer keys of the other cached DAOs.
     */
    private void createGameTable(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, GameModel.class);
            mGameDAO = getGameDAO();
        } catch (Exception e) {
        }
    }

    /**
     * Play records, clicks, play history and favourites, read through the DAOs below, and the
     * song tables of the old versions that the upgrade steps name.
     */
    private void createRecordTables(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, SongDownloadInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, FavoriteSongInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, AudioPlayRecordInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, VideoClickInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, VideoPlayHistoryInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, VideoFavouriteInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, AudioFavouriteInfo.class);
    }

    /**
     * Copies each finished old song download into the video download table through
     * VideoDownloadInfo.createVideoDownloadInfo; unfinished ones are not copied, and the old rows
     * stay in place. createOrUpdate updates a row with a matching id instead of adding a second.
     * mDownloadVideosDAO is used directly, so createV10Tabale must run first; a DAO failure throws
     * a runtime exception that ends onUpgrade's chain through its outer catch.
     */
    private void migrateV10Table() {
        mSongDownloadInfoRuntimeDAO = getSongDownloadInfoRuntimeDAO();
        List<SongDownloadInfo> songDownloadInfoList = mSongDownloadInfoRuntimeDAO.queryForAll();

        if (songDownloadInfoList != null && !songDownloadInfoList.isEmpty()) {
            for (SongDownloadInfo songDownloadInfo : songDownloadInfoList) {
                if (songDownloadInfo.getIs_finished()) {
                    VideoDownloadInfo videoDownloadInfo = VideoDownloadInfo.createVideoDownloadInfo(songDownloadInfo);
                    mDownloadVideosDAO.createOrUpdate(videoDownloadInfo);
                }
            }
        }
    }

    /**
     * Fetches the DAO on first use and caches it; the create methods fill this field by calling
     * here, so both paths share one DAO.
     */
    public RuntimeExceptionDao<VideoDownloadInfo, Integer> getDownloadVideosDAO() {
        if (mDownloadVideosDAO == null) {
            mDownloadVideosDAO = getRuntimeExceptionDao(VideoDownloadInfo.class);
        }
        return mDownloadVideosDAO;
    }

    public RuntimeExceptionDao<AudioDownloadInfo, Integer> getDownloadAudiosDAO() {
        if (mDownloadAudiosDAO == null) {
            mDownloadAudiosDAO = getRuntimeExceptionDao(AudioDownloadInfo.class);
        }
        return mDownloadAudiosDAO;
    }

    public RuntimeExceptionDao<Album, Integer> getAlbumDAO() {
        if (mAlbumDAO == null) {
            mAlbumDAO = getRuntimeExceptionDao(Album.class);
        }
        return mAlbumDAO;
    }

    public RuntimeExceptionDao<AlbumWatchHistory, Integer> getAlbumWatchHistoryDAO() {
        if (mAlbumWatchHistoryDAO == null) {
            mAlbumWatchHistoryDAO = getRuntimeExceptionDao(AlbumWatchHistory.class);
        }
        return mAlbumWatchHistoryDAO;
    }

    public RuntimeExceptionDao<AudioBookModel, Integer> getAudioBookDAO() {
        if (mAudioBookDAO == null) {
            mAudioBookDAO = getRuntimeExceptionDao(AudioBookModel.class);
        }
        return mAudioBookDAO;
    }

    public RuntimeExceptionDao<SongDownloadInfo, Integer> getSongDownloadInfoRuntimeDAO() {
        if (mSongDownloadInfoRuntimeDAO == null) {
            mSongDownloadInfoRuntimeDAO = getRuntimeExceptionDao(SongDownloadInfo.class);
        }
        return mSongDownloadInfoRuntimeDAO;
    }

    public RuntimeExceptionDao<PreDbInfo, Integer> getPreDbInfoDao() {
        if (mPreDbInfoDAO == null) {
            mPreDbInfoDAO = getRuntimeExceptionDao(PreDbInfo.class);
        }
        return mPreDbInfoDAO;
    }

    public RuntimeExceptionDao<BookDetailInfo, Integer> getDownloadBooksDao() {
        if (mDownLoadBookDao == null) {
            mDownLoadBookDao = getRuntimeExceptionDao(BookDetailInfo.class);
        }
        return mDownLoadBookDao;
    }

    public RuntimeExceptionDao<AudioPlaylistModel, Integer> getAudioHistoryDAO() {
        if (mAudioHistoryDAO == null) {
            mAudioHistoryDAO = getRuntimeExceptionDao(AudioPlaylistModel.class);
        }
        return mAudioHistoryDAO;
    }

    public RuntimeExceptionDao<VideoWarnModel, Integer> getVideoWarnDao() {
        if (mVideoWarnDao == null) {
            mVideoWarnDao = getRuntimeExceptionDao(VideoWarnModel.class);
        }
        return mVideoWarnDao;
    }

    public RuntimeExceptionDao<BookCacheInfo, Integer> getBookCacheInfoDao() {
        if (mBookCacheInfoDao == null) {
            mBookCacheInfoDao = getRuntimeExceptionDao(BookCacheInfo.class);
        }
        return mBookCacheInfoDao;
    }

    public RuntimeExceptionDao<EventCache, Integer> getEventCacheDAO() {
        if (mEventCacheDao == null) {
            mEventCacheDao = getRuntimeExceptionDao(EventCache.class);
        }
        return mEventCacheDao;
    }

    public RuntimeExceptionDao<VideoWarnResultModel, Integer> getVideoWarnResultDao() {
        if (mVideoWarnResultDao == null) {
            mVideoWarnResultDao = getRuntimeExceptionDao(VideoWarnResultModel.class);
        }
        return mVideoWarnResultDao;
    }

    public RuntimeExceptionDao<GameModel, String> getGameDAO() {
        if (mGameDAO == null) {
            mGameDAO = getRuntimeExceptionDao(GameModel.class);
        }
        return mGameDAO;
    }

    /**
     * These getters cache nothing in this class and ask the base helper for the DAO on every call.
     */
    public RuntimeExceptionDao<VideoPlayRecordInfo, Integer> getPlayRecordVideosDAO() {
        return getRuntimeExceptionDao(VideoPlayRecordInfo.class);
    }

    public RuntimeExceptionDao<AudioPlayRecordInfo, Integer> getPlayRecordAudiosDAO() {
        return getRuntimeExceptionDao(AudioPlayRecordInfo.class);
    }

    public RuntimeExceptionDao<VideoClickInfo, Integer> getVideoClickInfoDAO() {
        return getRuntimeExceptionDao(VideoClickInfo.class);
    }

    public RuntimeExceptionDao<VideoPlayHistoryInfo, Integer> getVideoPlayHistoryDAO() {
        return getRuntimeExceptionDao(VideoPlayHistoryInfo.class);
    }

    public RuntimeExceptionDao<VideoFavouriteInfo, Integer> getFavoriteVideosDAO() {
        return getRuntimeExceptionDao(VideoFavouriteInfo.class);
    }

    public RuntimeExceptionDao<AudioFavouriteInfo, Integer> getFavoriteAudiosDAO() {
        return getRuntimeExceptionDao(AudioFavouriteInfo.class);
    }

    /**
     * Only defers to the base class; the cached DAO fields are not cleared.
     */
    @Override
    public void close() {
        super.close();
    }

    /**
     * 修复sql 语句
     */
    public void fixDataBase() {
        try {
            // 可用空间大于1MB时才补齐缺失的表和列,否则检查存储空间
            StatFs statfs = new StatFs(Environment.getDataDirectory().getPath());
            long size = statfs.getBlockSize();
            long avail = statfs.getAvailableBlocks();
            // Free bytes on the data partition are block size times available blocks. Example:
            // 4096-byte blocks with 300 free give 1,228,800 bytes, above 1,048,576, so the checks
            // run; 200 free blocks give 819,200, so only the storage check runs.
            long ext_avail = size * avail;
            if (ext_avail > 1024 * 1024) {
                checkVideoDownloadInfo();
                checkAudioDownloadInfo();
                // checkAlbum runs before checkAlbumInfo, so the Album table exists before its
                // last_Video column is probed. checkAlbum and checkBookInfo let table-creation
                // errors through, so such an error ends the remaining checks in the outer catch.
                checkAlbum();
                checkBookInfo();
                checkAlbumInfo();
                checkVideoInfo();
                checkAudiooInfo();
            } else {
                LocalMemoryUtil.checkMemory(AppContextHolder.getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Probes both columns with a query; SQLite rejects a query that names a missing column, and
     * that exception leads to adding them. Each ALTER runs on its own, so if one column already
     * exists, its failure does not stop the other from being added. If getWritableDatabase itself
     * fails, db stays null and nothing is altered.
     */
    private void checkVideoDownloadInfo() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.query("VideoDownloadInfo", new String[]{"source", "updateTime"},
                    null, null, null, null, null);
        } catch (Exception e) {
            if (db != null) {
                exeAlterTableSql(db, "ALTER TABLE VideoDownloadInfo ADD COLUMN source");
                exeAlterTableSql(db, "ALTER TABLE VideoDownloadInfo ADD COLUMN updateTime");
            }
        }
    }

    private void checkAudioDownloadInfo() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.query("AudioDownloadInfo", new String[]{"lrc_file_url"},
                    null, null, null, null, null);
        } catch (Exception e) {
            if (db != null) {
                exeAlterTableSql(db, "ALTER TABLE AudioDownloadInfo ADD COLUMN lrc_file_url");
            }
        }
    }

    /**
     * Only the table's existence is probed; creation goes through the base class's
     * connectionSource field, and its failure passes up to fixDataBase.
     */
    private void checkBookInfo() throws Exception {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.query("BookDetailInfo", null,
                    null, null, null, null, null);
        } catch (Exception e) {
            TableUtils.createTableIfNotExists(connectionSource, BookDetailInfo.class);
        }
    }

    private void checkAlbum() throws Exception {

        try {
            SQLiteDatabase db = getWritableDatabase();
            // SQLite matches table names regardless of case, so "album" finds the Album table.
            db.query("album", null,
                    null, null, null, null, null);
        } catch (Exception e) {
            TableUtils.createTableIfNotExists(connectionSource, Album.class);
        }
    }

    private void checkAlbumInfo() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.query("Album", new String[]{"last_Video"},
                    null, null, null, null, null);
        } catch (Exception e) {
            if (db != null) {
                exeAlterTableSql(db, "ALTER TABLE Album ADD COLUMN last_Video");
            }
        }
    }


    private void checkVideoInfo() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // The single array element becomes the select list as written, so this one query
            // probes both columns.
            db.query("VideoDownloadInfo", new String[]{"is_auto,albums"},
                    null, null, null, null, null);
        } catch (Exception e) {
            if (db != null) {
                exeAlterTableSql(db, "ALTER TABLE VideoDownloadInfo ADD COLUMN is_auto");
                exeAlterTableSql(db, "ALTER TABLE VideoDownloadInfo ADD COLUMN albums");
            }
        }
    }

    private void checkAudiooInfo() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.query("AudioDownloadInfo", new String[]{"is_auto,duration"},
                    null, null, null, null, null);
        } catch (Exception e) {
            if (db != null) {
                exeAlterTableSql(db, "ALTER TABLE AudioDownloadInfo ADD COLUMN is_auto");
                exeAlterTableSql(db, "ALTER TABLE AudioDownloadInfo ADD COLUMN duration");
            }
        }
    }

    /**
     * Failures, such as adding a column that already exists, are printed and ignored, which lets
     * the callers try each column in turn.
     */
    private void exeAlterTableSql(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
