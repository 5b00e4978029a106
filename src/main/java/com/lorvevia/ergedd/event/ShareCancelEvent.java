package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.ShareChannel;

/**
 * A share to this channel was cancelled.
 */
public class ShareCancelEvent {

    public final ShareChannel channel;

    public ShareCancelEvent(ShareChannel channel) {
        this.channel = channel;
    }

    public ShareChannel getChannel() {
        return channel;
    }
}
