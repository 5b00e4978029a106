/*
 * Keeps the app's record of which videos and audios are downloading and attaches listeners to
 * download tasks. It holds shared static state: id lists for videos and audios in flight, a map
 * from video id to a progress DownloadBean, a map from video id to its DownloadTask, and the last
 * bean touched. Video downloads first register a bean with addDownloadingTask, then build a task
 * whose listener updates that bean, posts CollectionUpdateEvent on the EventBus and, on
 * completion, writes a VideoDownloadInfo row and refreshes album data through updateAlbum. Audio
 * downloads skip the bean maps and post DownloadInfo events instead. On success or cancel, entries
 * leave the record lists and maps.
 */
package com.lorvevia.ergedd.util;

import com.lorvevia.ergedd.event.DownloadInfo;
import com.lorvevia.ergedd.event.AlbumUpdateEvent;
import com.lorvevia.ergedd.event.CollectionUpdateEvent;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.AlbumWatchHistory;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.download.DownloadBean;
import com.lorvevia.ergedd.download.HttpDownloadTool;
import com.lorvevia.ergedd.download.DownloadManager2;
import com.lorvevia.ergedd.download.DownloadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lorvevia.ergedd.AppConfig;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;

/**
 * Every member is static, so all callers in the process share the same download bookkeeping.
 */
public class DownloadHelper {
    /**
     * Ids of videos recorded as downloading, filled by addVideoRecord; a plain list, so an id
     * added twice stays until removed twice.
     */
    private static ArrayList<Integer> mDownloadVideoIds = new ArrayList<>();

    /**
     * Video id to progress bean; the listeners below read and update it, and removal means the
     * download finished or was cancelled.
     */
    private static Map<Integer, DownloadBean> downloadBeanVideoMap
            = (Map<Integer, DownloadBean>) Collections.synchronizedMap(new HashMap<Integer, DownloadBean>());


    /**
     * Ids of audios recorded as downloading; the audio completion callback clears its id.
     */
    private static ArrayList<Integer> mDownloadAudioIds = new ArrayList<>();
    /**
     * Last bean touched by a video listener: the play-info listener sets it at start, progress,
     * error and end, the url listener only on error.
     */
    private static  DownloadBean currentDownloadTask=null;


    /**
     * Cancels one video download and forgets it everywhere, by video id.
     */
    public static void removeTaskById(int id) {
        // Bean and record go first, so lookups by id stop finding the download even when no task
        // was ever built for it.
        getDownloadBeanVideoMap().remove(id);
        removeVideoRecordOnDownloadFinished(id);
        // Only a task still in the task map can be cancelled; completed tasks were already removed
        // from it in downloadEnd.
        DownloadTask task = getDownloadTaskMap().get(id);
        if (task != null) {
            task.cancel();
            DownloadManager2.getInstance().removeTask(task);

            // Dropped last, after the manager has released the task.
            getDownloadTaskMap().remove(id);
        }
    }


    /**
     * Registers a Ready bean for a video if none exists; a second call for the same id keeps the
     * existing bean and its state, for example an Error state stays Error.
     */
    public static void addDownloadingTask(VideoModel videoModel) {
        // Keyed by getId(), so two models with the same id share one bean.
        if (downloadBeanVideoMap.get(videoModel.getId()) == null) {
            DownloadBean downloadBean = new DownloadBean();
            downloadBean.setId(videoModel.getId());
            downloadBean.setVideoModel(videoModel);

            downloadBean.setUrl(videoModel.getDownloadUrl());
            downloadBean.setSourceType(DownloadBean.SourceType.VIDEO);
            downloadBean.setDownloadState(HttpDownloadTool.Download_State.Ready);
            downloadBeanVideoMap.put(videoModel.getId(), downloadBean);
        }
    }


    /**
     * Returns the shared live map, not a copy; changes made by callers affect the listeners below.
     */
    public static Map<Integer, DownloadBean> getDownloadBeanVideoMap() {
        return downloadBeanVideoMap;
    }

