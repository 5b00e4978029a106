/*
 * Measures how long a navigation tab row stays on screen and, when a visible period ends, builds
 * one tracking record for each entry shown in it. exposeStart stamps the current time, and
 * exposeEnd turns the elapsed time into records. The two calls must therefore come in that order
 * for anything to be built. Entries come from whichever list was set: albums are used when
 * present, otherwise album categories.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.AlbumCategory;
import com.lorvevia.ergedd.util.track.TrackerBE;

import java.util.List;

public class ExposureNavTabViewHolder extends RecyclerView.ViewHolder implements Exposable {
    public List<AlbumCategory> albumCategories;
    public List<Album> albums;

    /**
     * Start of the current exposure in epoch milliseconds; -1 means no exposure is running.
     */
    public long startTime = -1;

    public ExposureNavTabViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public void setAlbumCategories(List<AlbumCategory> albumCategories) {
        this.albumCategories = albumCategories;
    }

    @Override
    public void exposeEnd() {
        long endTime = System.currentTimeMillis();
        long exposedTime = endTime - startTime;
        // Only periods longer than one second that have a recorded start count. A start of -1
        // fails the second check even when the difference is large.
        if (exposedTime > 1000 && startTime > 0) {
            // When both lists are set, the album list wins and the categories are ignored.
            if (albums != null) {
                for (int i = 0; i < albums.size(); i++) {
                    Album album = albums.get(i);
                    // Each record carries the entry's index in the list as its position. Times are
                    // converted to whole seconds by integer division, so 2500 ms of exposure gives
                    // exposed_at 2.
                    new TrackerBE.JOBuilder()
                            .add("module_type", "宝宝看")
                            .add("operation_category", "金刚位")
                            .add("operation_position", i)
                            .add("operation_content_id", album.getId())
                            .add("operation_content_title", album.getName())
                            .add("start_at", startTime / 1000)
                            .add("exposed_at", exposedTime / 1000);
                }
            } else if (albumCategories != null) {
                for (int i = 0; i < albumCategories.size(); i++) {
                    AlbumCategory category = albumCategories.get(i);
                    new TrackerBE.JOBuilder()
                            .add("module_type", "宝宝看")
                            .add("operation_category", "金刚位")
                            .add("operation_position", i)
                            .add("operation_content_id", category.getId())
                            .add("operation_content_title", category.getName())
                            .add("start_at", startTime / 1000)
                            .add("exposed_at", exposedTime / 1000);
                }
            }
        }

        // Reset so that a repeated exposeEnd without a new exposeStart builds nothing.
        startTime = -1;
    }

    @Override
    public void exposeStart() {
        startTime = System.currentTimeMillis();
    }
}
