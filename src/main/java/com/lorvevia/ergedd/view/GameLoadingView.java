/*
 * Hosts a game loading screen by inflating a portrait or landscape layout into itself. It exposes
 * the progress bar and status text as public fields for callers to update, and forwards taps on
 * the back icon to an optional listener. Only the constructor that takes an orientation string can
 * choose the landscape layout; the other constructors leave the orientation null.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;

public class GameLoadingView extends FrameLayout {
    private final Context mContext;
    public TextView statusTips;
    public SeekBarProgress seekBarProgress;
    private String mOrientation;
    private OnBackClickListener listener;

    public GameLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public GameLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr, and because mOrientation stays null, the portrait layout is
        // used.
        this(context, attrs, -1);
    }

    public GameLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, String orientation) {
        // Calls the one-argument super constructor, so attrs is not applied to this view.
        super(context);
        this.mContext = context;
        this.mOrientation = orientation;
        initView();
    }

    public GameLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View rootView;
        // Only the exact string "landscape" selects the horizontal layout; null or any other
        // value, such as "LANDSCAPE", falls back to portrait.
        if ("landscape".equals(this.mOrientation)) {
            rootView = View.inflate(mContext, R.layout.view_game_loading_layout_h, this);
        } else {
            rootView = View.inflate(mContext, R.layout.view_game_loading_layout, this);
        }
        seekBarProgress = rootView.findViewById(R.id.seek_bar);
        statusTips = rootView.findViewById(R.id.tv_status_tips);
        rootView.findViewById(R.id.back_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read at click time, so setOnBackClickListener may be called after
                // construction; taps made before that are ignored.
                if (listener != null) {
                    listener.onBackIconClick();
                }
            }
        });
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.listener = listener;
    }

    public interface OnBackClickListener {
        void onBackIconClick();
    }
}
