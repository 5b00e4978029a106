/*
 * Holds a list of audio playlists, an adapter position and a category label for an item whose
 * views it never looks up, and implements Exposable so the list can report when the item is shown.
 * bind ignores null or empty lists and keeps the earlier values. exposeStart records the
 * wall-clock time, but exposeEnd has an empty body, so exposeStartTime keeps its last stamp and is
 * never set back to -1.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.ui.phone.adapter.Exposable;

import java.util.List;

public class ExposureAudioTopCategoryHolder extends RecyclerView.ViewHolder implements Exposable {
    public List<AudioPlaylistModel> playlists;
    public int position;
    public String category;
    public long exposeStartTime = -1L;

    public ExposureAudioTopCategoryHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(List<AudioPlaylistModel> playlists, int position, String category) {
        if (playlists == null || playlists.size() == 0) {
            return;
        }
        this.position = position;
        this.playlists = playlists;
        this.category = category;
    }


    @Override
    public void exposeStart() {
        exposeStartTime = System.currentTimeMillis();
    }

    @Override
    public void exposeEnd() {
    }

    /**
     * Maps the same six labels as the audio row holder, but with a different prefix; a null
     * category or an unlisted label gives "unknow".
     */
    private String getType() {
        if (category == null) {
            return "unknow";
        }
        switch (this.category) {
            case "故事":
                return "宝宝听-故事";
            case "百科":
                return "宝宝听-百科";
            case "英文":
                return "宝宝听-英文";
            case "纯音乐":
                return "宝宝听-纯音乐";
            case "儿歌":
                return "宝宝听-儿歌";
            case "国学":
                return "宝宝听-国学";
        }
        return "unknow";
    }

}
