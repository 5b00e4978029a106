package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.view.ShareBottomPop.ShareChannel;

/**
 * A video was unlocked by a share to this channel.
 */
public class VideoUnlockEvent {

    public final ShareChannel channel;

    public VideoUnlockEvent(ShareChannel channel) {
        this.channel = channel;
    }
}
