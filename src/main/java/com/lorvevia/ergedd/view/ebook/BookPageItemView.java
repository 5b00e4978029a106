/*
 * Shows one book page as an image filling the view and implements the PageItem contract for a
 * paging adapter. setInfo loads the page picture, getView hands this view to the adapter, and
 * release blanks the image. A tap anywhere on the page posts a Message with only its what field
 * set to the message bus.
 */
package com.lorvevia.ergedd.view.ebook;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.book.BookPageInfo;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.UiUtils;

import de.greenrobot.event.EventBus;

public class BookPageItemView extends RelativeLayout implements PageItem<BookPageInfo>, View.OnClickListener {
    private ImageView bookImg;

    public BookPageItemView(Context context) {
        this(context, null);
    }

    public BookPageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookPageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // onClick compares the clicked view's id with this one, so this id must be kept for taps
        // to be posted.
        setId(R.id.e_book_page_item);

        UiUtils.getInstance(getContext());

        bookImg = new AppCompatImageView(getContext());
        bookImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams imgParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bookImg.setLayoutParams(imgParams);
        addView(bookImg);

        setOnClickListener(this);
    }

    @Override
    public void setInfo(BookPageInfo info) {
        // info must not be null, since toString() is called on it. Each bind is logged at error
        // level.
        Log.e("cacheViewPagerAdapter", "currentInfo : " + info.toString());
        ImageDisplayer.display(getContext(), info.getPicture(), bookImg);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.e_book_page_item) {
            Message message = Message.obtain();
            message.what = 900;
            EventBus.getDefault().post(message);
        }
    }

    @Override
    public void release() {
        if (bookImg != null) {
            // Swapping in a transparent drawable makes the ImageView drop its reference to the
            // previous page image while the view itself stays available for reuse.
            bookImg.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
