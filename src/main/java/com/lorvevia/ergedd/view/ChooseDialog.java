/*
 * Shows a rating prompt with three choices: open feedback in a WebActivity, open the store page,
 * or stop asking. Each button logs a TrackUtil event and ends in dismiss, which records the
 * current time as the rating prompt time in AppSettings. The store and stop choices also set the
 * rating-done flag.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import v1.AppContextHolder;
import common.AppSettings;

import app.statistics.AppConfig2;

public class ChooseDialog extends Dialog {

    @BindView(R.id.dialog_message)
    TextView message;
    private Context mContext;

    public ChooseDialog(Context context) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature((int) Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_market);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);
        mContext = context;

        // The message is set only for these three app variants; any other build keeps the text
        // from the dialog_market layout.
        if (AppContextHolder.isDotsApp()) {
            message.setText("你觉得儿歌点点好用吗？");
        } else if (AppContextHolder.isCollectionApp()) {
            message.setText("你觉得儿歌大全好用吗？");
        } else if (AppContextHolder.isCuteBabyApp()) {
            message.setText("你觉得萌宝儿歌好用吗？");
        }
    }

    @Override
    public void show() {
        super.show();
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        AppSettings.getInstance(getContext()).setRatingPromptTime(System.currentTimeMillis());
    }

    @OnClick(R.id.btn_feedback)
    public void feedback(View view) {
        WebActivity.start(view.getContext(), Utility.getFeedBackUrl(mContext));
        TrackUtil.trackEvent("rating.indicator", "feedback.click");
        dismiss();
    }

    @OnClick(R.id.btn_market)
    public void gotoMarket(View view) {
        // If starting the store Activity throws, for example when no app handles the market URI,
        // the rating flags are not saved, but the dialog still closes.
        try {
            TrackUtil.trackEvent("rating.indicator", "rating.click");
            Uri uri = Uri.parse("market://details?id=com.sinyee.jalnoren.video");
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
            AppSettings.getInstance(getContext()).setRatingPromptTime(AppConfig2.RATING_PROMPT_DONE_TIME);
            AppSettings.getInstance(getContext()).setRatingDone(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }

    @OnClick(R.id.btn_nomore)
    public void noMore(View view) {
        TrackUtil.trackEvent("rating.indicator", "cancel.click");
        // This saves the done time and the rating-done flag, the same state a successful store
        // visit saves.
        AppSettings.getInstance(getContext()).setRatingPromptTime(AppConfig2.RATING_PROMPT_DONE_TIME);
        AppSettings.getInstance(getContext()).setRatingDone(true);
        dismiss();
    }
}