    /**
     * Builds a new list of the current beans in map order, so callers can keep it without it
     * changing as downloads progress.
     */
    public static List<DownloadBean> getDownloadBeans() {
        List<DownloadBean> allDownListData = new ArrayList<>();
        for (Map.Entry<Integer, DownloadBean> entry : downloadBeanVideoMap.entrySet()) {
            allDownListData.add(entry.getValue());

        }
        return allDownListData;
    }

    /**
     * Video id to the task made for it; filled when a video task is created, and emptied on
     * completion or removeTaskById.
     */
    private static Map<Integer, DownloadTask> downloadTaskMap = (Map<Integer, DownloadTask>) Collections.synchronizedMap(new HashMap<Integer, DownloadTask>());

    public static Map<Integer, DownloadTask> getDownloadTaskMap() {
        return downloadTaskMap;
    }


    /**
     * Adds the id even if it is already present, which means duplicates are possible.
     */
    public static void addVideoRecord(int id) {
        mDownloadVideoIds.add(id);
    }

    /**
     * Linear search over the list.
     */
    public static boolean containsVideoRecord(int id) {
        return mDownloadVideoIds.contains(id);
    }

    /**
     * Removes one occurrence of the id, if present.
     */
    public static void removeVideoRecordOnDownloadFinished(int key) {
        if (mDownloadVideoIds.contains(key)) {
            // Boxing with Integer.valueOf makes List.remove match by value; an int argument would
            // remove by index instead.
            mDownloadVideoIds.remove(Integer.valueOf(key));
        }
    }


    /**
     * Records an audio as downloading; duplicates are kept like video ids.
     */
    public static void addAudioRecord(int id) {

        mDownloadAudioIds.add(id);
    }

    public static boolean containsAudioRecord(int id) {
        return mDownloadAudioIds.contains(id);
    }

    /**
     * Removes one occurrence of the audio id; called from the audio completion callback.
     */
    public static void removeAudioRecordOnDownloadFinished(int key) {
        Log.d("download---->","移除"+key);
        if (mDownloadAudioIds.contains(key)) {
            mDownloadAudioIds.remove(Integer.valueOf(key));
        }
    }


