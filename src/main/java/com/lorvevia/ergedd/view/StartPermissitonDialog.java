/*
 * Shows a modal prompt for one of three phone-permission steps, chosen by the int passed to the
 * constructor: 0 asks first, 1 asks again and 2 points the user to the app's settings. The
 * constructor picks the message and button text, styles part of the message and logs a show event.
 * The button handler reads the same stored type to choose a PermissionManager2 call and log a
 * click event, so the text shown and the action taken always match.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.permission.PermissionManager2;

public class StartPermissitonDialog extends Dialog {

    @BindView(R.id.btn_confirm)
    Button mConfirmBtn;
    @BindView(R.id.dialog_content)
    TextView mDialogContent;
    /**
     * Step selector shared by the constructor and gotoRequest. A value other than 0, 1 or 2 leaves
     * the message empty and keeps the default button text, and a click on it then only dismisses.
     */
    private int type;

    public StartPermissitonDialog(Context context, int inputType) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_per_confirm);
        ButterKnife.bind(this);

        this.type = inputType;

        // With both flags off, neither an outside tap nor the back key closes the dialog, which
        // leaves the confirm button as the way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        String dialogContent = "";
        String buttonContent = "确定";
        switch (type) {
            case 0:
                buttonContent = "确定";
                dialogContent = getContext().getResources().getString(R.string.app_name) + "需要获取(手机信息/电话)，以保证您的账号安全。";
                TrackUtil.trackEvent("permission.pop", "up1.showsuccess");
                break;
            case 1:
                buttonContent = "去允许";
                dialogContent = "为了保障您正常、安全的使用" + getContext().getResources().getString(R.string.app_name) + "，需要获取您的手机识别码权限，请允许。";
                TrackUtil.trackEvent("permission.pop", "up2.showsuccess");
                break;
            case 2:
                buttonContent = "去设置";
                dialogContent = "未取得您的手机识别码权限，" + getContext().getResources().getString(R.string.app_name) + "无法开启，请前往应用权限设置打开权限。\n(应用信息→权限管理→打开权限)";
                TrackUtil.trackEvent("permission.pop", "up3.showsuccess");
                break;

        }
        mConfirmBtn.setText(buttonContent);
        // For type 0 the bracketed part is coloured green. If "(" sits at index 5 and ")" at index
        // 12, the span runs from 5 to 13; the +1 makes the exclusive end include the closing
        // bracket.
        if (type == 0) {
            int colorStartIndexInt = dialogContent.indexOf("(");
            int colorEndIndexInt = dialogContent.indexOf(")");
            int colorStartIndex = 0;
            int colorEndIndex = 0;

            colorStartIndex = colorStartIndexInt;
            colorEndIndex = colorEndIndexInt + 1;

            SpannableStringBuilder style =
                    new SpannableStringBuilder(dialogContent);
            style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_green)), colorStartIndex, colorEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDialogContent.setText(style);
        } else if (type == 2) {
            // For type 2, everything from the first full-width full stop to the end is greyed and
            // shrunk: that stop, the line break and the bracketed settings path. A size of 12 with
            // dip set to true means 12dp.
            int colorStartIndexInt = dialogContent.indexOf("。");

            SpannableStringBuilder style =
                    new SpannableStringBuilder(dialogContent);
            style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_text_99)), colorStartIndexInt, dialogContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(12, true), colorStartIndexInt, dialogContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDialogContent.setText(style);
        } else {
            mDialogContent.setText(dialogContent);
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick(R.id.btn_confirm)
    public void gotoRequest(View v) {
        // Dismissing before the switch closes the dialog whatever the permission call does next.
        dismiss();
        switch (type) {
            case 0:
                PermissionManager2.getInstance().requestPhonePermission(getContext());
                TrackUtil.trackEvent("permission.pop", "up1.click");
                break;
            case 1:
                PermissionManager2.getInstance().requestPhonePermission(getContext());
                TrackUtil.trackEvent("permission.pop", "up2.click");
                break;
            case 2:
                // Only type 2 calls setPermission, matching its settings-oriented button text;
                // types 0 and 1 both call requestPhonePermission.
                PermissionManager2.getInstance().setPermission(getContext());
                TrackUtil.trackEvent("permission.pop", "up3.click");
                break;

        }
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show(), so the window's decor view exists when checkEyeMode
        // receives it.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }
}
