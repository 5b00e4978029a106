package com.lorvevia.ergedd.data;

/**
 * A video the user uploaded; checked is the local selection of the edit mode.
 */
public class UpVideoInfo {
    private int id;
    private boolean checked;

    public int getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
