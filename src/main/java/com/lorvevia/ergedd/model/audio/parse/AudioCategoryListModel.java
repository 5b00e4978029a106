/*
 * Mirrors a response made of a status, a message and a record, where the record carries a list of
 * category-with-playlists pairs. The list getters pass their list to AppUtil.checkNotNull before
 * returning it. getCategoryList walks the same list to pull out the categories alone. The nested
 * classes are inner, not static, so each instance belongs to an enclosing AudioCategoryListModel.
 */
package com.lorvevia.ergedd.model.audio.parse;

import com.lorvevia.ergedd.util.AppUtil;
import com.lorvevia.ergedd.data.audio.AudioCategoryModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;

import java.util.ArrayList;
import java.util.List;

public class AudioCategoryListModel {
    /**
     * An inner class, so creating one directly needs an enclosing AudioCategoryListModel instance.
     */
    public class AudioCategoryplaylistsModel {
        private AudioCategoryModel category;
        private List<AudioPlaylistModel> playlists;

        public void setCategory(AudioCategoryModel category) {
            this.category = category;
        }

        public AudioCategoryModel getCategory() {
            return category;
        }

        public void setPlaylists(List<AudioPlaylistModel> playlists) {
            this.playlists = playlists;
        }

        public List<AudioPlaylistModel> getPlaylists() {
            AppUtil.checkNotNull(playlists);
            return playlists;
        }
    }

    public class Record {
        private List<AudioCategoryplaylistsModel> categoryPlaylists;

        public void setCategoryplaylists(List<AudioCategoryplaylistsModel> categoryPlaylists) {
            this.categoryPlaylists = categoryPlaylists;
        }

        public List<AudioCategoryplaylistsModel> getCategoryplaylists() {
            AppUtil.checkNotNull(categoryPlaylists);
            return categoryPlaylists;
        }

        /**
         * Builds a fresh list with one entry per pair, in the same order. A pair with no category
         * adds a null entry, and a category that appears in two pairs appears twice.
         */
        public List<AudioCategoryModel> getCategoryList() {
            List<AudioCategoryModel> list = new ArrayList<>();
            AppUtil.checkNotNull(categoryPlaylists);
            for (AudioCategoryplaylistsModel model : categoryPlaylists) {
                list.add(model.getCategory());
            }
            return list;
        }
    }

    /**
     * getRecord returns this without any check, so it is null until setRecord is called.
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
