/*
 * Shows the rights an exchange gave. onCreate sets the layout and then calls ButterKnife.bind on
 * this activity. onViewClicked acts only for the check button: it opens the exchange record page
 * and closes this one.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.view.RatioLayout;

/**
 * Shown after points were exchanged for VIP: the rights the exchange gave, and a button that opens
 * the exchange record.
 */
public class VipExchangeSuccessActivity extends UIBaseActivity {

    TextView vipExchangeSuccessWarn;
    RoundedImageView videoAblumImg;
    RatioLayout videoAblum;
    TextView videoAblumTitle;
    TextView videoAblumNumber;
    RelativeLayout videoAblumLayout;
    RoundedImageView audioAblumImg;
    RelativeLayout audioAblum;
    TextView audioAblumTitle;
    TextView audioAblumNumber;
    RelativeLayout audioAblumLayout;
    RoundedImageView pictureBookImg;
    TextView pictureBookTitle;
    TextView pictureBookNumber;
    RelativeLayout pictureBookLayout;
    TextView vipTitle;
    TextView vipNumber;
    RelativeLayout vipLayout;
    TextView exchangeCheckButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_exchange_success);
        // Binding must follow setContentView, because the views are looked up in the content that
        // was just set.
        ButterKnife.bind(this);
    }

    /**
     * Views with any other id are ignored.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.exchange_check_button) {
            IntegralExchangeActivity.openExchangeListWeb(this, "", false, -1);
            // The page closes after opening the record, so going back from the record does not
            // return here.
            finish();
        }
    }
}
