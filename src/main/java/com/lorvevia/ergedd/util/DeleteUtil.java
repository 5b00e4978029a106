/*
 * Deletes downloaded videos, audios and albums, clears album watch history, and resets cached
 * media, keeping files, database rows and the UI in step. Each bulk delete removes a media file
 * before its download row, because the file path is read from that row. It then posts a
 * RefreshEvent on the EventBus so that listeners reload. The first four deletes run on
 * ThreadExecutor's pool and return at once; the remaining public methods run on the caller's
 * thread. In the try-wrapped methods, an exception is printed and ends the batch, so no further
 * RefreshEvent is posted.
 */
package com.lorvevia.ergedd.util;

import android.text.TextUtils;

import com.lorvevia.ergedd.event.RefreshEvent;

import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.AlbumExtra;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

public class DeleteUtil {

    /**
     * synchronized covers only handing the task to the pool, not the deletion. The task removes
     * the albums returned by getLocalAlbumAllData and posts a refresh. It then removes each local
     * video's file, download row and pre-file, and posts a second refresh.
     */
    public static synchronized void deleteVideosAndAlbums() {
        ThreadExecutor.runOnThreadPool(() -> {
            try {
                List<Album> album = CacheHelper.getLocalAlbumAllData();
                if (album != null && album.size() > 0)
                    LocalDatabaseHelper.getHelper().getAlbumDAO().delete(album);
                EventBus.getDefault().post(new RefreshEvent());
                List<VideoModel> videos = CacheHelper.getLocalVideoData();
                for (VideoModel vm : videos) {
                    deleteLocalVideoFile(vm.getId());
                    LocalDatabaseHelper.getHelper().getDownloadVideosDAO().deleteById(vm.getId());
                    FileUtil.removePreFile(vm.getId());
                }
                EventBus.getDefault().post(new RefreshEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Applies the same per-video steps to the given list only. The list is iterated on a pool
     * thread after this method has returned.
     */
    public static synchronized void deleteVideos(List<VideoModel> videos) {
        ThreadExecutor.runOnThreadPool(() -> {
            try {
                for (VideoModel vm : videos) {
                    deleteLocalVideoFile(vm.getId());
                    LocalDatabaseHelper.getHelper().getDownloadVideosDAO().deleteById(vm.getId());
                    FileUtil.removePreFile(vm.getId());
                }
                EventBus.getDefault().post(new RefreshEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The audio counterpart of deleteVideos: each file goes first while its download row still
     * holds the path, and there is no pre-file step.
     */
    public static synchronized void deleteAudios(List<AudioModel> models) {
        ThreadExecutor.runOnThreadPool(() -> {
            try {
                for (AudioModel lemp3 : models) {
                    deleteLocalAudioFile(lemp3.getId());
                    LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().deleteById(lemp3.getId());
                }
                EventBus.getDefault().post(new RefreshEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * relatedVideos is a comma-separated id list, so "3,7" deletes videos 3 and 7 and then the
     * album row. Albums with an empty list are kept. A non-numeric item throws
     * NumberFormatException, which ends the whole batch.
     */
    public static synchronized void deleteAlbums(List<Album> albums) {
        ThreadExecutor.runOnThreadPool(() -> {
            try {
                for (Album ab : albums) {
                    String relatedVid = ab.getRelatedVideos();
                    if (!TextUtils.isEmpty(ab.getRelatedVideos())) {
                        String[] itemlist = relatedVid.split(",");
                        for (String item : itemlist) {
                            int id = Integer.parseInt(item);
                            deleteLocalVideoFile(id);
                            LocalDatabaseHelper.getHelper().getDownloadVideosDAO().deleteById(id);
                            FileUtil.removePreFile(id);
                        }
                        LocalDatabaseHelper.getHelper().getAlbumDAO().delete(ab);
                    }
                }
                EventBus.getDefault().post(new RefreshEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Clears each album's last-watched video and saves the album, skipping entries without an
     * album. It runs synchronously.
     */
    public static synchronized void deleteHistoryByAlbums(List<AlbumExtra> lvh) {
        try {
            for (AlbumExtra vh : lvh) {
                Album album = vh.getmAlbum();
                if (album != null) {
                    album.setLast_Video(null);
                    LocalDatabaseHelper.getHelper().getAlbumDAO().createOrUpdate(album);
                }
            }
            EventBus.getDefault().post(new RefreshEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every downloaded video of each entry and drops those ids from the album's related
     * list, then saves the album. For example, related ids 3,5,7 with video 5 downloaded leave
     * 3,7. Entries with no downloads are not saved.
     */
    public static synchronized void deleteDownloadVideosByAlbums(List<AlbumExtra> lvh) {
        try {
            for (AlbumExtra ae : lvh) {
                ArrayList<VideoModel> vds = ae.getmHasDownloadVideos();
                Album album = ae.getmAlbum();
                if (vds != null && vds.size() > 0) {
                    ArrayList<Integer> relatedvideos = album.getRelatedVideoIds();
                    ArrayList<Integer> temp = new ArrayList<>();

                    Iterator videoIterator = vds.iterator();
                    while (videoIterator.hasNext()) {
                        VideoModel vd = (VideoModel) videoIterator.next();
                        // Only ids already in the related list are collected for removal, yet
                        // every downloaded video is deleted below either way.
                        if (relatedvideos.contains(vd.getId())) {
                            temp.add(vd.getId());
                        }

                        deleteLocalVideoFile(vd.getId());
                        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().deleteById(vd.getId());
                        FileUtil.removePreFile(vd.getId());
                    }

                    if (temp.size() > 0) {
                        relatedvideos.removeAll(temp);
                    }

                    // When no related ids remain, relatedVideos is stored as null rather than an
                    // empty string.
                    if (relatedvideos.size() == 0) {
                        album.setRelatedVideos((String) null);
                    } else {
                        // rebuild the comma-separated id list from the remaining videos
                        StringBuilder stringBuilder = new StringBuilder();

                        for (int i = 0; i < relatedvideos.size(); ++i) {
                            if (i == relatedvideos.size() - 1) {
                                stringBuilder.append(relatedvideos.get(i));
                            } else {
                                stringBuilder.append(relatedvideos.get(i)).append(",");
                            }
                        }

                        relatedvideos.clear();
                        album.setRelatedVideos(stringBuilder.toString());
                    }

                    LocalDatabaseHelper.getHelper().getAlbumDAO().createOrUpdate(album);
                }
            }

            EventBus.getDefault().post(new RefreshEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the video file only if its download row exists and is marked finished. The row
     * itself is left for the caller to delete.
     */
    private static synchronized void deleteLocalVideoFile(int id) {
        VideoDownloadInfo vdd = (VideoDownloadInfo) LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(id);
        if (vdd != null && vdd.is_finished()) {
            String localPath = vdd.getVideo_local_path();
            if (!TextUtils.isEmpty(localPath)) {
                File file = new File(localPath);
                if (file.exists()) {
                    file.delete();
                }

            }
        }
    }

    /**
     * Audio version of deleteLocalVideoFile, with the same rule that only finished downloads are
     * deleted.
     */
    private static synchronized void deleteLocalAudioFile(int id) {
        AudioDownloadInfo lpdd = (AudioDownloadInfo) LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(id);
        if (lpdd != null && lpdd.is_finished()) {
            String localPath = lpdd.getAudio_local_path();
            if (!TextUtils.isEmpty(localPath)) {
                File file = new File(localPath);
                if (file.exists()) {
                    file.delete();
                }

            }
        }
    }

    /**
     * Deletes cached video and audio files but keeps their rows, saving each with is_finished set
     * to false. Entries with an empty path are left as they are. No RefreshEvent is posted, and
     * exceptions reach the caller.
     */
    public static synchronized void deleteCacheVideoAudio() {
        List<VideoDownloadInfo> videos = CacheHelper.getCacheVideos();

        for (int i = 0; i < videos.size(); ++i) {
            VideoDownloadInfo vd = videos.get(i);
            String localPath = vd.getVideo_local_path();
            if (!TextUtils.isEmpty(localPath)) {
                File file = new File(localPath);
                if (file != null && file.exists()) {
                    file.delete();
                }

                // The flag is reset whether or not the file existed on disk.
                vd.setIs_finished(false);
                LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(vd);
            }
        }

        List<AudioDownloadInfo> audios = CacheHelper.getCacheAudios();

        for (int i = 0; i < audios.size(); ++i) {
            AudioDownloadInfo lpd = audios.get(i);
            String localPath = lpd.getAudio_local_path();
            if (!TextUtils.isEmpty(localPath)) {
                File file = new File(localPath);
                if (file != null && file.exists()) {
                    file.delete();
                }

                lpd.setIs_finished(false);
                LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(lpd);
            }
        }

    }
}
