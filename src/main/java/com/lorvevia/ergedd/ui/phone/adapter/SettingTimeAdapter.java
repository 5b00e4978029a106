/*
 * Lists the player's stop-timer choices under a title row, drawing every row as a plain TextView.
 * The nine options are built once in the constructor and each sits one position below its option
 * index, since position 0 is the title. Binding compares each fixed option with the model held by
 * PresetTimeUtil to mark the current choice. A click on a fixed option stores a fresh copy there,
 * and a click on any option hands it to the listener.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.video.TimeSetModel;
import com.lorvevia.ergedd.util.PresetTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The stop-timer choices of the player: the title row (position 0), "off", a number of videos, a
 * time, and the two custom choices. A fixed choice becomes the player's timer at once; every pick
 * is reported to the listener.
 */
public class SettingTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_OPTION = 1;
    /**
     * Milliseconds in a minute; the long literal keeps products such as 30 * MINUTE (1,800,000) in
     * long arithmetic.
     */
    private static final long MINUTE = 60 * 1000L;

    private final Context context;
    private final OnTimeSelectedListener listener;
    private final List<TimeSetModel> options = new ArrayList<>();

    public interface OnTimeSelectedListener {
        void onTimeSelected(TimeSetModel model);
    }

    public SettingTimeAdapter(Context context, OnTimeSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        // Order matters: an option's index here plus one is its adapter position, so "off" is row
        // 1 and the custom time choice is row 9.
        options.add(new TimeSetModel(PresetTimeUtil.NONE_TYPE, 0, "不开启"));
        options.add(new TimeSetModel(PresetTimeUtil.COUNT_TYPE, 1, "播放1集"));
        options.add(new TimeSetModel(PresetTimeUtil.COUNT_TYPE, 2, "播放2集"));
        options.add(new TimeSetModel(PresetTimeUtil.COUNT_TYPE, 3, "播放3集"));
        options.add(new TimeSetModel(PresetTimeUtil.TIME_TYPE, 10 * MINUTE, "10分钟"));
        options.add(new TimeSetModel(PresetTimeUtil.TIME_TYPE, 20 * MINUTE, "20分钟"));
        options.add(new TimeSetModel(PresetTimeUtil.TIME_TYPE, 30 * MINUTE, "30分钟"));
        // The custom entries carry 0 and the custom flag; they are never marked selected nor
        // stored, so only the listener acts on them.
        options.add(new TimeSetModel(PresetTimeUtil.COUNT_TYPE, 0, "自定义集数", true));
        options.add(new TimeSetModel(PresetTimeUtil.TIME_TYPE, 0, "自定义时间", true));
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TITLE : TYPE_OPTION;
    }

    @Override
    public int getItemCount() {
        // One extra row for the title.
        return options.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        // The title row gets 18sp text and the options 15sp; the rest of the styling is shared.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == TYPE_TITLE ? 18 : 15);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        if (position == 0) {
            textView.setText("定时停止播放");
            return;
        }
        final TimeSetModel option = options.get(position - 1);
        textView.setText(option.getContent());
        TimeSetModel selected = PresetTimeUtil.getInstance().getSelectPreSetModel();
        // Matches by type and preset value, not by object, because the stored model is a copy made
        // on click; e.g. a stored TIME_TYPE of 600000 marks the 10-minute row.
        boolean isSelected = selected != null && !option.isCustom() && selected.getType() == option.getType()
                && selected.getPresetTime() == option.getPresetTime();
        textView.setSelected(isSelected);
        textView.setAlpha(isSelected ? 1f : 0.7f);
        textView.setOnClickListener(v -> {
            if (!option.isCustom()) {
                PresetTimeUtil.getInstance().setSelectPreSetModel(new TimeSetModel(option.getType(),
                        option.getPresetTime(), option.getContent()));
            }
            if (listener != null) {
                listener.onTimeSelected(option);
            }
        });
    }
}
