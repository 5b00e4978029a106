/*
 * Shows a list of audio playlists in two AudioAlbumItemRow widgets and times how long the item
 * stays on screen. The first row renders from index 0 and the second from index 3. bind and
 * bindRecommend give both rows the same page label, click label, channel and type, and hide the
 * second row when there are three or fewer playlists. exposeStart stamps the wall-clock time.
 * exposeEnd reads that stamp and, if playlists are bound and the item stayed on screen long
 * enough, walks the first exposeLimit playlists to build tracking fields; it then resets the stamp
 * to -1.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioCategoryModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.ui.phone.adapter.Exposable;
import com.lorvevia.ergedd.util.track.TrackerBE;
import com.lorvevia.ergedd.view.AudioAlbumItemRow;

import java.util.List;

public class AudioTopCategoryViewHolder extends RecyclerView.ViewHolder implements Exposable {
    public List<AudioPlaylistModel> playlists;
    public int position;
    public String category;
    public AudioAlbumItemRow rowFirst;
    public AudioAlbumItemRow rowSecond;
    /**
     * -1 means no exposure is running; exposeEnd treats any value of 0 or less as not started and
     * sets it back to -1 on every return path.
     */
    public long exposeStartTime = -1L;
    /**
     * Caps how many playlists exposeEnd reports; only bind sets it, from showLimit, so
     * bindRecommend keeps the previous value.
     */
    public int exposeLimit;

    public AudioTopCategoryViewHolder(@NonNull View itemView) {
        super(itemView);
        rowFirst = itemView.findViewById(R.id.row0);
        rowSecond = itemView.findViewById(R.id.row1);
    }

    /**
     * Returns without touching any field or view on null or empty input, so a recycled holder
     * keeps its previous playlists and rows. Example: with 5 playlists, rowFirst renders from
     * index 0 and rowSecond is made visible and renders from index 3.
     */
    public void bind(List<AudioPlaylistModel> playlists, AudioCategoryModel categoryModel, int position, String category, int showLimit) {
        if (playlists == null || playlists.size() == 0) {
            return;
        }
        this.position = position;
        this.exposeLimit = showLimit;
        this.playlists = playlists;
        this.category = category;
        rowFirst.setCategoy(categoryModel);
        rowSecond.setCategoy(categoryModel);
        rowFirst.setPv("audio.home.selected");
        rowFirst.setAc("selected.album.click");
        rowSecond.setPv("audio.home.selected");
        rowSecond.setAc("selected.album.click");
        rowFirst.setChannel("original");
        rowFirst.setType(8);

        rowSecond.setChannel("original");
        rowSecond.setType(8);
        // Three or fewer playlists fit in the first row, so the second row is set to GONE and
        // takes no space, rather than being left blank.
        if (playlists.size() <= 3) {
            rowSecond.setVisibility(View.GONE);
        } else {
            rowSecond.setVisibility(View.VISIBLE);
        }
        rowFirst.render(playlists, 0, category);
        // Checks the size again so rowSecond is never asked to start at index 3 when the list is
        // shorter than that.
        if (playlists.size() > 3) {
            rowSecond.render(playlists, 3, category);
        }

    }

    /**
     * Sets up the rows like bind but calls renderRecommend, passing no category model or category.
     * It stores nothing in playlists, position or category, so exposeEnd still reports whatever
     * bind last stored.
     */
    public void bindRecommend(List<AudioPlaylistModel> playlists) {
        if (playlists == null || playlists.size() == 0) {
            return;
        }
        rowFirst.setPv("audio.home.selected");
        rowFirst.setAc("selected.album.click");
        rowSecond.setPv("audio.home.selected");
        rowSecond.setAc("selected.album.click");
        rowFirst.setChannel("original");
        rowFirst.setType(8);

        rowSecond.setChannel("original");
        rowSecond.setType(8);
        if (playlists.size() <= 3) {
            rowSecond.setVisibility(View.GONE);
        } else {
            rowSecond.setVisibility(View.VISIBLE);
        }
        rowFirst.renderRecommend(playlists, 0);
        if (playlists.size() > 3) {
            rowSecond.renderRecommend(playlists, 3);
        }

    }


    @Override
    public void exposeStart() {
        exposeStartTime = System.currentTimeMillis();
    }

    // Only exposures lasting longer than one second are tracked
    @Override
    public void exposeEnd() {
        long now = System.currentTimeMillis();
        long startAt = exposeStartTime;
        // Drops the exposure when playlists are bound and either the gap is 1000 ms or less or the
        // start stamp is 0 or -1; e.g. start 10000 and end 10800 gives 800 ms, so nothing is
        // reported.
        if (playlists != null && (now - startAt <= 1000 || startAt <= 0)) {
            exposeStartTime = -1L;
            return;
        } else if (playlists == null) {
            exposeStartTime = -1L;
            return;
        }

        // With 6 playlists and exposeLimit 4, positions 0 to 3 are reported; a limit of 0 or less
        // gives no iterations.
        int size = Math.min(playlists.size(), exposeLimit);

        for (int i = 0; i < size; i++) {
            AudioPlaylistModel model = playlists.get(i);
            // Each record carries the list position and the playlist's id and name; the module
            // type and category fields use fixed labels, not the bound category.
            TrackerBE.JOBuilder builder = new TrackerBE.JOBuilder().add("module_type", "宝宝听")
                    .add("operation_category", "六位图")
                    .add("operation_position", i)
                    .add("operation_content_id", model.getId())
                    .add("operation_content_title", model.getName());
        }
        exposeStartTime = -1L;
    }

    /**
     * Maps one of six category labels to a prefixed audio type string; a null category or any
     * other label gives "unknow".
     */
    private String getType() {
        if (category == null) {
            return "unknow";
        }
        switch (this.category) {
            case "故事":
                return "音频-故事";
            case "百科":
                return "音频-百科";
            case "英文":
                return "音频-英文";
            case "纯音乐":
                return "音频-纯音乐";
            case "儿歌":
                return "音频-儿歌";
            case "国学":
                return "音频-国学";
        }
        return "unknow";
    }

}
