/*
 * Shows a help screen for integral exchange. onCreate inflates the layout, binds the image field
 * with ButterKnife, sets the back button and title, then sizes the image to the screen width.
 * Show, page start and page end events are reported under pageName.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import annotation.PageTrack;

@PageTrack("integral_exhcange_help")
public class IntegralExchangeHelpActivity extends UIBaseActivity {

    public String pageName = "integral_exhcange_help";

    @BindView(R.id.integral_exchange_help_img)
    ImageView integralExchangeHelpImg;

    /**
     * A null context is ignored. Otherwise the activity is started with no extras.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, IntegralExchangeHelpActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exchange_help);
        // Binding must follow setContentView, since adjustImageLayout below reads the bound image
        // field.
        ButterKnife.bind(this);

        setBackButton(true);
        setActivityTitle(R.string.integral_exchange_help_title);
        adjustImageLayout();
        initOptionalSetup();

        TrackUtil.trackEvent(pageName, "show");
    }

    /**
     * Width is the screen width minus 15dp on each side, and height keeps a 1035:450
     * width-to-height ratio. For example, a 1080px screen with dp2px(15) = 45 gives width 1080 -
     * 90 = 990 and height 450 * 990 / 1035 = 430 after integer division. Multiplying before
     * dividing keeps that precision.
     */
    public final void adjustImageLayout() {

        int parentWidth = DeviceUtils.getScreenWidth(this);
        int padding = Utility.dp2px(15) * 2;
        int width = parentWidth - padding;
        int height = 450 * width / 1035;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // New params replace those from XML, so the placement rules must be re-added here: centred
        // horizontally and below the help text view.
        lp.addRule(RelativeLayout.BELOW, R.id.integral_exchange_help_text);
        integralExchangeHelpImg.setLayoutParams(lp);
    }

    public final void initOptionalSetup() {

    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageStart(this, pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this, pageName);
    }
}