    /**
     * Builds an audio task whose listener reports progress as DownloadInfo events and records the
     * finished file in the local audio table; the caller must still start or queue the returned
     * task.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static DownloadTask downloadAudio(AudioModel audioModel) {

        // The task itself is not stored in downloadTaskMap, so removeTaskById cannot cancel audio
        // downloads.
        DownloadTask task = DownloadTask.createAudioTask(audioModel);

        // Copied to finals so the anonymous listener can capture them.
        final String url = audioModel.getResource();
        final int audioId = audioModel.getId();
        task.setDownloadListener(new DownloadTask.DownloadListener2() {
            @Override
            public void downloadStart(int totalSize) {
                // Start event: total size known, downloaded 0, status 0.
                EventBus.getDefault().post(new DownloadInfo(url, audioId, totalSize, 0, 0));
                LocalTrackUtil.trackEvent("download", "audio", "start");
            }

            @Override
            public void downloadProgress(int downloaded, int total) {

                EventBus.getDefault().post(new DownloadInfo(url, audioId, total, downloaded, 0));
            }

            @Override
            public void downloadError(int error) {
                Log.d("download---->","downloaderror");
                // On error the code goes in both size fields and the status is -1, which tells
                // receivers it is a failure rather than progress.
                EventBus.getDefault().post(new DownloadInfo(url, audioId, error, error, -1));
            }

            // Writes or updates the finished row before announcing completion, so receivers that
            // query the table see the file.
            @Override
            public void downloadEnd(int total) {
                // An existing row, for example one written earlier for this id, is updated in
                // place, keeping its other fields.
                AudioDownloadInfo entry = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audioId);
                if (entry != null) {
                    entry.setAudio_local_path(task.getLocalPath());
                    entry.setAudio_file_szie(total);
                    entry.setAudio_download_size(total);
                    entry.setIs_finished(true);
                    entry.setIs_auto(false);
                    entry.setUpdateTime(System.currentTimeMillis());
                    entry.setSource(0);
                    try {
                        LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(entry);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no row yet, a new one is built from the model and marked finished with
                    // the same values as the update branch.
                    AudioDownloadInfo downloadInfo = AudioDownloadInfo.createAudioDownloadInfo(audioModel);
                    downloadInfo.setAudio_local_path(task.getLocalPath());
                    downloadInfo.setAudio_file_szie(total);
                    downloadInfo.setAudio_download_size(total);
                    downloadInfo.setIs_finished(true);
                    downloadInfo.setIs_auto(false);
                    downloadInfo.setUpdateTime(System.currentTimeMillis());
                    downloadInfo.setSource(0);
                    try {
                        LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(downloadInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Clears the in-flight record only after the database write; a failed write is
                // logged and the record is still cleared.
                DownloadHelper.removeAudioRecordOnDownloadFinished(audioId);
                LocalTrackUtil.trackEvent("download", "audio", "complete");
                // Completion event has downloaded equal to total, for example 3000000 of 3000000
                // with status 0.
                EventBus.getDefault().post(new DownloadInfo(url, audioId, total, total, 0));
                // Runs last, after the file is recorded.
                StorageUtils.clearMediaCache(false);
            }
        });
        return task;
    }

    /**
     * May be null until a video listener has fired, and may point to a bean already removed from
     * the map after completion.
     */
    public static DownloadBean getCurrentDownloadTask() {
        return currentDownloadTask;
    }

