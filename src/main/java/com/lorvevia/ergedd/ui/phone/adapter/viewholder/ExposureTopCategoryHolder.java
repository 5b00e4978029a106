/*
 * Times how long a top-category row stays on screen and, when the exposure ends, builds one
 * tracking record per shown poster or album. The adapter calls bindPosters or bindAlbums to store
 * content and a limit, then exposeStart to stamp the time, then exposeEnd to work out the
 * duration. Posters win: once posters is set, albums are never read. Neither bind method clears
 * the other list, so a holder once given posters keeps reporting posters. mapCategory turns a
 * category label into a name prefixed by moduleType.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.Poster;
import com.lorvevia.ergedd.ui.phone.adapter.Exposable;
import com.lorvevia.ergedd.util.track.TrackerBE;

import java.util.List;

public class ExposureTopCategoryHolder extends RecyclerView.ViewHolder implements Exposable {

    public List<Poster> posters;
    public List<Album> albums;
    public String typeName;
    public String moduleType;
    public long exposeStartTime = -1L;
    /**
     * Caps the number of items reported. Both bind methods write it, so the most recent call sets
     * it.
     */
    public int limit;

    public ExposureTopCategoryHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindPosters(List<Poster> posters, int limit) {
        this.limit = limit;
        this.posters = posters;
    }

    public void bindAlbums(List<Album> albums, String typeName, String moduleType, int limit) {
        this.albums = albums;
        this.limit = limit;
        this.typeName = typeName;
        this.moduleType = moduleType;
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
        long duration = now - startAt;
        // Needs a positive start stamp and more than 1000 ms. E.g. start 10000 and end 12500 give
        // a duration of 2500, recorded as start_at 10 and exposed_at 2 after integer division.
        // When this check fails the stamp is not reset, so a later exposeEnd without a new
        // exposeStart measures from the old start.
        if (duration > 1000 && startAt > 0) {
            if (posters != null) {
                int size = Math.min(limit, posters.size());
                for (int i = 0; i < size; i++) {
                    Poster poster = posters.get(i);
                    poster.getAlbum();
                    poster.getItem();
                    new TrackerBE.JOBuilder().add("module_type", "宝宝看")
                            .add("operation_category", "六位图")
                            .add("operation_position", i)
                            .add("operation_content_id", poster.getId())
                            .add("operation_content_title", poster.getName())
                            .add("start_at", exposeStartTime / 1000)
                            .add("exposed_at", duration / 1000);
                }
            } else if (albums != null && ("宝宝学".equals(moduleType) || "宝宝看".equals(moduleType))) {
                int size = Math.min(limit, albums.size());
                for (int i = 0; i < size; i++) {
                    Album album = albums.get(i);
                    new TrackerBE.JOBuilder().add("module_type", moduleType)
                            .add("operation_category", "六位图")
                            .add("operation_position", i)
                            .add("operation_content_id", album.getId())
                            .add("operation_content_title", album.getName())
                            .add("start_at", exposeStartTime / 1000)
                            .add("exposed_at", duration / 1000);
                }

            }
            // Reset only after an exposure that passed the duration check.
            exposeStartTime = -1L;
        }

    }

    /**
     * Returns "unknow" for an empty label, for a label not listed under the current moduleType, or
     * for a moduleType other than the two handled. E.g. moduleType 宝宝学 with 英语 gives 宝宝学-英语, but
     * with 动画 gives "unknow", because that label is listed only under 宝宝看.
     */
    public final String mapCategory(String category) {
        if ("宝宝看".equals(this.moduleType)) {
            if (TextUtils.isEmpty(category)) {
                return "unknow";
            } else if ("儿歌".equals(category)) {
                return "宝宝看-儿歌";
            } else if ("动画".equals(category)) {
                return "宝宝看-动画";
            } else if ("故事".equals(category)) {
                return "宝宝看-故事";
            } else if ("英语".equals(category)) {
                return "宝宝看-英语";
            } else if ("玩具".equals(category)) {
                return "宝宝看-玩具";
            } else if ("早教".equals(category)) {
                return "宝宝看-早教";
            }
        } else if ("宝宝学".equals(this.moduleType)) {
            if (TextUtils.isEmpty(category)) {
                return "unknow";
            } else if ("英语".equals(category)) {
                return "宝宝学-英语";
            } else if ("思维".equals(category)) {
                return "宝宝学-思维";
            } else if ("国学".equals(category)) {
                return "宝宝学-国学";
            } else if ("艺术".equals(category)) {
                return "宝宝学-艺术";
            } else if ("科普".equals(category)) {
                return "宝宝学-科普";
            }
        }
        return "unknow";
    }

}
