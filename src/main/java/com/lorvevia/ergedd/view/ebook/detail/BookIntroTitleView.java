/*
 * Draws a section heading: a small decorative bar image followed by a bold, single-line title
 * taken from string resources. It has no setters, so the heading cannot change after construction.
 */
package com.lorvevia.ergedd.view.ebook.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.UiUtils;

public class BookIntroTitleView extends LinearLayout {
    /**
     * Assigned at the start of initView rather than at declaration, and it is ready before any
     * size below is computed.
     */
    private UiUtils resolution;

    public BookIntroTitleView(Context context) {
        this(context, null);
    }

    public BookIntroTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookIntroTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Horizontal orientation is set before initView, so the bar and the title sit side by
        // side.
        setOrientation(LinearLayout.HORIZONTAL);
        initView();
    }

    private void initView() {

        resolution = UiUtils.getInstance(getContext());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This is the same 46 value that BookIntroItemView uses as its cover's left margin.
        linearLayoutParams.leftMargin = resolution.convertVerValue(46);
        setLayoutParams(linearLayoutParams);

        ImageView lines = new ImageView(getContext());
        lines.setBackgroundResource(R.drawable.book_intro_title_lines_bg);
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(resolution.convertVerValue(18), resolution.convertVerValue(46));
        imgLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        lines.setLayoutParams(imgLayoutParams);
        addView(lines);

        TextView title = new TextView(getContext());
        title.setTextColor(getResources().getColor(R.color.color_272727));
        title.setTextSize(resolution.convertVerSpValue(43));
        title.setSingleLine();
        title.setText(getContext().getString(R.string.ebook_free_try_see));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The gap separates the title from the bar; both are vertically centered in the row.
        titleLayoutParams.leftMargin = resolution.convertVerValue(14);
        title.setLayoutParams(titleLayoutParams);
        addView(title);
    }
}
