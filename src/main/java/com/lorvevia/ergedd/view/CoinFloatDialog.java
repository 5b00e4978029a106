/*
 * Shows a popup that can't be cancelled, announcing a coin amount, with a close icon and a receive
 * button whose action the caller supplies through IClickListener. The dialog subscribes to the
 * default EventBus while it is built and unsubscribes in dismiss, so a StateEvent can close it
 * from elsewhere. The show statistics are logged at construction, before show is called.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.event.StateEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.MathUnitUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import de.greenrobot.event.EventBus;

import app.statistics.EventKeys;

public class CoinFloatDialog extends Dialog {
    private int point;
    IClickListener listener;

    @BindView(R.id.receive_btn)
    Button mReceiveBtn;
    @BindView(R.id.coin_count_tv)
    TextView mCoinCount;

    public CoinFloatDialog(@NonNull Context context, int coinCount) {
        super(context, R.style.ZZDialogDimEnabled);
        point = coinCount;
        initView();
    }

    private void initView() {
        requestWindowFeature((int) Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.view_float_dialog);
        // The isRegistered check keeps EventBus from rejecting a duplicate registration of this
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int width = DeviceUtils.getScreenWidth(getContext());
        int height = DeviceUtils.getScreenHeight(getContext());
        // The width is the smaller screen dimension; for example, on a 1920×1080 landscape screen
        // the popup is 1080 wide.
        params.width = width > height ? height : width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        ButterKnife.bind(this);


        TrackUtil.trackEvent("setting.coin", "floating.layer.show");
        StaticsEventUtil.statisCommonTdEvent(EventKeys.COIN_FLOAT_SHOW, null);
        mCoinCount.setText(MathUnitUtil.formatNum(point));
    }

    @Override
    public void show() {
        super.show();
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }

    @OnClick(R.id.close_img)
    public void closeDialog(View view) {
        TrackUtil.trackEvent("setting.coin", "floating.layer.close.click");
        StaticsEventUtil.statisCommonTdEvent(EventKeys.COIN_FLOAT_CLOSE_CLICK, null);
        dismiss();
    }

    @OnClick(R.id.receive_btn)
    public void receiveCoin(View view) {
        TrackUtil.trackEvent("setting.coin", "floating.layer.bind.click");
        StaticsEventUtil.statisCommonTdEvent(EventKeys.COIN_FLOAT_BIND_CLICK, null);
        // Without a listener, the click is only logged. With one, the button is made unclickable
        // before the callback and stays that way until the caller calls setBtnStatus(true).
        if (listener != null) {
            Utility.disableFor1Second(view);
            setBtnStatus(false);
            this.listener.onClick();
        }
    }

    public void setBtnStatus(boolean clickable) {
        if (mReceiveBtn != null) {
            mReceiveBtn.setClickable(clickable);
        }
    }

    public void setListener(IClickListener listener) {
        this.listener = listener;
    }

    /**
     * 通知关闭弹窗
     */
    public void onEventMainThread(StateEvent event) {
        // EventBus calls this on the main thread for each posted StateEvent; while the dialog is
        // hidden, the event is ignored.
        if (event.shouldClose() && isShowing()) {
            dismiss();
        }
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning false without calling super keeps the base Dialog from handling back, so only
        // the close icon, a StateEvent or an explicit dismiss closes the popup.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This pairs with the registration in initView and ends StateEvent delivery to this
        // instance.
        EventBus.getDefault().unregister(this);
    }

    public interface IClickListener {
        void onClick();
    }
}
