/*
 * Shows InteractionInfo items as image cells and passes a tap on a cell to the item click
 * listener, along with the cell's bound data. The base adapter drives createHolder and bindHolder,
 * and getRandomItem picks one stored item at random.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.InteractionInfo;

import org.jetbrains.annotations.NotNull;

import java.util.Random;

public class InteractionAdapter extends BaseAdapter<InteractionInfo, InteractionAdapter.InteractionViewHolder> {


    public InteractionAdapter(Context context) {
        super(context);
    }

    @Override
    public InteractionViewHolder createHolder(@NotNull ViewGroup parent, int viewType) {
        return new InteractionViewHolder(mContext, R.layout.interaction_item_view, parent);
    }

    @Override
    public void bindHolder(@NotNull InteractionInfo data, @NonNull InteractionViewHolder holder, int position) {
        holder.bindInfo(data);
    }

    /**
     * One Random per adapter, reused across getRandomItem calls.
     */
    public Random  random = new Random();


    /**
     * Returns null when there is no data. Otherwise it picks a uniform index in [0, size), so with
     * 4 items any index from 0 to 3.
     */
    public InteractionInfo getRandomItem() {
        if (getDatas() == null || getDatas().size() == 0) {
            return null;
        }
        int i = random.nextInt(getDatas().size());
        return getDatas().get(i);
    }

    public class InteractionViewHolder extends BaseViewHolder implements View.OnClickListener {

        public InteractionInfo info;
        public ImageView itemImage;

        public InteractionViewHolder(@NotNull Context context, int layoutId, ViewGroup parent) {
            super(context, layoutId, parent);
        }

        /**
         * A null item is ignored, so the holder keeps the info and background from its previous
         * binding.
         */
        public void bindInfo(InteractionInfo data) {
            if (data == null) return;
            info = data;
            itemImage.setBackgroundResource(data.getItemResource());
        }

        /**
         * itemImage must be set here before bindInfo runs, because bindInfo uses it directly.
         */
        @Override
        public void initView(View itemRoot) {
            itemImage = itemRoot.findViewById(R.id.item_img);
            itemRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // No event is sent until bindInfo has stored a non-null info.
            if(itemClickListener != null && info != null) {
                itemClickListener.onItemClickListener(info, v);
            }
        }
    }
}
