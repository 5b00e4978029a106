/*
 * Full-screen popup that lists countdown time options in a three-column grid whose first row spans
 * all columns. Choosing any option dismisses the popup, and only options whose model reports
 * isCustom are passed on to the caller's listener. Tapping the backdrop or the back button also
 * dismisses it.
 */
package com.lorvevia.ergedd.view.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.adapter.SettingTimeAdapter;

public class PlayerPresetTimeWindow extends PopupWindow {

    private Context mContext;
    private SettingTimeAdapter mSettingAdapter;

    public PlayerPresetTimeWindow(Context context, SettingTimeAdapter.OnTimeSelectedListener onTimeSelectedListener) {

        // The inflated countdown layout becomes the content view, sized to match the parent in
        // both directions.
        super(LayoutInflater.from(context).inflate(R.layout.player_countdown_layout, null, false), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = context;
        // Every selection dismisses the popup first, and only custom models are forwarded to the
        // listener.
        mSettingAdapter = new SettingTimeAdapter(mContext, model -> {
            this.dismiss();
            if (model.isCustom()) {
                onTimeSelectedListener.onTimeSelected(model);
            }
        });
        init();
    }

    public void init() {
        setClippingEnabled(false);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.DlnaPopupWindowAnimation);
        RecyclerView listView = getContentView().findViewById(R.id.countdown_list_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes all three spans, so it sits alone in the first row; the other
                // options fill three per row.
                return (position == 0) ? 3 : 1;
            }
        });
        listView.setLayoutManager(gridLayoutManager);
        listView.setAdapter(mSettingAdapter);
        // A tap anywhere on the content view outside the list closes the popup, just as the back
        // button does.
        getContentView().setOnClickListener(v -> dismiss());
        getContentView().findViewById(R.id.player_more_menu_back_button).setOnClickListener(v -> dismiss());
    }


}
