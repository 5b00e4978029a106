package com.lorvevia.ergedd.event;

/**
 * An action of a list's delete mode (ACTION_DELETE_ENTER_EDIT, ACTION_DELETE_CANCEL,
 * ACTION_DELETE_CONFIRM, ACTION_DELETE_..._SELECTED) with the number selected, for the media
 * (VIDEO, AUDIO, VIDEO_AND_AUDIO, read also as mode or type) of the list whose tag it carries.
 */
public class DeleteActionEvent {

    public final String action;
    public final int count;
    public final String mediaType;
    public final String mode;
    public final String type;
    private final String tag;

    public DeleteActionEvent(String action, int count, String mediaType) {
        this(action, count, mediaType, null);
    }

    public DeleteActionEvent(String action, int count, String mediaType, String tag) {
        this.action = action;
        this.count = count;
        this.mediaType = mediaType;
        this.mode = mediaType;
        this.type = mediaType;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
