/*
 * Mirrors a response holding a status, a message and a record, where the record carries a list of
 * category-with-playlists pairs. Two pairs are equal when their categories share an id, whatever
 * their playlists hold. getCategoryList pulls the categories out of the record's pair list in
 * order. The nested classes are inner, so each instance needs an enclosing
 * VideoCategoryPlaylistModel.
 */
package com.lorvevia.ergedd.model.video.parse;

import com.lorvevia.ergedd.util.AppUtil;
import com.lorvevia.ergedd.model.video.VideoCategoryModel;
import com.lorvevia.ergedd.model.video.VideoPlaylistsModel;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryPlaylistModel {

    /**
     * Inner rather than static, so creating one directly needs an enclosing instance.
     */
    public class VideoCategoryplaylists {
        private VideoCategoryModel category;
        private List<VideoPlaylistsModel> playlists;

        public void setCategory(VideoCategoryModel category) {
            this.category = category;
        }

        public VideoCategoryModel getCategory() {
            return category;
        }

        public void setPlaylist(List<VideoPlaylistsModel> playlists) {
            this.playlists = playlists;
        }

        public List<VideoPlaylistsModel> getPlaylist() {
            AppUtil.checkNotNull(playlists);
            return playlists;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof VideoCategoryplaylists) {
                VideoCategoryplaylists nobj = (VideoCategoryplaylists) obj;
                // Both pairs must have a category set; with a null category, getId throws
                // NullPointerException.
                if (nobj != null && nobj.getCategory().getId() == getCategory().getId()) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public int hashCode() {
            // Uses the category id, as equals does, so a HashSet keeps only one pair per category
            // even if their playlists differ.
            return getCategory().getId();
        }
    }

    public class Record {
        private List<VideoCategoryplaylists> categoryPlaylists;

        public void setCategoryplaylists(List<VideoCategoryplaylists> categoryPlaylists) {
            this.categoryPlaylists = categoryPlaylists;
        }

        public List<VideoCategoryplaylists> getCategoryplaylists() {
            AppUtil.checkNotNull(categoryPlaylists);
            return categoryPlaylists;
        }

        /**
         * Builds a new list with one category per pair, in order; a pair without a category adds
         * null.
         */
        public List<VideoCategoryModel> getCategoryList() {
            List<VideoCategoryModel> list = new ArrayList<>();
            AppUtil.checkNotNull(categoryPlaylists);
            for (VideoCategoryplaylists model : categoryPlaylists) {
                list.add(model.getCategory());
            }
            return list;
        }
    }

    /**
     * Returned without any check, so it is null until setRecord is called.
     */
    private Record record;

    private int status;

    private String message;

    public void setRecord(Record record) {
        this.record = record;
    }

    public Record getRecord() {
        return record;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
