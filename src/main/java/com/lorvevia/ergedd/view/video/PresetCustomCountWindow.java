/*
 * A full-screen popup lets the user pick a custom stop point for playback, either by episode count
 * (type 34) or in 5-minute steps (type 35). The constructor inflates the layout and calls
 * initView, which fills a 3D wheel with labels, sets the title texts and wires the listeners. Each
 * wheel change stores a value in mSelectTime. Confirm turns that value into a TimeSetModel, hands
 * it to the PresetTimeUtil singleton and closes the popup.
 */
package com.lorvevia.ergedd.view.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cncoderx.wheelview.Wheel3DView;
import com.cncoderx.wheelview.WheelView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.video.TimeSetModel;
import com.lorvevia.ergedd.util.PresetTimeUtil;

/**
 * countdown selection dialog
 */

public class PresetCustomCountWindow extends PopupWindow {
    /**
     * Mode code from the caller: 34 means episodes, 35 means minutes. It decides the wheel labels,
     * the titles and how mSelectTime is read.
     */
    private int mShowType = 0;
    /**
     * For type 34 this is the zero-based wheel index. For type 35 it is minutes, e.g. index 3
     * gives (3+1)*5 = 20. Only the wheel listener writes it.
     */
    private int mSelectTime;

    public PresetCustomCountWindow(Context context, int showType) {
        // The content fills the whole screen both ways, so a tap on any part of it outside the
        // controls reaches the dismiss listener set below.
        super(LayoutInflater.from(context).inflate(R.layout.layout_custom_count_window, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mShowType = showType;

        initView();
    }

    private void initView() {
        setClippingEnabled(false);
        // A background drawable is set so the popup can handle touches outside its content and the
        // back key on Android versions that need one for this.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.DlnaPopupWindowAnimation);
        final WheelView view = (Wheel3DView) getContentView().findViewById(R.id.number_picker_view);
        // 34: count by episodes, 35: count by minutes
        if (mShowType == 34){
            // Ten episode labels, "1集" to "10集". Index i shows i+1 episodes.
            String[] contents = new String[10];
            for (int i = 0; i < contents.length; i++) {
                contents[i]  = (i + 1) + "集";
            }
            view.setEntries(contents);
            // Preselects index 1, the "2集" entry.
            view.setCurrentIndex(1, true);
        }else {
            // Any type other than 34 gets the minute list: twelve labels from 5 to 60 minutes,
            // index i showing (i+1)*5.
            String[] contents = new String[12];
            for (int i = 0; i < contents.length; i++) {
                contents[i]  = (i + 1) * 5 + "分钟";
            }
            view.setEntries(contents);
            // Preselects index 2, the "15分钟" entry.
            view.setCurrentIndex(2, true);
        }

        //标题
        TextView explain = (TextView) getContentView().findViewById(R.id.countdown_title_tv);
        TextView title = (TextView) getContentView().findViewById(R.id.preset_title_tv);
        if (mShowType == 34){
            title.setText("选择集数");
            explain.setText("自定义集数");
        }else if (mShowType == 35){
            title.setText("选择时间");
            explain.setText("自定义时间");
        }
        // Keeps mSelectTime in step with the wheel, so confirm reads the last scrolled value
        // rather than querying the wheel.
        view.setOnWheelChangedListener((wheel, oldIndex, newIndex) -> {
            if (mShowType == 34) {
                mSelectTime = newIndex;
            } else if (mShowType == 35){
                mSelectTime = (newIndex + 1) * 5;
            }
        });

        getContentView().setOnClickListener(v -> {
            dismiss();
        });
        getContentView().findViewById(R.id.player_more_menu_back_button).setOnClickListener(v -> {
            dismiss();
        });
        //confirm
        getContentView().findViewById(R.id.custom_preset_confirm_tv).setOnClickListener(view1 -> {
            String content;
            long time;

            if (mShowType == 35) {
                content = mSelectTime + "分钟";
                // Minutes become milliseconds; the long literal makes the last multiply 64-bit.
                // For example, 20 minutes gives 20*60*1000 = 1,200,000.
                time = mSelectTime * 60 * 1000L;
            } else {
                // The stored index is zero-based, so the label adds one: index 2 shows "播完3集". The
                // time field carries the raw index 2.
                content = "播完" + (mSelectTime + 1) + "集";
                time = mSelectTime;
            }
            TimeSetModel setModel = new TimeSetModel(mShowType, time, content, true);
            // The choice is published to the shared PresetTimeUtil instance before the popup
            // closes. Whatever consumes the preset reads it from there.
            PresetTimeUtil.getInstance().setSelectPreSetModel(setModel);
            dismiss();
        });
    }

}
