// Stand-in for the OPPO (HeyTap) push SDK's (mcssdk 2.x) SptDataMessage (not served by any registry): a delivered message and
// its content.
package com.heytap.mcssdk.mode;

public class SptDataMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
