/*
 * Builds the eye mode dialog's view tree in code and keeps the switch in step with EyeModeUtil.
 * onCreateView styles the window, builds the close button and the switch row, and lets EyeModeUtil
 * apply its mode to the new root. onViewCreated then sets the switch to the stored state on a
 * later pass and installs the key listener. A tap on the switch goes through toggleClick to
 * toggleOn or toggleOff, and both the close button and the back key end in dismiss, which logs an
 * analytics event.
 */
package com.lorvevia.ergedd.view.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.view.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import app.statistics.EventKeys;

/**
 * Dialog with a switch for eye mode, built in code without a layout file. Toggle changes are
 * applied at once and broadcast on EventBus.
 */
public class EyeModeDialogFragment extends BaseDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Values for Message.what posted on EventBus; receivers tell on from off by these codes.
     */
    public static final int TOGGLE_ON = 200;
    public static final int TOGGLE_OFF = 201;

    /**
     * Null until onCreateView; it is passed to EyeModeUtil by checkEyeMode and by both toggle
     * methods.
     */
    private RelativeLayout rootLayout;
    /**
     * toggleOn and toggleOff dereference this, so they may be called only after onCreateView.
     */
    private ToggleButton mToggleButton;

    /**
     * Needs getDialog() to be non-null, which is why it runs from onCreateView, where the dialog
     * already exists.
     */
    private void setDialogStyle() {
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.CacheClearLoadingDialogAnimStyle);
        // The value from convertHorValue(420) is applied as left and right decor padding, so the
        // MATCH_PARENT width is inset by that amount on each side.
        int paddingPix = resolution.convertHorValue(420);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(paddingPix, 0, paddingPix, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCancelable(true);
    }

    private void toggleClick() {
        // Branches on the button's own state, not EyeModeUtil's; a switch showing on is turned
        // off, and the reverse.
        if (mToggleButton.getToggleOn()) {
            toggleOff();
        } else {
            toggleOn();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Logged after super.dismiss for both the close button and the back key.
        StaticsEventUtil.statisCommonTdEvent(EventKeys.EYE_MODE_DIALOG_DISMISS, null);
    }

    @Override
    public void onClick(View v) {
        // Both ids are assigned with setId on views built in code, which is how a click is matched
        // here.
        switch (v.getId()) {
            case R.id.vip_free_activity_close_button:
                dismiss();
                break;
            case R.id.eye_mode_switch:
                toggleClick();
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setDialogStyle();
        rootLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        LinearLayout childRootLayout = new LinearLayout(getContext());
        childRootLayout.setOrientation(LinearLayout.VERTICAL);
        childRootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(childRootLayout);

        ImageView closeBtn = new ImageView(getContext());
        closeBtn.setId(R.id.vip_free_activity_close_button);
        closeBtn.setBackgroundResource(R.drawable.icon_close_line);
        // A square close button, convertHorValue(127) on each side, placed at the right with a
        // right margin.
        LinearLayout.LayoutParams closeBtnParams = new LinearLayout.LayoutParams(resolution.convertHorValue(127), resolution.convertHorValue(127));
        closeBtnParams.gravity = Gravity.RIGHT;
        closeBtnParams.rightMargin = resolution.convertHorValue(32);
        closeBtn.setLayoutParams(closeBtnParams);
        childRootLayout.addView(closeBtn);
        closeBtn.setOnClickListener(this);

        //添加下半部分文本及背景
        LinearLayout eyeModeContent = new LinearLayout(getContext());
        eyeModeContent.setOrientation(LinearLayout.VERTICAL);
        eyeModeContent.setBackgroundResource(R.drawable.video_player_report_bg);
        eyeModeContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        childRootLayout.addView(eyeModeContent);

        //内容1
        TextView eyeTitle = new TextView(getContext());
        eyeTitle.setTextColor(Color.parseColor("#272727"));
        eyeTitle.setTextSize(resolution.convertHorSpValue(50));
        eyeTitle.setMaxLines(1);
        eyeTitle.getPaint().setFakeBoldText(true);
        eyeTitle.setText("护眼模式");
        LinearLayout.LayoutParams eyeTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        eyeTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
        eyeTitleParams.topMargin = resolution.convertHorValue(56);
        eyeTitle.setLayoutParams(eyeTitleParams);
        eyeModeContent.addView(eyeTitle);

        //内容2
        TextView eyeSubTitle = new TextView(getContext());
        // Uses getActivity(), so the fragment must be attached when the view is built.
        eyeSubTitle.setTextColor(getActivity().getResources().getColor(R.color.color_text_66));
        eyeSubTitle.setTextSize(resolution.convertHorSpValue(35));
        eyeSubTitle.setMaxLines(2);
        eyeSubTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        eyeSubTitle.setText("精心为小朋友打造的护眼模式全新出炉啦！\n弱化蓝光，呵护您的眼睛。");
        LinearLayout.LayoutParams eyeSubTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        eyeSubTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
        eyeSubTitleParams.topMargin = resolution.convertHorValue(40);
        eyeSubTitle.setLayoutParams(eyeSubTitleParams);
        eyeModeContent.addView(eyeSubTitle);

        //添加背景
        RelativeLayout eyeModeSwitch = new RelativeLayout(getContext());
        eyeModeSwitch.setBackgroundResource(R.drawable.eye_mode_dialog_switch_bg);
        // A fixed-height row (convertHorValue(144)) that holds the label on the left and the
        // switch on the right, both vertically centered.
        LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resolution.convertHorValue(144));
        switchParams.topMargin = resolution.convertHorValue(101);
        switchParams.leftMargin = resolution.convertHorValue(58);
        switchParams.rightMargin = resolution.convertHorValue(58);
        switchParams.bottomMargin = resolution.convertHorValue(114);
        eyeModeSwitch.setLayoutParams(switchParams);
        eyeModeContent.addView(eyeModeSwitch);

        TextView eyeTitleText = new TextView(getContext());
        eyeTitleText.setTextColor(Color.parseColor("#272727"));
        eyeTitleText.setTextSize(resolution.convertHorSpValue(43));
        eyeTitleText.setText("蓝光弱化");
        eyeTitleText.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams eyeTitleTextParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        eyeTitleTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        eyeTitleTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        eyeTitleTextParams.leftMargin = resolution.convertHorValue(58);
        eyeTitleText.setLayoutParams(eyeTitleTextParams);
        eyeModeSwitch.addView(eyeTitleText);

        // Inflated with no parent and attach set to false, so any layout params on the XML root
        // are discarded; the RelativeLayout params are set in code below.
        mToggleButton = (ToggleButton) LayoutInflater.from(getActivity()).inflate(R.layout.toggle_layout, null, false);
        // Without this id, onClick could not tell a switch tap from a close tap.
        mToggleButton.setId(R.id.eye_mode_switch);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(resolution.convertHorValue(193), resolution.convertHorValue(97));
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btnParams.rightMargin = resolution.convertHorValue(40);
        mToggleButton.setLayoutParams(btnParams);
        eyeModeSwitch.addView(mToggleButton);
        mToggleButton.setOnClickListener(this);

        // Applied before the root is returned, so the dialog opens in the current mode.
        EyeModeUtil.getInstance().checkEyeMode(rootLayout);

        return rootLayout;

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for the back key stops the dialog's own back handling; every other key
        // returns false and gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers setToggle until the button has been attached; the state is read from
        // EyeModeUtil at that moment.
        mToggleButton.post(new Runnable() {
            @Override
            public void run() {
                boolean isOpenEyeMode = EyeModeUtil.getInstance().isOpenState();
                mToggleButton.setToggle(isOpenEyeMode, false);
            }
        });
        // Set here, after the dialog exists, so onKey receives the dialog's key events.
        getDialog().setOnKeyListener(this);
    }

    /**
     * Updates the button first, then EyeModeUtil on rootLayout, then posts a new Message whose
     * what is TOGGLE_OFF; toggleOn follows the same order with TOGGLE_ON.
     */
    public void toggleOff() {
        mToggleButton.toggleOff();
        EyeModeUtil.getInstance().openEyeMode(false, rootLayout);
        Message msg = new Message();
        msg.what = TOGGLE_OFF;
        EventBus.getDefault().post(msg);
    }

    public void toggleOn() {
        mToggleButton.toggleOn();
        EyeModeUtil.getInstance().openEyeMode(true, rootLayout);
        Message msg = new Message();
        msg.what = TOGGLE_ON;
        EventBus.getDefault().post(msg);
    }
}
