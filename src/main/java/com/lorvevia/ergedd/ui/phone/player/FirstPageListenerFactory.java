package com.lorvevia.ergedd.ui.phone.player;

import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.VideoListLoader;

/**
 * The list callback for an album's first page: the loaded page becomes the play list and the
 * target video the current one.
 */
final class FirstPageListenerFactory {

    private FirstPageListenerFactory() {
    }

    static VideoListLoader.Callback create(final AlbumPlaylistLoader loader, final VideoModel target) {
        return list -> loader.updatePlaylist(target, list);
    }
}
