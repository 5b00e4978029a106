// Stand-in for the Xiaomi OneTrack SDK's EventRecord (not served by any registry): one stored event. It is valid
// when it has an event name and content.
package com.xiaomi.onetrack.store.model;

public class EventRecord {
    private long id;
    private String appId;
    private String packageName;
    private String eventName;
    private long timestamp;
    private String content;
    private int retryCount;

    public boolean isValid() {
        return eventName != null && !eventName.isEmpty() && content != null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
