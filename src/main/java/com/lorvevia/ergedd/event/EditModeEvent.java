package com.lorvevia.ergedd.event;

/**
 * The edit mode of the download page was entered or left.
 */
public class EditModeEvent {

    public boolean editing;

    public EditModeEvent(boolean editing) {
        this.editing = editing;
    }
}
