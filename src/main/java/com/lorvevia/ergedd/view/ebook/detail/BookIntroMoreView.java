/*
 * Shows a centered, clickable row made of a green text label and a right-arrow icon, with top and
 * bottom margins set on the view itself. A tap on that row posts an EventBus Message with what 302
 * and no payload, and subscribers decide what follows. The view has no setters, so its content is
 * fixed after construction.
 */
package com.lorvevia.ergedd.view.ebook.detail;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.UiUtils;

import de.greenrobot.event.EventBus;

public class BookIntroMoreView extends RelativeLayout implements View.OnClickListener {

    private UiUtils resolution = UiUtils.getInstance(getContext());

    public BookIntroMoreView(Context context) {
        this(context, null);
    }

    public BookIntroMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookIntroMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutParams mainLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayoutParams.topMargin = resolution.convertVerValue(10);
        mainLayoutParams.bottomMargin = resolution.convertVerValue(52);
        setLayoutParams(mainLayoutParams);

        LinearLayout linearLayout = new LinearLayout(getContext());
        // onClick matches on this id, so the id must stay on the same view that receives the
        // listener.
        linearLayout.setId(R.id.e_book_more_button);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT keeps the row centered inside the full-width view, whatever the text
        // width.
        layoutParams.addRule(CENTER_IN_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        addView(linearLayout);

        // Only the inner row is clickable, so taps on the empty margins around it do nothing.
        linearLayout.setOnClickListener(this);

        TextView title = new TextView(getContext());
        title.setTextSize(resolution.convertVerSpValue(43));
        title.setTextColor(getResources().getColor(R.color.color_67D585));
        title.setText(getContext().getString(R.string.scan_more));
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        title.setLayoutParams(titleLayoutParams);
        linearLayout.addView(title);

        ImageView img = new ImageView(getContext());
        img.setBackgroundResource(R.drawable.icon_right_arrow_green);
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(resolution.convertVerValue(44), resolution.convertValue(44));
        imgLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        imgLayoutParams.leftMargin = resolution.convertVerValue(1);
        img.setLayoutParams(imgLayoutParams);
        linearLayout.addView(img);
    }

    @Override
    public void onClick(View v) {
        // Clicks from a view without this id are ignored; as wired here, only the row reaches this
        // method.
        if (v.getId() == R.id.e_book_more_button) {
            //点击更多书籍
            Message msg = Message.obtain();
            // No obj is attached; what 302 alone identifies the event to subscribers.
            msg.what = 302;
            EventBus.getDefault().post(msg);
        }
    }
}
