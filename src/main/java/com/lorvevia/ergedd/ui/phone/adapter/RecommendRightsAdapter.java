/*
 * Keeps its own list of Right entries, filled through setRights, and binds each entry to a
 * RecommendRightViewHolder by loading its image URL and setting its caption. The holder's image
 * and text views are checked for null before use, so a holder lacking either view still binds the
 * other.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.ui.phone.adapter.viewholder.RecommendRightViewHolder;
import com.lorvevia.ergedd.util.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP rights shown on the VIP page: an image and a caption each.
 */
public class RecommendRightsAdapter extends RecyclerView.Adapter<RecommendRightViewHolder> {
    private final Context context;
    /**
     * Owned by the adapter: setRights clears and refills it, so later additions to or removals
     * from the caller's list do not show here.
     */
    private final List<Right> rights = new ArrayList<>();

    /**
     * One right: image URL and caption.
     */
    public static class Right {
        public final String image;
        public final String text;

        public Right(String image, String text) {
            this.image = image;
            this.text = text;
        }
    }

    public RecommendRightsAdapter(Context context) {
        this.context = context;
    }

    public void setRights(List<Right> list) {
        rights.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            rights.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecommendRightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder builds its own view from the context and the parent.
        return new RecommendRightViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendRightViewHolder holder, int position) {
        Right right = rights.get(position);
        if (holder.rightImage != null) {
            ImageDisplayer.displayImage(right.image, holder.rightImage);
        }
        if (holder.rightText != null) {
            holder.rightText.setText(right.text);
        }
    }

    @Override
    public int getItemCount() {
        return rights.size();
    }
}
