/*
 * Builds a list row for a book album: a stacked cover, a bold title, a description line and an
 * optional item count. The constructors call initView, which inflates a container, fills it
 * through addChildView, and makes that container the click target. setInfo binds an album and
 * keeps it for onClick, showing or hiding the count line so recycled rows do not keep an old
 * value. onClick checks the network and album, opens one of two activities depending on canPay(),
 * and then records click statistics keyed by the album id.
 */
package com.lorvevia.ergedd.view.ebook;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookImgInfo;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.EBookDetailVipActivity;
import com.lorvevia.ergedd.ui.phone.activity.EBookListFreeActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;

public class BookListAdapterItemView extends LinearLayout implements View.OnClickListener {
    private RoundedImageView albumImg;
    private TextView title;
    private TextView detailStr;
    private TextView countTitle;
    private UiUtils resolution = UiUtils.getInstance(getContext());
    private BookAlbumInfo mBookAlbumInfo;

    public BookListAdapterItemView(Context context) {
        this(context, null);
    }

    public BookListAdapterItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookListAdapterItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolution.convertVerValue(330)));
        // Inflated with a null root, so the layout params from XML are dropped and the explicit
        // MATCH_PARENT params passed to addView take their place.
        LinearLayout searchItemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.search_audio_list_item_container_layout, null, false);
        searchItemLayout.setId(R.id.search_audio_item_layout);
        addView(searchItemLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        addChildView(searchItemLayout);
        searchItemLayout.setOnClickListener(this);
    }

    private void addChildView(ViewGroup parentView) {
        RelativeLayout bookAlbumView = getBookAlbumView();
        // findViewById searches the returned container's descendants, so the nested image is found
        // before the container is attached to this row.
        albumImg = bookAlbumView.findViewById(R.id.album_tag);
        parentView.addView(bookAlbumView);

        LinearLayout otherLayout = new LinearLayout(getContext());
        otherLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams otherLayoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLayoutParam.leftMargin = resolution.convertVerValue(46);
        otherLayoutParam.rightMargin = resolution.convertVerValue(70);
        otherLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        otherLayout.setLayoutParams(otherLayoutParam);
        parentView.addView(otherLayout);

        TextView titleTag = new TextView(getContext());
        titleTag.setTextColor(getResources().getColor(R.color.color_272727));
        titleTag.setTextSize(resolution.convertVerSpValue(44));
        titleTag.setSingleLine();
        titleTag.setEllipsize(TextUtils.TruncateAt.END);
        titleTag.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams titleTagParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTag.setLayoutParams(titleTagParams);
        title = titleTag;
        otherLayout.addView(titleTag);

        TextView detailStrTag = new TextView(getContext());
        detailStrTag.setTextColor(getResources().getColor(R.color.color_text_99));
        detailStrTag.setTextSize(resolution.convertVerSpValue(35));
        detailStrTag.setSingleLine();
        detailStrTag.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams detailStrParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailStrParams.topMargin = resolution.convertVerValue(20);
        detailStrTag.setLayoutParams(detailStrParams);
        detailStr = detailStrTag;
        otherLayout.addView(detailStrTag);

        TextView countTag = new TextView(getContext());
        countTag.setTextColor(getResources().getColor(R.color.color_text_99));
        countTag.setTextSize(resolution.convertVerSpValue(35));
        countTag.setSingleLine();
        LayoutParams countParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countParams.topMargin = resolution.convertVerValue(20);
        countTag.setLayoutParams(countParams);
        countTitle = countTag;
        otherLayout.addView(countTag);
    }

    /**
     * Stacks three layers to build the cover. The outer container is 260 by 330 scaled units with
     * one background, the middle layer fills it with an 8-unit right margin, and the image fills
     * the middle layer with a further 8-unit right margin. This leaves an 8-unit strip of each
     * background showing along the right edge.
     */
    private RelativeLayout getBookAlbumView() {
        RelativeLayout albumContainer = new RelativeLayout(getContext());
        albumContainer.setBackgroundResource(R.drawable.ebook_album_last_bg);
        LayoutParams paramsTag = new LayoutParams(resolution.convertVerValue(260), resolution.convertVerValue(330));
        paramsTag.leftMargin = resolution.convertVerValue(46);
        albumContainer.setLayoutParams(paramsTag);

        RelativeLayout firstLayout = new RelativeLayout(getContext());
        firstLayout.setBackgroundResource(R.drawable.ebook_album_scend_bg);
        RelativeLayout.LayoutParams first_layout_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        first_layout_params.rightMargin = resolution.convertVerValue(8);
        firstLayout.setLayoutParams(first_layout_params);
        albumContainer.addView(firstLayout);

        RoundedImageView albumImgTag = new RoundedImageView(getContext());
        albumImgTag.setId(R.id.album_tag);
        albumImgTag.setCornerRadiusDimen(R.dimen.dp_3);
        RelativeLayout.LayoutParams albumLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        albumLayoutParams.rightMargin = resolution.convertVerValue(8);
        albumImgTag.setLayoutParams(albumLayoutParams);
        firstLayout.addView(albumImgTag);

        return albumContainer;
    }

    private String getImgUrl(BookImgInfo bookImgInfo) {
        if (bookImgInfo != null) {
            String ver_image = bookImgInfo.getVer_image();
            return TextUtils.isEmpty(ver_image) ? bookImgInfo.getHor_image() : ver_image;
        }
        return null;
    }

    public void setInfo(BookAlbumInfo info) {
        if (info == null) {
            return;
        }
        this.mBookAlbumInfo = info;

        ImageDisplayer.displayImage(getImgUrl(info.getExt()), albumImg);

        title.setText(info.getName());
        detailStr.setText(info.getDescription());
        // The count line appears only for a positive count, with the count formatted as a string
        // into the e_book_count_title resource; for example, 12 is passed as "12". A zero or
        // negative count hides the line, which clears any count left from a previous album when
        // the row is reused. The visibility checks skip calls that would not change anything.
        if (info.getCount() > 0) {
            if (countTitle.getVisibility() != View.VISIBLE) {
                countTitle.setVisibility(View.VISIBLE);
            }
            countTitle.setText(String.format(getContext().getString(R.string.e_book_count_title), "" + info.getCount()));
        } else {
            if (countTitle.getVisibility() != View.GONE) {
                countTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mBookAlbumInfo == null) {
            return;
        }
        // With no network, a toast is shown and the method returns before any activity starts or
        // statistics are sent.
        if (Utility.isNetWorkError(getContext())) {
            ToastUtils.showShort(getContext().getString(R.string.check_network));
            return;
        }
        // Paid albums open the VIP detail page, free ones the free list page
        if (mBookAlbumInfo.canPay()) {
            EBookDetailVipActivity.launchWithInfo(getContext(), mBookAlbumInfo);
        } else {
            EBookListFreeActivity.start(getContext(), mBookAlbumInfo);
        }
        // Statistics are sent after the activity launch and only when that launch path was taken.
        // The generic list-click event is always sent, with the album id as a string.
        StaticsEventUtil.statisCommonTdEvent("bbx.book.list.click.action", String.valueOf(mBookAlbumInfo.getId()));
        PayType payType = mBookAlbumInfo.getPayType();
        // VIP and PAY albums send one extra event each, and any other pay type sends none.
        // getPayType() must not return null, because switching on a null enum throws.
        switch (payType) {
            case VIP:
                StaticsEventUtil.statisCommonTdEvent("bbx.book.vip.album.click.action", String.valueOf(mBookAlbumInfo.getId()));
                break;
            case PAY:
                StaticsEventUtil.statisCommonTdEvent("bbx.book.pay.album.click.action", String.valueOf(mBookAlbumInfo.getId()));
                break;
        }
    }
}
