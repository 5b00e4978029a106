/*
 * Keeps one SourceInfo that records a log source value, an ordered list of path segments, an
 * album-list flag and a size, reached through a lazily created shared instance. Setters return
 * this so calls can be chained. clearSourcePath resets all four parts, and getSourceToString joins
 * the path into a dotted string.
 */
package com.lorvevia.ergedd.util.log.api.source;

import com.lorvevia.ergedd.data.SourceInfo;

import java.util.ArrayList;
import java.util.List;

public class SourceController {

    private final String TAG = SourceController.class.getSimpleName();

    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile SourceController instance;

    private SourceInfo source;

    /**
     * The constructor is public, so new SourceController() makes a separate object whose state is
     * not seen by callers of getInstance.
     */
    public SourceController() {
        source = new SourceInfo();
        source.setSourceLists(new ArrayList<>());
    }

    public static SourceController getInstance() {
        if (instance == null) {
            synchronized (SourceController.class) {
                if (instance == null) {
                    instance = new SourceController();
                }
            }
        }

        return instance;
    }

    public SourceController setValue(String value) {
        source.setValue(value);
        return this;
    }

    public SourceController setContainsAlbumList(boolean containsAlbumList) {
        source.setContainsAlbumList(containsAlbumList);
        return this;
    }

    public SourceController setSourceSize(int size) {
        source.setPlaySourceSize(size);
        return this;
    }

    public String getSourceValue() {
        return source.getValue();
    }

    public boolean isContainsAlbumList() {
        return source.isContainsAlbumList();
    }

    public int getSourceSize() {
        return source.getPlaySourceSize();

    }

    /**
     * Duplicates are kept, and removeSourcePath drops only the first matching entry, as
     * List.remove(Object) does.
     */
    public SourceController addSourcePath(String sourcePath) {
        source.getSourceLists().add(sourcePath);
        return this;
    }

    public SourceController removeSourcePath(String sourcePath) {
        source.getSourceLists().remove(sourcePath);
        return this;
    }

    public SourceController clearSourcePath() {
        source.getSourceLists().clear();
        source.setPlaySourceSize(0);
        source.setContainsAlbumList(false);
        // After a clear, the value is an empty string, not null.
        source.setValue("");
        return this;
    }

    public List<String> getSourcePath() {
        return source.getSourceLists();
    }

    /**
     * Each segment is followed by a dot, so ["home", "list"] gives "home.list."; an empty list
     * gives null rather than "".
     */
    public String getSourceToString() {
        List<String> sourceLists = source.getSourceLists();
        if (sourceLists == null || sourceLists.size() == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String path : sourceLists) {
            builder.append(path).append(".");
        }
        return builder.toString();
    }
}
