/*
 * A dismissible dialog that records a view event when it is built and forwards the confirm tap to
 * a VipOpen callback. Once shown, it applies eye mode to its window.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.TrackUtil;

public class VipOpenDialog extends Dialog {

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    private VipOpen vipOpen;

    private static final String TRACK_EVENT_NAME = "vip.free.dialog";

    public VipOpenDialog(Context context, VipOpen vipOpen) {
        super(context, R.style.ZZDialogDimEnabled);

        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_vip_open);
        this.vipOpen = vipOpen;
        initView();
    }

    public void initView() {
        // Runs after setContentView, so the confirm button exists to bind.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Fires at construction, so a dialog that is built but never shown is still counted.
        TrackUtil.trackEvent(TRACK_EVENT_NAME, "view");
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // vipOpen must be non-null, or the tap throws NullPointerException.
        vipOpen.onClicik();
    }

    public interface VipOpen {
        void onClicik();
    }
    @Override
    public void show() {
        super.show();
        // Runs after super.show, so the decor view holds the dialog content.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }
}