    /**
     * Starts bookkeeping for a video fetched from a given url: registers its bean, builds the
     * task, and stores it by id so removeTaskById can cancel it.
     */
    public static DownloadTask downloadWithIqiyi(VideoModel videoModel, String url) {
        addDownloadingTask(videoModel);

        final int videoId = videoModel.getId();
        // No checksum is passed (null), unlike the play-info variant.
        DownloadTask task = DownloadTask.createVideoTask(videoModel, url, null);
        // Replaces any earlier task stored for the same video id.
        downloadTaskMap.put(videoId, task);
        task.setDownloadListener(new DownloadTask.DownloadListener2() {
            // Per-task speed window: startTime and startDownloadSize mark its start,
            // updateDownloadSize holds the bytes counted in the last closed window.
            private long startDownloadSize;
            private long startTime;
            private long endTime;//开始时间，结束时间
            private long updateDownloadSize;
            @Override
            public void downloadStart(int totalSize) {

                // Starting the window here gives the first progress callback a base time.
                startTime = System.currentTimeMillis();
                startDownloadSize = 0;

                // The bean can be gone if removeTaskById ran first, so each update checks the map
                // before touching it.
                if (downloadBeanVideoMap.containsKey(videoId) && downloadBeanVideoMap.get(videoId) != null) {
                    downloadBeanVideoMap.get(videoId).setTotalSize(totalSize);
                    downloadBeanVideoMap.get(videoId).setDownloadState(HttpDownloadTool.Download_State.Ready);

                }
                EventBus.getDefault().post(new CollectionUpdateEvent(videoId, videoModel.getDownloadUrl(), totalSize, 0, 0));
                LocalTrackUtil.trackEvent("download", "video", "start");

            }

            @Override
            public void downloadProgress(int downloaded, int total) {
                endTime = System.currentTimeMillis();
                // A window closes only after more than 1000 ms. Example: start at 0 ms with 0
                // bytes, progress at 1200 ms with 500000 bytes, so updateDownloadSize becomes
                // 500000 and the next window starts at 1200 ms and 500000 bytes.
                if (endTime - startTime > 1000) {
                    startTime = endTime;
                    // Between closed windows the last value is reused, so speed changes at most
                    // about once per second.
                    updateDownloadSize = downloaded - startDownloadSize;
                    startDownloadSize = downloaded;
                }
                if (downloadBeanVideoMap.containsKey(videoId) && downloadBeanVideoMap.get(videoId) != null) {
                    downloadBeanVideoMap.get(videoId).setDownloadedSize(downloaded);
                    downloadBeanVideoMap.get(videoId).setDownloadState(HttpDownloadTool.Download_State.Downloading);
                    // A zero or negative window, for example no new data, leaves the previous
                    // speed on the bean.
                    if (updateDownloadSize > 0) {
                        downloadBeanVideoMap.get(videoId).setSpeed((int) (updateDownloadSize));
                    }
                }
                EventBus.getDefault().post(new CollectionUpdateEvent(videoId, videoModel.getDownloadUrl(), total, downloaded, 0));
            }

            @Override
            public void downloadError(int error) {
                Log.d("download---->","downloadError");
                // The id leaves the record list, but the bean stays in the map with state Error so
                // the list still shows the failed item.
                removeVideoRecordOnDownloadFinished(videoId);
                if (downloadBeanVideoMap.containsKey(videoId) && downloadBeanVideoMap.get(videoId) != null) {
                    downloadBeanVideoMap.get(videoId).setDownloadState(HttpDownloadTool.Download_State.Error);
                    // The manager is told by url.
                    DownloadManager2.getInstance().onDownloadError(downloadBeanVideoMap.get(videoId).getUrl());
                    currentDownloadTask=downloadBeanVideoMap.get(videoId);
                }
                // Like the audio case, the error code fills both size fields and the status is -1.
                EventBus.getDefault().post(new CollectionUpdateEvent(videoId, videoModel.getDownloadUrl(), error, error, -1));
            }

            // Persists the finished video, refreshes its album data, then drops the bean and task
            // so the id is no longer downloading.
            @Override
            public void downloadEnd(int total) {
                VideoDownloadInfo entry = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoId);
                if (entry != null) {
                    entry.setVideo_local_path(task.getLocalPath());
                    entry.setVideo_file_szie(total);
                    entry.setVideo_download_size(total);
                    entry.setIs_finished(true);
                    entry.setIs_auto(false);
                    // The report type joins a fixed source tag with the download url.
                    entry.setReportType("iqiyi:" + url);
                    entry.setSource(0);
                    entry.setUpdateTime(System.currentTimeMillis());
                    try {
                        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(entry);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // With no row, a new one is created from the model; entry is reused so
                    // updateAlbum below gets the saved object in both branches.
                    entry = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(videoModel);
                    entry.setVideo_local_path(task.getLocalPath());
                    entry.setVideo_file_szie(total);
                    entry.setVideo_download_size(total);
                    entry.setIs_finished(true);
                    entry.setIs_auto(false);
                    entry.setReportType("iqiyi:" + url);
                    entry.setSource(0);
                    entry.setUpdateTime(System.currentTimeMillis());
                    try {
                        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(entry);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Passing a null album makes updateAlbum fetch the album for this video over the
                // network.
                updateAlbum(entry, null, true);
                DownloadHelper.removeVideoRecordOnDownloadFinished(videoId);
                // The bean is set to Done before removal, so any caller still holding it sees the
                // final size and state.
                if (downloadBeanVideoMap.containsKey(videoId) && downloadBeanVideoMap.get(videoId) != null) {
                    downloadBeanVideoMap.get(videoId).setDownloadedSize(total);
                    downloadBeanVideoMap.get(videoId).setDownloadState(HttpDownloadTool.Download_State.Done);
                    // Both maps drop the id together, keeping them in step for removeTaskById.
                    downloadBeanVideoMap.remove(videoId);
                    downloadTaskMap.remove(videoId);
                }
                EventBus.getDefault().post(new CollectionUpdateEvent(videoId, videoModel.getDownloadUrl(), total, total, 0));
                LocalTrackUtil.trackEvent("download", "video", "complete");
            }
        });

        return task;
    }

    /**
     * Same flow as the url variant, but the url and md5 come from the first section of playInfo,
     * so playInfo must have at least one section; currentDownloadTask follows this download
     * through every callback.
     */
    public static DownloadTask downloadWithPlayInfo(VideoModel videoModel, PlayInfo playInfo) {

        addDownloadingTask(videoModel);
        final  int videoId = videoModel.getId();
        // Only section 0 is downloaded; any further sections are ignored here.
        DownloadTask task = DownloadTask.createVideoTask(videoModel, playInfo.getSections()[0].getUrl(), playInfo.getSections()[0].getMd5());
        downloadTaskMap.put(videoId, task);
        task.setDownloadListener(new DownloadTask.DownloadListener2() {
            private long startDownloadSize;
            private long startTime;
            private long endTime;//开始时间，结束时间
            private long updateDownloadSize;
            @Override
            public void downloadStart(int totalSize) {
                Log.d("download---->","downloadStart");
                startTime = System.currentTimeMillis();
                startDownloadSize = 0;

                if (downloadBeanVideoMap.containsKey(videoId) && downloadBeanVideoMap.get(videoId) != null) {
                    downloadBeanVideoMap.get(videoId).setTotalSize(totalSize);
                    downloadBeanVideoMap.get(videoId).setDownloadState(HttpDownloadTool.Download_State.Ready);
                    // Points currentDownloadTask at this bean as soon as it starts.
                    currentDownloadTask=downloadBeanVideoMap.get(videoId);
                }
                EventBus.getDefault().post(new CollectionUpdateEvent(videoId, videoModel.getDownloadUrl(), totalSize, 0, 0));
                LocalTrackUtil.trackEvent("download", "video", "start");
            }

            @Override
            public void downloadProgress(int downloaded, int total) {
                Log.d("download---->","downloadProgress");
                endTime = System.currentTimeMillis();
                if (endTime - startTime > 1000) {
                    startTime = endTime;
                    updateDownloadSize = downloaded - startDownloadSize;
                    startDownloadSize = downloaded;
                }
                if (downloadBeanVideoMap.containsKey(videoId) && downloadBeanVideoMap.get(videoId) != null) {
                    downloadBeanVideoMap.get(videoId).setDownloadedSize(downloaded);
                    downloadBeanVideoMap.get(videoId).setDownloadState(HttpDownloadTool.Download_State.Downloading);
                    if (updateDownloadSize > 0) {
                        downloadBeanVideoMap.get(videoId).setSpeed((int) (updateDownloadSize));
                    }
                    // Updated on each progress call so readers see live size and speed.
                    currentDownloadTask=downloadBeanVideoMap.get(videoId);
                }
                EventBus.getDefault().post(new CollectionUpdateEvent(videoId, videoModel.getDownloadUrl(), total, downloaded, 0));
            }

            @Override
            public void downloadError(int error) {
                Log.d("download---->","downloadError");
                removeVideoRecordOnDownloadFinished(videoId);
                if (downloadBeanVideoMap.containsKey(videoId) && downloadBeanVideoMap.get(videoId) != null) {
                    downloadBeanVideoMap.get(videoId).setDownloadState(HttpDownloadTool.Download_State.Error);
                    DownloadManager2.getInstance().onDownloadError(downloadBeanVideoMap.get(videoId).getUrl());
                    currentDownloadTask=downloadBeanVideoMap.get(videoId);
                }
                EventBus.getDefault().post(new CollectionUpdateEvent(videoId, videoModel.getDownloadUrl(), error, error, -1));
            }

            @Override
            public void downloadEnd(int total) {
                Log.d("download---->","downloadEnd");
                VideoDownloadInfo entry = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoId);
                if (entry != null) {
                    entry.setVideo_local_path(task.getLocalPath());
                    entry.setVideo_file_szie(total);
                    entry.setVideo_download_size(total);
                    entry.setIs_finished(true);
                    entry.setIs_auto(false);
                    // The report type records a fixed tag plus the play info mark, not the url.
                    entry.setReportType("download:" + playInfo.getMark());
                    entry.setSource(0);
                    entry.setUpdateTime(System.currentTimeMillis());
                    try {
                        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(entry);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    entry = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(videoModel);
                    entry.setVideo_local_path(task.getLocalPath());
                    entry.setVideo_file_szie(total);
                    entry.setVideo_download_size(total);
                    entry.setIs_finished(true);
                    entry.setIs_auto(false);
                    entry.setReportType("download:" + playInfo.getMark());
                    entry.setSource(0);
                    entry.setUpdateTime(System.currentTimeMillis());
                    try {
                        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(entry);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Null album, so the album is fetched by video id without blocking this callback.
                updateAlbum(entry, null, true);
                DownloadHelper.removeVideoRecordOnDownloadFinished(videoId);
                if (downloadBeanVideoMap.containsKey(videoId) && downloadBeanVideoMap.get(videoId) != null) {
                    downloadBeanVideoMap.get(videoId).setDownloadedSize(total);
                    downloadBeanVideoMap.get(videoId).setDownloadState(HttpDownloadTool.Download_State.Done);
                    // Set before removal, so currentDownloadTask keeps the Done bean after the map
                    // forgets it.
                    currentDownloadTask=downloadBeanVideoMap.get(videoId);
                    downloadBeanVideoMap.remove(videoId);
                    downloadTaskMap.remove(videoId);
                }




                LocalTrackUtil.trackEvent("download", "video", "complete");
                EventBus.getDefault().post(new CollectionUpdateEvent(videoId, videoModel.getDownloadUrl(), total, total, 0));
                // Clears the media cache after the completion event is posted.
                StorageUtils.clearMediaCache(false);
            }
        });

        return task;
    }

    /**
     * Saves the cache entry and watch history that link a downloaded video to its album, then
     * posts AlbumUpdateEvent with the entry id.
     */
    public static void updateAlbum(final VideoDownloadInfo entry, Album album, final boolean isDownloadByHand) {
        // With an album, the save and the event happen right away on the calling thread.
        if (album != null) {
            CacheHelper.saveAndUpdateSelf(AppContextHolder.getContext(), entry, album, isDownloadByHand);
            AlbumWatchHistory albumWatchHistory = AlbumWatchHistory.createByAlbum(album);
            albumWatchHistory.saveAndUpdateSelf(AppContextHolder.getContext(), entry, isDownloadByHand);
            EventBus.getDefault().post(new AlbumUpdateEvent(entry.getId()));
        } else {
            // Without one, the album is looked up by the entry id, which is the video id; the save
            // happens later in the callback.
            RetrofitAdapter.getInstance().create(VideoAPI.class)
                    .getAlbumByVideoId(entry.getId(), Utility.getSensitiveStatus(), AppConfig.ALBUM_PARAM)
                    .enqueue(new BaseApiListener<Album>() {
                        @Override
                        public void onApiSuccess(Album ad) {
                            // A null body skips the save and posts no event.
                            if (ad != null) {
                                CacheHelper.saveAndUpdateSelf(AppContextHolder.getContext(), entry, ad, isDownloadByHand);
                                AlbumWatchHistory albumWatchHistory = AlbumWatchHistory.createByAlbum(ad);
                                albumWatchHistory.saveAndUpdateSelf(AppContextHolder.getContext(), entry, isDownloadByHand);
                                EventBus.getDefault().post(new AlbumUpdateEvent(entry.getId()));
                            }
                        }

                        // Failures are ignored: the download row stays saved, but no album data or
                        // event follows.
                        @Override
                        public void onApiFailure(ApiErrorMessage ad) {
                        }
                    });
        }
    }
}
