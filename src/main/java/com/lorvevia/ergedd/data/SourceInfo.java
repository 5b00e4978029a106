package com.lorvevia.ergedd.data;

import java.util.List;

/**
 * The play source path: the source names, its value, whether an album list is in it and how many
 * sources count.
 */
public class SourceInfo {
    private List<String> sourceLists;
    private String value;
    private boolean containsAlbumList;
    private int playSourceSize;

    public List<String> getSourceLists() {
        return sourceLists;
    }

    public void setSourceLists(List<String> sourceLists) {
        this.sourceLists = sourceLists;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isContainsAlbumList() {
        return containsAlbumList;
    }

    public void setContainsAlbumList(boolean containsAlbumList) {
        this.containsAlbumList = containsAlbumList;
    }

    public int getPlaySourceSize() {
        return playSourceSize;
    }

    public void setPlaySourceSize(int playSourceSize) {
        this.playSourceSize = playSourceSize;
    }
}
