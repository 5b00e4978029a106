/*
 * A two-option video quality picker that inflates its own layout and highlights the option
 * currently stored in app settings. On a tap it saves the new choice, posts a QualityChangedEvent
 * on the default EventBus and hides itself. The highlight color comes from the current skin key:
 * the pony color for "KEY_PONY", the main color otherwise, and the unselected option is made
 * transparent. Every constructor runs init, so setup is the same whether the view is created in
 * code or from XML.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.QualityChangedEvent;

import com.lorvevia.ergedd.R;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

public class QualitySelectorView extends RelativeLayout {
    @BindView(R.id.uhd)
    TextView uhd;
    @BindView(R.id.hd)
    TextView hd;

    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_quality_selector, this);
        // Binding must follow inflation, because uhd and hd are found among the children just
        // inflated into this layout.
        ButterKnife.bind(this);

        String quality = AppSettings.getInstance(AppContextHolder.getContext()).getVideoQuality();
        // Only the exact string "hd" selects hd; any other stored value, null included, highlights
        // uhd.
        if ("hd".equals(quality)) {
            uhd.setBackgroundColor(getResources().getColor(R.color.transparent));
            if ("KEY_PONY".equals(AppSettings.getInstance(AppContextHolder.getContext()).getSkinKey())) {
                hd.setBackgroundColor(getResources().getColor(R.color.pony));
            } else {
                hd.setBackgroundColor(getResources().getColor(R.color.main_color));
            }
        } else {
            if ("KEY_PONY".equals(AppSettings.getInstance(AppContextHolder.getContext()).getSkinKey())) {
                uhd.setBackgroundColor(getResources().getColor(R.color.pony));
            } else {
                uhd.setBackgroundColor(getResources().getColor(R.color.main_color));
            }
            hd.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        // The setting is written before the event is posted, so a subscriber that reads it on
        // receipt sees the new value.
        hd.setOnClickListener((v) -> {
            uhd.setBackgroundColor(getResources().getColor(R.color.transparent));
            if ("KEY_PONY".equals(AppSettings.getInstance(AppContextHolder.getContext()).getSkinKey())) {
                hd.setBackgroundColor(getResources().getColor(R.color.pony));
            } else {
                hd.setBackgroundColor(getResources().getColor(R.color.main_color));
            }
            AppSettings.getInstance(AppContextHolder.getContext()).setVideoQuality("hd");
            EventBus.getDefault().post(new QualityChangedEvent());
            // Hiding rather than removing the view means it can be shown again with its highlight
            // already matching the saved choice.
            setVisibility(GONE);
        });
        uhd.setOnClickListener((v) -> {
            hd.setBackgroundColor(getResources().getColor(R.color.transparent));
            if ("KEY_PONY".equals(AppSettings.getInstance(AppContextHolder.getContext()).getSkinKey())) {
                uhd.setBackgroundColor(getResources().getColor(R.color.pony));
            } else {
                uhd.setBackgroundColor(getResources().getColor(R.color.main_color));
            }
            AppSettings.getInstance(AppContextHolder.getContext()).setVideoQuality("uhd");
            EventBus.getDefault().post(new QualityChangedEvent());
            setVisibility(GONE);
        });
    }

    public QualitySelectorView(Context context) {
        super(context);
        init();
    }

    public QualitySelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QualitySelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
