/*
 * A fixed-height, full-width row that shows one research option's title centered, on a background
 * that marks whether the option is selected. The view builds its child title in code when
 * constructed, and setInfo later fills it from a BabyInfoResearchInfo and stores that object on
 * the view as a tag.
 */
package com.lorvevia.ergedd.view.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.BabyInfoResearchInfo;
import com.lorvevia.ergedd.util.UiUtils;

public class BabyInfoResearchView extends RelativeLayout {
    private TextView title;
    /**
     * Field initializers run after the superclass constructor, so getContext() is already valid
     * here.
     */
    private UiUtils resolution = UiUtils.getInstance(getContext());

    public BabyInfoResearchView(Context context) {
        this(context, null);
    }

    public BabyInfoResearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyInfoResearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.baby_info_research_normal_bg);
        // The row is full width and 120 scaled vertical units tall.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) resolution.convertVerValue(120));
        setLayoutParams(layoutParams);
        title = new TextView(getContext());
        // Single line with end ellipsis, so long titles are cut with "…" and never change the row
        // height.
        title.setSingleLine();
        title.setTextSize(resolution.convertVerSpValue(43));
        title.setTextColor(getContext().getResources().getColor(R.color.color_text_66));
        title.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);

    }


    /**
     * A null info is ignored and the row keeps its previous title, background and tag.
     */
    public void setInfo(BabyInfoResearchInfo info) {
        if (info == null) {
            return;
        }
        // Stores the whole info under tag_info, so code holding only the view can recover which
        // option it shows.
        setTag(R.id.tag_info, info);
        title.setText(info.getTitle());
        if (info.isSelected()) {
            setBackgroundResource(R.drawable.baby_info_research_selected_bg);
        } else {
            setBackgroundResource(R.drawable.baby_info_research_normal_bg);
        }
    }
}
