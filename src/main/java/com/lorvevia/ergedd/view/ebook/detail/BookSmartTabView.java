/*
 * Serves as the tab label for the book detail tab strip: a vertical layout holding one centered,
 * single-line title. BookDetailView's tab provider inflates it and calls setTitle for each page.
 * titleBold switches between bold and regular typefaces, and tabs start bold.
 */
package com.lorvevia.ergedd.view.ebook.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.UiUtils;

public class BookSmartTabView extends LinearLayout {
    private TextView title;

    private UiUtils resolution = UiUtils.getInstance(getContext());

    public BookSmartTabView(Context context) {
        this(context, null);
    }

    public BookSmartTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookSmartTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        title = new TextView(getContext());
        title.setTextColor(getResources().getColor(R.color.color_text_66));
        // The color state list lets the text color follow the view's state, such as selected, with
        // no code here.
        title.setTextColor(getResources().getColorStateList(R.color.book_smart_tab_text_color_selector_new));
        title.setTextSize(resolution.convertVerSpValue(44));
        title.setSingleLine();
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER;
        // The bottom margin leaves room under the text above the strip's indicator.
        titleLayoutParams.bottomMargin = resolution.convertVerValue(32);
        title.setLayoutParams(titleLayoutParams);
        addView(title);
        // New tabs are bold until titleBold(false) switches them to the regular typeface.
        titleBold(true);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void titleBold(boolean isTrue) {
        if (isTrue) {
            title.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            title.setTypeface(Typeface.DEFAULT);
        }
    }
}
