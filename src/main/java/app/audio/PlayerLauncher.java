/*
 * Starts video playback from albums, single videos and video lists, first stopping or pausing the
 * audio service so the two do not play together. Items of type 2 go to IqiyiVideoActivity, and
 * other items go to VideoPlayerActivityV5. Before VideoPlayerActivityV5 opens, a toast hint is
 * shown when playback will stream off Wi-Fi and no finished local download exists. List entry
 * points reset an out-of-range start index to 0 and cut lists longer than MAX_PLAYLIST_SIZE to a
 * window around that index before launching.
 */
package app.audio;

import android.content.Context;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.ui.phone.activity.IqiyiVideoActivity;
import com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV5;
import com.lorvevia.ergedd.util.PlayerListHelper;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class PlayerLauncher {

    /**
     * Longest list passed to the player. Larger lists are cut to a window reaching 150 items on
     * either side of the start index.
     */
    public static final int MAX_PLAYLIST_SIZE = 300;

    public static void closePlayer() {
        VideoPlayerActivityV5.setDebugFlag();
    }

    public static void playAlbum(Context context, final Album album) {
        if (context == null) {
            return;
        }
        AudioPlayerService.stopOrPauseService(context);

        if (album.getType() == 2) {
            // Videos are fetched asynchronously, and the first one returned is opened through
            // playFirstVideo.
            PlayerListHelper.getInstance().loadVideosFromAlbum(0, 1, album.getId(), list -> playFirstVideo(context, list));
        } else {
            VideoDownloadInfo videoDownloadInfo = null;
            // A failed lookup is logged and treated as no download, so the network hint may still
            // show.
            try {
                videoDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(album.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Offline play requires a download record that is finished and whose file still
            // exists.
            boolean play_offline = videoDownloadInfo != null && videoDownloadInfo.is_finished() && videoDownloadInfo.isExist();

            // The hint shows only when downloads or playback are allowed, Wi-Fi is not available
            // and the item cannot play offline. Playback starts either way.
            if (Utility.allowDownloadOrPlaySong(context) && !Utility.isWifiOk(context) && !play_offline) {
                ToastUtils.showShort(R.string.play_video_by_net_hint);
            }
            VideoPlayerActivityV5.startWithAlbum(context, album);
        }
    }

    public static void playFirstVideo(Context context, List list) {
        // Does nothing for a null or empty list; entries are cast to VideoModel.
        if (list != null && list.size() > 0) {
            VideoModel videoModel = (VideoModel) list.get(0);
            IqiyiVideoActivity.start(context, videoModel.getId());
        }

    }


    public static void playVideo(Context context, VideoModel videoModel, int pos) {
        if (context == null) {
            return;
        }
        AudioPlayerService.stopOrPauseService(context);

        if (videoModel.getType() == 2) {
            IqiyiVideoActivity.start(context, videoModel.getId());
        } else {
            VideoDownloadInfo videoDownloadInfo = null;
            try {
                videoDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoModel.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean play_offline = videoDownloadInfo != null && videoDownloadInfo.is_finished() && videoDownloadInfo.isExist();

            if (Utility.allowDownloadOrPlaySong(context) && !Utility.isWifiOk(context) && !play_offline) {
                ToastUtils.showShort(R.string.play_video_by_net_hint);
            }
            VideoPlayerActivityV5.startWithVideo(context, videoModel);
        }
    }


    //播放视频列表，标题为"我缓存的"时按缓存列表播放
    public static void playVideoListWithTitle(final Context context, ArrayList<VideoModel> list, int pos, boolean match_list,
                                              int first_play, String title, int subpos) {
        if (context == null) {
            return;
        }

        AudioPlayerService.stopOrPauseService(context);

        if (list == null)
            return;

        // An index past the end resets to 0. With an empty list maxCount is -1, so any
        // non-negative index becomes 0.
        int maxCount = list.size() - 1;
        if (first_play > maxCount) {
            first_play = 0;
        }

        // This title marks the list as the user's cached videos, and the result is passed on as
        // the last launch argument.
        boolean downloadVideos = "我缓存的".equals(title);
        if (list.size() > MAX_PLAYLIST_SIZE) {
            // 列表过长时截取首播位置附近的 300 条
            ArrayList<VideoModel> tmp_video_list = new ArrayList<>();
            // Example: size 500 and first_play 400 give 250..550, clipped to 200..500, and
            // first_play becomes 200 within the 300-item window. With first_play 100, start is 0,
            // end is 300 and the index is unchanged.
            int start = first_play - 150;
            int end = first_play + 150;
            if (start < 0) {
                start = 0;
                end = MAX_PLAYLIST_SIZE;
            } else if (end > list.size()) {
                end = list.size();
                start = list.size() - MAX_PLAYLIST_SIZE;
            }
            // Rebases the start index onto the sublist; the window is copied into a new list.
            first_play = first_play - start;
            tmp_video_list.addAll(list.subList(start, end));
            VideoPlayerActivityV5.startWithCachedVideos(context, tmp_video_list, first_play, true, downloadVideos);
        } else {
            VideoPlayerActivityV5.startWithCachedVideos(context, list, first_play, true, downloadVideos);
        }
    }

    //播放专辑下的video list
    public static void playAlbumVideoList(final Context context, ArrayList<VideoModel> list, Album album, boolean matchList, int first_play, String title, int subpos, String text, String cp) {
        if (context == null) {
            return;
        }
        AudioPlayerService.stopOrPauseService(context);

        // Only the first entry's type decides whether the whole list goes to IqiyiVideoActivity.
        // An out-of-range start index there falls back to entry 0.
        if (!list.isEmpty() && list.get(0).getType() == 2) {
            if (first_play < list.size()) {
                IqiyiVideoActivity.start(context, list.get(first_play).getId());
            } else {
                IqiyiVideoActivity.start(context, list.get(0).getId());
            }
        } else {
            VideoPlayerActivityV5.launch(context, list, album, matchList, first_play);
        }
    }

    //播放视频列表
    public static void playVideoListWindow(Context context, ArrayList<VideoModel> videoModels, int position, boolean jumpToPlayerPage,
                                           int firstPlay, String title, int fromType) {
        if (context == null) {
            return;
        }
        AudioPlayerService.stopOrPauseService(context);
        if (videoModels == null)
            return;
        int maxCount = videoModels.size() - 1;
        if (firstPlay > maxCount) {
            firstPlay = 0;
        }
        // Same 300-item windowing as playVideoListWithTitle, without the cached-videos flag.
        if (videoModels.size() > MAX_PLAYLIST_SIZE) {
            ArrayList<VideoModel> tmp_video_list = new ArrayList<>();
            int start = firstPlay - 150;
            int end = firstPlay + 150;
            if (start < 0) {
                start = 0;
                end = MAX_PLAYLIST_SIZE;
            } else if (end > videoModels.size()) {
                end = videoModels.size();
                start = videoModels.size() - MAX_PLAYLIST_SIZE;
            }
            firstPlay = firstPlay - start;
            tmp_video_list.addAll(videoModels.subList(start, end));
            VideoPlayerActivityV5.startWithVideos(context, tmp_video_list, firstPlay, true);
        } else {
            VideoPlayerActivityV5.startWithVideos(context, videoModels, firstPlay, true);
        }
    }
}
