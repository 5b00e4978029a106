/*
 * Centered dialog that lets the user pick one of three report reasons and submit it for the item
 * named by mDataType and mDtatId. Picking a radio button records a numeric type and a resource
 * label, and arms the submit button. Submitting sends an asynchronous report request and closes
 * the dialog at once. The response later shows a toast and, on success, logs an event tagged with
 * the current page.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.ContentReports;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;

public class VideoReportDialog extends Dialog {

    @BindView(R.id.video_report_title)
    TextView videoReportTitle;
    @BindView(R.id.video_player_content)
    RadioButton videoPlayerContent;
    @BindView(R.id.video_player_surplus)
    RadioButton videoPlayerSurplus;
    @BindView(R.id.video_player_other)
    RadioButton videoPlayerOther;
    @BindView(R.id.video_player_button)
    TextView videoPlayerButton;
    @BindView(R.id.video_report_layout)
    LinearLayout videoReportLayout;
    @BindView(R.id.close)
    ImageView close;
    private Context mContext;
    private String mDataType;
    private int mDtatId;
    /**
     * True once a reason has been chosen; submit does nothing while it is false.
     */
    private boolean isCilck = false;
    /**
     * Reason code sent with the report: 1, 2 or 3 for the content, surplus and other buttons, and
     * 0 until one is picked.
     */
    private int type = 0;
    private String type_str = "";

    public VideoReportDialog(@NonNull Context context, String dataType, int dtatId) {
        super(context, R.style.WechatDialog);
        this.mContext = context;
        mDataType = dataType;
        mDtatId = dtatId;

        // Must run before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.layout_video_report);

        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);

        // Bound after setContentView so that the annotated views already exist in the window.
        ButterKnife.bind(this);
    }

    /**
     * Clears the chosen flag so a reopened dialog needs a new pick before submit works; type and
     * type_str keep their last values.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (isCilck) {
            isCilck = false;
        }
    }

    @OnClick({R.id.close, R.id.video_player_button, R.id.video_player_content, R.id.video_player_other, R.id.video_player_surplus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.video_player_content:
                type = 1;
                type_str = getContext().getResources().getString(R.string.report_content);
                isCilck = true;
                videoPlayerButton.setBackgroundResource(R.drawable.dredge_button_bg);
                TrackUtil.trackEvent("BabyWatch.VideoPlay.more.Report.content1");
                break;
            case R.id.video_player_surplus:
                type = 2;
                type_str = getContext().getResources().getString(R.string.report_audio);
                isCilck = true;
                videoPlayerButton.setBackgroundResource(R.drawable.dredge_button_bg);
                TrackUtil.trackEvent("BabyWatch.VideoPlay.more.Report.content2");
                break;
            case R.id.video_player_other:
                type = 3;
                type_str = getContext().getResources().getString(R.string.report_other);
                isCilck = true;
                videoPlayerButton.setBackgroundResource(R.drawable.dredge_button_bg);
                TrackUtil.trackEvent("BabyWatch.VideoPlay.more.Report.content3");
                break;
            case R.id.video_player_button:
                // With no reason chosen, the tap does nothing and the dialog stays open.
                if (isCilck) {
                    TrackUtil.trackEvent("BabyWatch.VideoPlay.more.Report.confirm.click");
                    // The request carries the data type, the id, the reason code and its label.
                    RetrofitAdapter.getInstance().create(AlbumAPI.class).reports(mDataType, mDtatId, type, type_str)
                            .enqueue(new BaseApiListener<ContentReports>() {
                                @Override
                                public void onApiFailure(ApiErrorMessage message) {
                                    ToastUtil.showMessage(mContext, message.getMessage());
                                }

                                @Override
                                public void onApiSuccess(ContentReports contentReports) {
                                    ToastUtils.show(mContext, "感谢你的举报，我们会尽快处理", Toast.LENGTH_SHORT);
                                    // Maps the current page to a short tab tag for the success
                                    // event; a page not listed leaves tab null.
                                    AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
                                    String tab=null;
                                    switch (page){
                                        case BBK:
                                            tab="bbk";
                                            break;
                                        case BBX:
                                            tab="bbx";
                                            break;
                                        case MINE:
                                            tab="mine";
                                            break;
                                        case BBT:
                                            tab="bbt";
                                            break;
                                        case ANIMATED_STAR:
                                            tab = "anim";
                                            break;
                                            default:
                                                break;
                                    }
                                    StaticsEventUtil.statisCommonTdEvent("player.report.success.click", tab);
                                }
                            });
                    // Dismisses right away instead of waiting for the response, and the callbacks
                    // report the outcome by toast later.
                    this.dismiss();
                }
                break;

            // Close dismisses without sending, whether or not a reason was chosen.
            case R.id.close:
                this.dismiss();
                TrackUtil.trackEvent("BabyWatch.VideoPlay.more.Report.close.click");
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so the decor view exists when eye mode is checked.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }
}
