/*
 * Displays one book row: a rounded cover image on the left and a column with a single-line title
 * and a single-line description. setInfo fills those views from a BookIntroInfo and keeps it. A
 * tap on the row then posts an EventBus Message with what 305 and that info as obj, and
 * subscribers decide what follows. The row's outer LinearLayout is inflated from XML, and
 * addChildView builds everything inside it in code.
 */
package com.lorvevia.ergedd.view.ebook.detail;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.BookIntroInfo;
import com.lorvevia.ergedd.data.book.BookDetailInfo;
import com.lorvevia.ergedd.data.book.BookImgInfo;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.UiUtils;

import de.greenrobot.event.EventBus;

public class BookIntroItemView extends LinearLayout implements View.OnClickListener {

    private RoundedImageView albumImg;
    private TextView title;
    private TextView titleDetail;
    private TextView count;

    /**
     * Set only by setInfo. It stays null until info with book detail arrives, and onClick posts
     * nothing while it is null.
     */
    private BookIntroInfo mBookIntroInfo;


    private UiUtils resolution = UiUtils.getInstance(getContext());

    public BookIntroItemView(Context context) {
        this(context, null);
    }

    public BookIntroItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookIntroItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Adds the children inside the inflated row in a fixed order: cover, then a vertical text
     * column with title, description and a hidden count row. It must run before setInfo, which
     * writes into the fields assigned here.
     */
    private void addChildView(ViewGroup parentLayout) {
        albumImg = new RoundedImageView(getContext());
        albumImg.setCornerRadiusDimen(R.dimen.dp_3);
        LinearLayout.LayoutParams albumImgLayoutParams = new LinearLayout.LayoutParams(resolution.convertVerValue(245), resolution.convertValue(328));
        albumImgLayoutParams.leftMargin = resolution.convertVerValue(46);
        albumImg.setLayoutParams(albumImgLayoutParams);
        parentLayout.addView(albumImg);


        LinearLayout secondLayout = new LinearLayout(getContext());
        secondLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams secondLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        secondLayoutParams.leftMargin = resolution.convertVerValue(46);
        secondLayoutParams.rightMargin = resolution.convertVerValue(86);
        // Centers the text column vertically against the taller cover in the horizontal row.
        secondLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        secondLayout.setLayoutParams(secondLayoutParams);
        parentLayout.addView(secondLayout);

        title = new TextView(getContext());
        title.setTextColor(getResources().getColor(R.color.color_272727));
        title.setTextSize(resolution.convertVerSpValue(43));
        title.setSingleLine();
        // Long titles are cut to one line with a trailing ellipsis, so the row does not grow
        // taller.
        title.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(titleLayoutParams);
        secondLayout.addView(title);

        titleDetail = new TextView(getContext());
        titleDetail.setTextColor(getResources().getColor(R.color.color_text_99));
        titleDetail.setTextSize(resolution.convertVerSpValue(35));
        titleDetail.setSingleLine();
        titleDetail.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleDetailLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleDetailLayoutParams.topMargin = resolution.convertVerValue(20);
        titleDetail.setLayoutParams(titleDetailLayoutParams);
        secondLayout.addView(titleDetail);

        LinearLayout thirdLayout = new LinearLayout(getContext());
        thirdLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams thirdLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thirdLayoutParams.topMargin = resolution.convertVerValue(20);
        thirdLayout.setLayoutParams(thirdLayoutParams);
        secondLayout.addView(thirdLayout);

        ImageView countImg = new ImageView(getContext());
        countImg.setBackgroundResource(R.drawable.phone_video_playcount_icon);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(resolution.convertVerValue(35), resolution.convertValue(35));
        imgParams.gravity = Gravity.CENTER_VERTICAL;
        countImg.setLayoutParams(imgParams);
        thirdLayout.addView(countImg);

        count = new TextView(getContext());
        count.setTextColor(getResources().getColor(R.color.color_text_99));
        count.setTextSize(resolution.convertVerSpValue(35));
        count.setSingleLine();
        count.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams countLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countLayoutParams.leftMargin = resolution.convertVerValue(16);
        countLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        count.setLayoutParams(countLayoutParams);
        thirdLayout.addView(count);

        // GONE removes the count row from layout entirely, and setInfo never writes count, so the
        // column shows only title and description.
        thirdLayout.setVisibility(GONE);
    }

    /**
     * Prefers the vertical image and falls back to the horizontal one when the vertical path is
     * null or empty; for example, ver "" and hor "h.png" yields "h.png". With no ext data it
     * returns null, and that null is what ImageDisplayer receives.
     */
    private String getImgPath(BookDetailInfo mBookInfo) {
        BookImgInfo bookImgInfo = mBookInfo.getExt();
        if (bookImgInfo == null)
            return null;
        String ver_image = bookImgInfo.getVer_image();
        return TextUtils.isEmpty(ver_image) ? bookImgInfo.getHor_image() : ver_image;
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams mainLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(mainLayoutParams);

        // The layout root must be a LinearLayout for this cast. attachToRoot is false, so the row
        // is added explicitly on the next line.
        LinearLayout parentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.book_introl_item_layout, this, false);
        addView(parentLayout);
        addChildView(parentLayout);

        // The listener is on the inflated row, so taps anywhere on the row, including cover and
        // text, reach onClick.
        parentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mBookIntroInfo == null) {
            return;
        }
        // Message.obtain reuses a pooled Message; subscribers tell this event apart by what 305,
        // with the info in obj.
        Message msg = Message.obtain();
        msg.obj = mBookIntroInfo;
        msg.what = 305;
        EventBus.getDefault().post(msg);
    }

    public void setInfo(BookIntroInfo bookIntroInfo) {

        // Null info, or info without book detail, returns early and keeps the previous content and
        // the previous mBookIntroInfo, so a later tap still posts the older info.
        if (bookIntroInfo == null)
            return;

        BookDetailInfo detailInfo = bookIntroInfo.getBookDetail();
        if (detailInfo == null)
            return;

        mBookIntroInfo = bookIntroInfo;
        title.setText(detailInfo.getName());
        titleDetail.setText(detailInfo.getDescription());
        ImageDisplayer.displayImage(getImgPath(detailInfo), albumImg);

    }
}
