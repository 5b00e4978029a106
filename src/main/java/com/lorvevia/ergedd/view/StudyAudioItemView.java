/*
 * Renders one audio album tile: a square rounded cover stacked above a one-line title. setInfo
 * stores the album record and fills both views. A tap copies that record into an
 * AudioPlaylistModel, opens AudioPlayListActivity with it and logs a screen event. Until setInfo
 * has received a non-null record, a tap opens nothing.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.StudyAudioCategoryItemInfo;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.track.sdk.config.TrackLog;

public class StudyAudioItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Field initialisers run after the LinearLayout constructor returns, so getContext() is
     * already set here and resolution is ready before initView uses it.
     */
    private UiUtils resolution = UiUtils.getInstance(getContext());
    private RoundedImageView roundImg;

    private TextView title;
    private StudyAudioCategoryItemInfo mStudyAudioCategoryItemInfo;

    public StudyAudioItemView(Context context) {
        this(context, null);
    }

    private void initView() {
        // This anonymous subclass forces a square: whatever height is offered, a 300px width spec
        // is measured as 300x300.
        roundImg = new RoundedImageView(getContext()) {
            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int width = MeasureSpec.getSize(widthMeasureSpec);
                setMeasuredDimension(width, width);
            }
        };
        roundImg.setCornerRadiusDimen(R.dimen.dp_6);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        roundImg.setLayoutParams(params);
        addView(roundImg);

        title = new TextView(getContext());
        title.setTextColor(Color.parseColor("#587760"));
        // Single line plus END ellipsizing cuts a long name with a trailing ellipsis instead of
        // wrapping it.
        title.setSingleLine();
        title.setTextSize(resolution.convertVerSpValue(30));
        title.setEllipsize(TextUtils.TruncateAt.END);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = resolution.convertVerValue(16);
        title.setLayoutParams(params);
        addView(title);
    }

    private void setAlbumImg(String url) {
        ImageDisplayer.displayImage(url, roundImg);
    }

    private void setTitle(String info) {
        title.setText(info);
    }

    @Override
    public void onClick(View view) {
        // This runs before the null check, so it also applies to taps on a tile that has no
        // record.
        Utility.disableFor1Second(view);
        if (mStudyAudioCategoryItemInfo == null) {
            return;
        }
        // The fields are copied one by one. A field added to both models must also be added here,
        // or the playlist screen will not receive it.
        AudioPlaylistModel audioInfo = new AudioPlaylistModel();
        audioInfo.setId(mStudyAudioCategoryItemInfo.getId());
        audioInfo.setName(mStudyAudioCategoryItemInfo.getName());
        audioInfo.setImage(mStudyAudioCategoryItemInfo.getImage());
        audioInfo.setDescription(mStudyAudioCategoryItemInfo.getDescription());
        audioInfo.setSquare_image_url(mStudyAudioCategoryItemInfo.getSquare_image_url());
        audioInfo.setFree(mStudyAudioCategoryItemInfo.getFree());
        audioInfo.setCost(mStudyAudioCategoryItemInfo.getCost());
        audioInfo.setPrice(mStudyAudioCategoryItemInfo.getPrice());
        audioInfo.setVip_price(mStudyAudioCategoryItemInfo.getVip_price());
        audioInfo.setCount(mStudyAudioCategoryItemInfo.getCount());
        audioInfo.setIs_vip(mStudyAudioCategoryItemInfo.getIs_vip());
        AudioPlayListActivity.startWithPlaylist(getContext(), audioInfo);
        TrackLog.modifyScreenEvent(getResources().getString(R.string.sub_page_des_bbx_study_recommend), view);
    }

    public void setInfo(StudyAudioCategoryItemInfo studyAudioCategoryItemInfo) {
        // A null record is ignored, and the previous record and views stay as they were.
        if (studyAudioCategoryItemInfo == null) {
            return;
        }
        mStudyAudioCategoryItemInfo = studyAudioCategoryItemInfo;
        setTitle(studyAudioCategoryItemInfo.getName());
        String square_image_url = studyAudioCategoryItemInfo.getSquare_image_url();
        // The square image URL is preferred; when it is null or empty, the plain image URL is
        // used.
        setAlbumImg(TextUtils.isEmpty(square_image_url) ? studyAudioCategoryItemInfo.getImage() : square_image_url);
    }

    public StudyAudioItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Orientation is set before initView so the cover and title stack vertically. The view then
     * becomes its own click listener.
     */
    public StudyAudioItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initView();
        setOnClickListener(this);
    }
}
