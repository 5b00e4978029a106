/*
 * Modal, untitled tips dialog that ignores outside touches. Both of its buttons only dismiss it,
 * and every dismissal first stops the sound-effect player.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.service.AudioPlayerService;

public class TimerSettingTipsDialog extends Dialog {

    public TimerSettingTipsDialog(Context context) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.layout_timer_tips);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.retry_pay_btn)
    public void purchase(){
        dismiss();
    }

    @OnClick(R.id.close)
    public void close(){
        dismiss();
    }

    @Override
    public void dismiss() {
        // Stopping the sound here rather than in the click handlers covers every way the dialog
        // closes, and it happens before the window is removed.
        AudioPlayerService.stopSoundEffectPlayer();

        super.dismiss();
    }
}
