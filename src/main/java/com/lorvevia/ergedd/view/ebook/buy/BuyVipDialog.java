/*
 * Shows a centred, non-cancelable-by-outside-touch prompt telling the user a VIP purchase is
 * needed, with fixed title, detail and button texts. Tapping the pay view dismisses the dialog
 * and, if a callback was set through setCallback, calls clickOpenVip; the close view only
 * dismisses it.
 */
package com.lorvevia.ergedd.view.ebook.buy;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.EyeModeUtil;

public class BuyVipDialog extends Dialog {

    private DialogCallback callback;

    @BindView(R.id.tips_content)
    TextView mTipContent;
    @BindView(R.id.tips_btn)
    TextView mTipBtn;
    @BindView(R.id.purchase_title)
    TextView mTitle;

    public BuyVipDialog(@NonNull Context context) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close this prompt; only the close view or the pay view does.
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.layout_pay_require);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        mTitle.setText(getContext().getResources().getString(R.string.purchase_vip));
        mTipContent.setText(getContext().getResources().getString(R.string.ebook_buy_vip_detail));
        mTipBtn.setText(getContext().getResources().getString(R.string.goto_purchase));
    }

    @OnClick(R.id.close)
    public void close() {
        this.dismiss();
    }

    @OnClick(R.id.retry_pay_btn)
    public void openVip() {
        // The dialog is dismissed before the callback runs, and also when no callback is set.
        this.dismiss();
        if (callback != null) {
            callback.clickOpenVip();
        }
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }
}
