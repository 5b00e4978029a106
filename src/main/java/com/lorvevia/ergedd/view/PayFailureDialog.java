/*
 * Modal pay-failure prompt with close and retry buttons; retry dismisses the dialog and then asks
 * the supplied listener to pay again.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.EyeModeUtil;

public class PayFailureDialog extends Dialog {
    private IRetryListener retryListener;
    
    public PayFailureDialog(Context context, IRetryListener listener) {
        super(context, R.style.ZZDialogDimEnabled);
        // Title removal must be requested before setContentView, and binding comes after it so the
        // button views already exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_pay_failure);
        retryListener = listener;
        ButterKnife.bind(this);
    }
    
    @OnClick(R.id.close)
    public void close() {
        dismiss();
    }
    
    @Override
    public void show() {
        super.show();
        // This runs after super.show, so the eye-mode check is applied to the window's root view
        // each time the dialog appears.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }
    
    @OnClick(R.id.retry_pay_btn)
    public void retry() {
        dismiss();
        // A null listener is allowed; retry then only closes the dialog.
        if (retryListener != null) {
            retryListener.retryPay();
        }
    }
    
    public interface IRetryListener {
        void retryPay();
    }
}
