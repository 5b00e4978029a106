package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.ShareChannel;

/**
 * A share succeeded (to the channel, when the poster knows it).
 */
public class ShareSuccessEvent {

    public ShareChannel channel;

    public ShareSuccessEvent() {
    }

    public ShareSuccessEvent(ShareChannel channel) {
        this.channel = channel;
    }

    public ShareChannel getChannel() {
        return channel;
    }
}
