package com.lorvevia.ergedd.event;

/**
 * The selection of the download history changed.
 */
public class SelectionChangedEvent {

    public int count;
    public boolean allSelected;

    public SelectionChangedEvent(int count, boolean allSelected) {
        this.count = count;
        this.allSelected = allSelected;
    }
}
