/*
 * Shows a timed warning tip that names one or more tags and plays a warning sound. Six seconds
 * later it reports completion to an optional listener. It also keeps a per-album count, in the
 * local database, of how many times the tip was shown today. Visibility is driven only through
 * show and hide, because the public setVisibility is blocked. removeRunnable and onDestory cancel
 * the pending completion callback.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.VideoWarnResultModel;
import com.lorvevia.ergedd.util.SoundTool;
import com.lorvevia.ergedd.util.StringDesignUtil;
import com.lorvevia.ergedd.util.TimeUtils;

import java.util.Date;
import java.util.List;

public class VideoWarnToastView extends FrameLayout{

    @BindView(R.id.dialogwarntoast_tip)
    TextView tipsView;

    /**
     * Posts the completion callback; the no-argument Handler runs it on the looper of the thread
     * that built this view.
     */
    private Handler mHandler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing when no listener has been set, so a timeout without a listener is
            // dropped.
            if(onToastListener != null) {
                onToastListener.onPlayComplete();
            }
        }
    };



    /**
     * Joins the titles with "、", skipping null or empty ones. For example, ["Cats", "", "Dogs"]
     * gives "Cats、Dogs", and an empty list gives "". The list itself must not be null, because the
     * for-each loop would throw.
     */
    private String getTagStr(List<String> titles) {
        StringBuffer sb = new StringBuffer();
        for (String title: titles) {
            if (!TextUtils.isEmpty(title)) {
                // The separator goes only between kept titles, so the result never starts or ends
                // with one.
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(title);
            }
        }
        return sb.toString();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout directly, so binding against the
        // returned view finds the tip text.
        View contentview = View.inflate(getContext(), R.layout.layout_warn_toast, this);
        ButterKnife.bind(this, contentview);
    }



    /**
     * Returns the current day as a yyyyMMdd string, which show compares with the stored show time.
     */
    private String todayTimeStr(){
        long timeStamp = System.currentTimeMillis();
        Date date = new Date(timeStamp);
        return TimeUtils.format(date, "yyyyMMdd");
    }

    public interface OnToastListener{
        void onPlayComplete();
    }

    private OnToastListener onToastListener;

    public void setOnToastListener(OnToastListener onToastListener) {
        this.onToastListener = onToastListener;
    }

    public VideoWarnToastView(Context context) {
        this(context,null);
    }

    public VideoWarnToastView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoWarnToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void setVisibility(int visibility) {
        // Any outside call throws, so callers must use show and hide, which go through
        // super.setVisibility.
        throw new IllegalStateException("SetVisibility has been disabled");
    }

    public void hide() {
        super.setVisibility(GONE);
    }

    /**
     * Cancels the pending completion callback whatever the visibility, but leaves the sound
     * playing.
     */
    public void onDestory(){
        if(mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Acts only while the tip is visible: it stops the sound and cancels the pending completion
     * callback. On a hidden view it changes nothing.
     */
    public void removeRunnable() {
        if (getVisibility() == VISIBLE) {
            SoundTool.stop();
            if (mHandler != null) {
                mHandler.removeCallbacks(runnable);
            }
        }
    }

    public void show(int AlbumId, List<String> titles) {
        String tagStr = getTagStr(titles);
        // Highlights tagStr.length() characters starting at offset 0x0c of the formatted tip. With
        // a 5-character tag text, the span covers offsets 12 to 17.
        SpannableStringBuilder spannableStringBuilder = StringDesignUtil.getSpannableStringBuilder(
                getContext().getString(R.string.dialog_warn_toast_tip, tagStr),
                getContext().getResources().getColor(R.color.color_FFB337), 0x0c, 0x0c + tagStr.length());
        tipsView.setText(spannableStringBuilder);
        super.setVisibility(VISIBLE);
        // Stopping first keeps the warning sound from overlapping a sound already playing.
        SoundTool.stop();
        SoundTool.play(R.raw.warn_level_2);
        // After 6000 ms the runnable calls onPlayComplete. A second show within those six seconds
        // posts another callback, which yields two completion calls.
        mHandler.postDelayed(runnable, 6000);

        // Loads the album's stored record by id. If none exists, a fresh record keyed by AlbumId
        // is created.
        VideoWarnResultModel model = LocalDatabaseHelper.getHelper().getVideoWarnResultDao().queryForId(AlbumId);
        if(model == null){
            model = new VideoWarnResultModel();
            model.albumId = AlbumId;
        }

        // Counts per day: if the stored day equals today, the count goes up by one; otherwise it
        // restarts at 1. A record from today with count 2 becomes 3, and a record from an earlier
        // day becomes 1.
        if(todayTimeStr().equals(model.toastShowTime)){
            model.toastShowCount++;
        }else {
            model.toastShowCount = 1;
        }
        model.toastShowTime = todayTimeStr();
        // createOrUpdate writes the record whether it was just created or already stored.
        LocalDatabaseHelper.getHelper().getVideoWarnResultDao().createOrUpdate(model);
    }
}
