/*
 * Carries view and click counts for one magnet id; Magnet.show() builds one with counts 1 and 0
 * and Magnet.click() with 0 and 1, and both hand it to AppSettings.saveMagnetStat.
 */
package com.lorvevia.ergedd.data;

import java.io.Serializable;

public class MagnetStat implements Serializable {
    String magnet_id;
    int view;
    int click;

    public MagnetStat(String magnet_id, int view, int click) {
        this.magnet_id = magnet_id;
        this.view = view;
        this.click = click;
    }

    public void setView(int view) {
        this.view = view;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public void setId(String id) {
        this.magnet_id = id;
    }

    public int getClick() {
        return click;
    }

    public String getId() {
        return magnet_id;
    }

    public int getView() {
        return view;
    }

    /**
     * Equality and hashCode use only magnet_id, so two stats for the same id with different counts
     * are equal and fall into one slot of a HashSet or HashMap.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MagnetStat that = (MagnetStat) o;

        return magnet_id != null ? magnet_id.equals(that.magnet_id) : that.magnet_id == null;
    }

    @Override
    public int hashCode() {

        return magnet_id != null ? magnet_id.hashCode() : 0;
    }
}
