/*
 * Takes an album returned by an API call and uses the player's static state to point the player at
 * the part of the album around the current video. On success it records the album id as the
 * player's source id. It then requests either the first 30 videos or the 20-item page that holds
 * the album's video index, and hands the target video to a listener built by the matching factory.
 * Each update method posts a PlaylistRefreshEvent whose Runnable rebuilds the player's shared
 * video list and moves the current index to the target video.
 */
package com.lorvevia.ergedd.ui.phone.player;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.event.PlaylistRefreshEvent;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.VideoListLoader;

import java.util.List;

final class AlbumPlaylistLoader extends BaseApiListener {

    /**
     * The video that should become current once the list is rebuilt; it is passed to the page
     * listeners.
     */
    final VideoModel video;

    AlbumPlaylistLoader(VideoModel model) {
        super();
        this.video = model;
    }

    @Override
    protected void onApiFailure(ApiErrorMessage message) {
    }

    @Override
    protected void onApiSuccess(Object result) {
        this.onAlbumLoaded((Album)result);
    }

    protected void onAlbumLoaded(Album album) {
        if(album != null) {
            VideoPlayerActivityV2.sourceId = album.getId();
            // Indexes below 20 fall inside the first page, so 30 videos are fetched from the
            // start; for example, index 12 loads items 0 to 29.
            if(album.getVideo_index() < 20) {
                VideoListLoader.getInstance().loadAlbumVideos(0, 30, album.getId(), FirstPageListenerFactory.create(this, this.video));
            } else {
                // start at the page that contains the album's current video
                int offset = album.getVideo_index() / 20 * 20;
                VideoListLoader.getInstance().loadAlbumVideos(offset, 20, album.getId(), PageListenerFactory.create(this, offset, this.video));
            }

        }
    }

    final void updatePlaylist(final VideoModel target, final List list) {
        de.greenrobot.event.EventBus.getDefault().post(new PlaylistRefreshEvent(new Runnable() {
            public void run() {
                VideoPlayerActivityV2.videoList.clear();
                VideoPlayerActivityV2.videoList.addAll(list);

                // Picks the first entry with the target's id; if none matches, currentIndex keeps
                // its previous value.
                for(int i = 0; i < VideoPlayerActivityV2.videoList.size(); ++i) {
                    if(VideoPlayerActivityV2.videoList.get(i).getId() == target.getId()) {
                        VideoPlayerActivityV2.currentIndex = i;
                        return;
                    }
                }

            }
        }));
    }

    final void updatePlaylistWithOffset(final int offset, final VideoModel target, final List list) {
        de.greenrobot.event.EventBus.getDefault().post(new PlaylistRefreshEvent(new Runnable() {
            public void run() {
                // Empty entries fill positions 0 to offset-1 so that each loaded video sits at its
                // album position. With offset 40, the page fills positions 40 to 59, and a target
                // at album index 47 ends at currentIndex 47.
                VideoPlayerActivityV2.videoList.clear();

                // placeholders for the items before the loaded page
                for(int i = 0; i < offset; ++i) {
                    VideoPlayerActivityV2.videoList.add(VideoModel.createEmptyVideo());
                }

                VideoPlayerActivityV2.videoList.addAll(list);

                for(int i = 0; i < VideoPlayerActivityV2.videoList.size(); ++i) {
                    if(VideoPlayerActivityV2.videoList.get(i).getId() == target.getId()) {
                        VideoPlayerActivityV2.currentIndex = i;
                        return;
                    }
                }

            }
        }));
    }
}
