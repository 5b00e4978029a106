/*
 * Builds, in code, a vertical tile with a square album cover above a one-line centred title, and
 * acts as its own click listener. setInfo stores a PurAlbum, loads its icon and sets the label.
 * onClick reads that stored album to choose between opening the album's video page and the full
 * album list, then records a matching statistics event. Until setInfo has been given a non-null
 * album, clicks do nothing.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PurAlbum;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.SongAlbumListActivity;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;

/**
 * song模块-乐园item view
 *
 */
public class SongParkItemView extends LinearLayout implements View.OnClickListener {
    private AppCompatImageView albumImg;
    private TextView title;
    /**
     * Set only by setInfo and null until then; onClick returns early while it is null.
     */
    private PurAlbum mAlbumInfo;
    private UiUtils resolution;

    public SongParkItemView(Context context) {
        this(context, null);
    }

    public SongParkItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongParkItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        resolution = UiUtils.getInstance(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // Anonymous subclass that lets the normal measure run and then replaces the result with
        // the width size from the spec for both sides, whatever the bitmap's proportions; e.g. a
        // 200px-wide slot measures as 200x200.
        albumImg = new AppCompatImageView(getContext()) {
            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                //强制转化为正方形
                int width = MeasureSpec.getSize(widthMeasureSpec);
                setMeasuredDimension(width, width);
            }
        };

        // The height given here does not matter, because the onMeasure override above sets the
        // height from the width.
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        albumImg.setLayoutParams(layoutParams2);
        addView(albumImg);

        title = new TextView(getContext());
        title.setTextColor(getResources().getColor(R.color.color_text_66));
        title.setTextSize(resolution.convertVerSpValue(30));
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = Utility.dp2px(4);
        layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
        title.setLayoutParams(layoutParams3);
        addView(title);

        setOnClickListener(this);
    }

    private void sendTdEventAction(String action) {
        StaticsEventUtil.statisCommonTdEvent(action, null);
    }

    @Override
    public void onClick(View v) {
        if (mAlbumInfo == null) {
            return;
        }
        String eventOption = "";
        // Target type 3 marks the trailing "more" tile; every other type opens the album's video
        // page with the album, its name and its video count.
        if (mAlbumInfo.getTargetType() != 3) {
            VideoAlbumActivity.start(getContext(), mAlbumInfo, mAlbumInfo.getName(), mAlbumInfo.getVideo_count());
            eventOption = "home.park.album.action.click";
        } else {
            SongAlbumListActivity.start(getContext());
            //点击了更多
            eventOption = "home.park.more.action.click";
        }
        sendTdEventAction(eventOption);
    }

    public void setInfo(PurAlbum infoModel) {
        // A null album is ignored, so the previous album, title and image stay shown and
        // clickable.
        if (infoModel == null) {
            return;
        }
        mAlbumInfo = infoModel;
        title.setText(infoModel.getName());
        ImageDisplayer.displayImage(infoModel.getIcon_url(), albumImg);
        // The name set above is overwritten by the index name for a type 3 tile, while the icon is
        // still loaded from the same album.
        if (infoModel.getTargetType() == 3) {
            //查看更多item
            title.setText(infoModel.getIndexName());
        }
    }
}
