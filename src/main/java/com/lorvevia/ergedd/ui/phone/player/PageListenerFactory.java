package com.lorvevia.ergedd.ui.phone.player;

import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.VideoListLoader;

/**
 * The list callback for a page that starts at offset: the play list gets placeholders before the
 * page, and the target video becomes the current one.
 */
final class PageListenerFactory {

    private PageListenerFactory() {
    }

    static VideoListLoader.Callback create(final AlbumPlaylistLoader loader, final int offset, final VideoModel target) {
        return list -> loader.updatePlaylistWithOffset(offset, target, list);
    }
}
