/*
 * Binds each home item to a HomeAutoView built in code, one view per holder. createHolder makes
 * the view with the adapter's context. bindHolder hands the whole item to setInfo, which does all
 * of the display work. The holder keeps no child view references, so its initView is empty.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.view.home.HomeAutoView;

import org.jetbrains.annotations.NotNull;

//首页视频Adapter
public class HomeAudioVideoAdapter extends BaseAdapter<HomeItem, HomeAudioVideoAdapter.HomeAudioViewHolder> {
    public HomeAudioVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindHolder(@NotNull HomeItem homeItem, @NonNull HomeAudioViewHolder holder, int position) {
        HomeAutoView itemView = (HomeAutoView) holder.itemView;
        itemView.setInfo(homeItem);
    }

    @Override
    public HomeAudioViewHolder createHolder(@NotNull ViewGroup parent, int viewType) {
        return new HomeAudioViewHolder(new HomeAutoView(mContext));
    }

    public static class HomeAudioViewHolder extends BaseViewHolder {

        public HomeAudioViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View parent) {

        }
    }
}
