/*
 * Shows a bottom-anchored sheet that lets the user choose between a VIP price and a normal price
 * for a book album and then reports the choice through a DialogCallback. The constructor sets the
 * window up, binds the views and calls init, which fills the three price labels and selects the
 * VIP tab. Each tab change goes through initBtnStatus to relabel the pay button. When the pay
 * button is tapped, payClickAction closes the dialog and calls either buyAlbum or clickOpenVip.
 * The outcome depends on the tab, Utility.getUserStatus() and whether the current user is a VIP.
 */
package com.lorvevia.ergedd.view.ebook.buy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.Utility;

public class BuyBookDialog extends Dialog implements View.OnClickListener {

    private DialogCallback callback;
    private Context mContext;
    private BookAlbumInfo priceInfo;

    @BindView(R.id.purchase_tab)
    RadioGroup mTabs;

    @BindView(R.id.cheap_price)
    TextView mCheapPrice;

    @BindView(R.id.original_price)
    TextView mOriginal;

    @BindView(R.id.normal_price)
    TextView mNormal;

    @BindView(R.id.normal_title)
    TextView mNormalTitle;

    @BindView(R.id.go_pay_btn)
    Button mPayBtn;

    public BuyBookDialog(@NonNull Context context, BookAlbumInfo bookAlbumInfo) {
        super(context, R.style.dialog);
        mContext = context;
        priceInfo = bookAlbumInfo;
        // Android requires requestWindowFeature to be called before setContentView, and
        // ButterKnife.bind below needs the content view already set so that it can find the bound
        // ids.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(R.layout.layout_purchase_choose);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        int phoneWidth = DeviceUtils.getScreenWidth(getContext());
        int phoneHeight = DeviceUtils.getScreenHeight(getContext());

        // Takes the smaller screen side so the sheet keeps a portrait width in landscape; on a
        // 1920x1080 screen the width becomes 1080.
        lp.width = phoneWidth > phoneHeight ? phoneHeight : phoneWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        ButterKnife.bind(this);
        init();
    }

    /**
     * When the user status is true and the user is a VIP, the normal-price option is greyed out
     * and made unclickable. It is assumed to be child index 1 of the RadioGroup. Otherwise that
     * option gets its normal colours back.
     */
    private void disableNormal() {
        if (Utility.getUserStatus() && User.getCurrent().isVip()) {
            mTabs.getChildAt(1).setClickable(false);
            mNormalTitle.setTextColor(mContext.getResources().getColor(R.color.black5));
            mNormal.setTextColor(mContext.getResources().getColor(R.color.black5));
        } else {
            mTabs.getChildAt(1).setClickable(true);
            mNormalTitle.setTextColor(mContext.getResources().getColor(R.color.color_272727));
            mNormal.setTextColor(mContext.getResources().getColor(R.color.color_FF8080));
        }
    }

    @OnClick(R.id.close)
    public void close() {
        this.dismiss();
    }

    private void init() {
        // The VIP tab is checked before the listener is attached, so the change is not reported;
        // initBtnStatus is therefore called by hand to give the button its first label.
        mTabs.check(R.id.vip_layout);
        initBtnStatus(R.id.vip_layout);
        mOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                initBtnStatus(checkedId);
            }
        });

        // All three labels use the same format string; only the source field differs: VIP price,
        // cost (struck through), and normal price.
        mCheapPrice.setText(String.format(getContext().getString(R.string.e_book_purchase_normal), priceInfo.getVip_price()));
        mOriginal.setText(String.format(getContext().getString(R.string.e_book_purchase_normal), priceInfo.getCost()));
        mNormal.setText(String.format(getContext().getString(R.string.e_book_purchase_normal), priceInfo.getPrice()));
        mPayBtn.setOnClickListener(this);
        disableNormal();
    }

    /**
     * The dialog is dismissed first, so it closes even when there is no callback or no price info
     * to act on.
     */
    private void payClickAction() {
        this.dismiss();
        if (callback == null || priceInfo == null) {
            return;
        }
        switch (mTabs.getCheckedRadioButtonId()) {
            case R.id.normal_layout:
                callback.buyAlbum(false, priceInfo.isShowMath());
                break;
            // The VIP tab leads to clickOpenVip only when the user status is true and the user is
            // not a VIP. Both a VIP user and a false user status go on to buyAlbum(true, ...).
            case R.id.vip_layout: {
                if (Utility.getUserStatus()) {
                    if (User.getCurrent().isVip()) {
                        callback.buyAlbum(true, priceInfo.isShowMath());
                    } else {
                        callback.clickOpenVip();
                    }
                } else {
                    callback.buyAlbum(true, priceInfo.isShowMath());
                }
                break;
            }
        }
    }

    /**
     * Called from init and from the tab listener. An id other than the two tab ids leaves the
     * button text unchanged.
     */
    public void initBtnStatus(int checkedId) {
        switch (checkedId) {
            case R.id.normal_layout:
                mPayBtn.setText(String.format(mContext.getResources().getString(R.string.go_purchase_action), priceInfo.getPrice()));
                break;
            case R.id.vip_layout: {
                if (Utility.getUserStatus() && User.getCurrent().isVip()) {
                    mPayBtn.setText(String.format(mContext.getResources().getString(R.string.go_purchase_action), priceInfo.getVip_price()));
                } else {
                    // A user who is not a VIP sees an open-VIP prompt instead of a price, which
                    // matches payClickAction sending them to clickOpenVip.
                    mPayBtn.setText(mContext.getResources().getString(R.string.open_vip_tips));
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_pay_btn:
                payClickAction();
                break;
        }
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        // The eye-mode check runs after super.show() so it works on the decor view of the window
        // that is now showing.
        super.show();
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }
}
