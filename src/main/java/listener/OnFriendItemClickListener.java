package listener;

import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.friend.FriendModel;

/**
 * Taps on the brand page's list: a past topic, an album, or the banner.
 */
public interface OnFriendItemClickListener {
    void onTopicSelected(FriendModel.PastTopicsModule topic);

    void onAlbumSelected(Album album);

    void onBannerSelected(FriendModel model);
}
