/*
 * Shows a non-cancelable permission prompt whose title, body text, button labels and click outcome
 * are picked by an int type from 0 to 4 and, where given, a permission string. Each constructor
 * sets the content view first and then calls initView, which binds the views, stores type, fills
 * the title from perName, builds the body text and logs a show event. A confirm click dismisses
 * the dialog and then, by type, requests a permission through PermissionManager2, calls
 * setPermission, or calls the listener's onConfirm. A cancel click dismisses and then does
 * nothing, ends the process, or calls onReject. setListener has to be called before a click for
 * types 3 and 4 to reach a caller.
 */
package com.lorvevia.ergedd.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class PermissitonConfirmTipsDialog extends Dialog {
    @BindView(R.id.btn_cancel)
    Button mCancelBtn;
    @BindView(R.id.btn_confirm)
    Button mConfirmBtn;
    @BindView(R.id.dialog_content)
    TextView mDialogContent;
    @BindView(R.id.dialog_message)
    TextView mDialogMessage;

    /**
     * Read only by the type 3 and type 4 click branches, and null-checked there, so without
     * setListener those clicks just dismiss and track.
     */
    private ICameraTipsListener listener;
    /**
     * Set only by the three-argument constructor; types 1 to 4 call per.equals, so they need that
     * constructor, while type 0 never reads it.
     */
    String per;
    /**
     * Display label put into the title; it stays null for a permission that matches no branch, and
     * String.format then inserts the text null.
     */
    String perName;
    /**
     * Chooses text and click behaviour; any value outside 0 to 4 leaves the body empty, the
     * confirm label as its default, and both buttons only dismissing.
     */
    private int type = 0;

    /**
     * Callback used only for types 3 and 4: onConfirm from the confirm button, onReject from the
     * cancel button.
     */
    public interface ICameraTipsListener {
        void onConfirm();

        void onReject();
    }

    public PermissitonConfirmTipsDialog(Context context, int type) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_per_confirm);
        initView(type);
    }

    /**
     * Maps per to a label, with read and write storage sharing one label and coarse and fine
     * location sharing another; per must be non-null because equals is called on it.
     */
    public PermissitonConfirmTipsDialog(Context context, int type, String per) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_per_confirm);
        this.per = per;
        if (per.equals(Manifest.permission.READ_PHONE_STATE)) {
            perName = "手机信息/电话";
        } else if (per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || per.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            perName = "存储空间";
        } else if (per.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || per.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            perName = "位置信息";
        } else if (per.equals(Manifest.permission.CAMERA)) {
            perName = "相机权限";
        } else if (per.equals(Manifest.permission.CALL_PHONE)) {
            perName = "拨打电话权限";
        }
        initView(type);
    }

    @OnClick({R.id.btn_confirm})
    public void gotoRequest(View v) {
        // The dialog is dismissed before any request or settings call, so it is already closing
        // when the next screen or prompt appears.
        dismiss();
        switch (type) {
            case 0:
                // Type 0 always asks for the phone permission, whatever per holds.
                PermissionManager2.getInstance().requestPhonePermission(getContext());
                TrackUtil.trackEvent("permission.pop", "up1.click");
                break;
            case 1:
                // A CAMERA or CALL_PHONE value in type 1 matches no branch here, so only the click
                // is tracked.
                if (per.equals(Manifest.permission.READ_PHONE_STATE)) {
                    PermissionManager2.getInstance().requestPhonePermission(getContext());
                } else if (per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || per.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    PermissionManager2.getInstance().requestStoragePermission(getContext());
                } else if (per.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || per.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PermissionManager2.getInstance().requestLocationPermission(getContext());
                }
                TrackUtil.trackEvent("permission.pop", "up2.click");
                break;
            case 2:
                // Type 2's confirm is labelled as a settings action in initView and goes to
                // setPermission instead of a request.
                PermissionManager2.getInstance().setPermission(getContext());
                TrackUtil.trackEvent("permission.pop", "up3.click");
                break;
            case 3:
                TrackUtil.trackEvent("permission.pop", "up4.click");
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case 4:
                TrackUtil.trackEvent("permission.pop", "up5.click");
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }

    }

    @OnClick({R.id.btn_cancel})
    public void gotoDenined(View v) {
        dismiss();
        switch (type) {
            // Type 0 only dismisses; its cancel label is never set in initView, so it keeps
            // whatever the layout gives it.
            case 0:
                break;
            case 1:
                TrackUtil.trackEvent("permission.pop", "up2.cancel");
                // System.exit ends the process right after the event call, so for types 1 and 2
                // cancelling closes the whole app.
                System.exit(0);
                break;
            case 2:
                TrackUtil.trackEvent("permission.pop", "up3.cancel");
                System.exit(0);
                break;
            case 3:
                TrackUtil.trackEvent("permission.pop", "up4.cancel");
                dismiss();
                if (listener != null) {
                    listener.onReject();
                }
                break;
            case 4:
                TrackUtil.trackEvent("permission.pop", "up5.cancel");
                dismiss();
                if (listener != null) {
                    listener.onReject();
                }
                break;
        }
    }

    /**
     * Needs setContentView to have run, because binding looks the views up in the window's decor
     * view; calling it again re-binds and logs the show event again.
     */
    public void initView(int type) {
        ButterKnife.bind(this);//绑定黄油刀控件

        this.type = type;
        // Turning off both outside touch and back-key cancelling means only the two buttons can
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mDialogMessage.setText(String.format(getContext().getResources().getString(R.string.permission_dialog_title), perName));
        // Stays empty when per matches no branch of the chosen type, e.g. type 4 with
        // WRITE_EXTERNAL_STORAGE, which only handles READ_EXTERNAL_STORAGE.
        String text = "";
        // Default confirm label; types 2, 3 and 4 switch it to a go-to-settings label.
        String btn_ok = "确定";
        switch (type) {
            case 0:
                // Type 0 builds its text from the app name only and ignores per.
                text = getContext().getResources().getString(R.string.app_name) + "需要获取手机信息，以保证您的账号安全。";
                TrackUtil.trackEvent("permission.pop", "up1.showsuccess");
                break;
            case 1:
                mCancelBtn.setText("取消");
                if (per.equals(Manifest.permission.READ_PHONE_STATE)) {
                    text = "我们需要获取手机信息，为您进行手机识别；否则您将无法正常使用" + getContext().getResources().getString(R.string.app_name);
                    TrackUtil.trackEvent("permission.pop", "up2.phone.showsuccee");
                } else if (per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || per.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    text = "我们需要获取存储空间，为您存储个人信息；否则您将无法正常使用" + getContext().getResources().getString(R.string.app_name);
                    TrackUtil.trackEvent("permission.pop", "up2.storage.showsuccee");
                } else if (per.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || per.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    text = "我们需要获取位置信息，为您推荐适合动画；否则您将无法正常使用" + getContext().getResources().getString(R.string.app_name);
                    TrackUtil.trackEvent("permission.pop", "up2.location.showsuccee");
                }
                TrackUtil.trackEvent("permission.pop", "up2.showsuccess");
                break;
            case 2:
                mCancelBtn.setText("退出APP");
                if (per.equals(Manifest.permission.READ_PHONE_STATE)) {
                    text = "由于" + getContext().getResources().getString(R.string.app_name) + "无法获取手机信息的权限，不能正常运行，请开启权限后再使用" + getContext().getResources().getString(R.string.app_name) + "。\n设置路径：系统设置→" + getContext().getResources().getString(R.string.app_name) + "→权限";
                    TrackUtil.trackEvent("permission.pop", "up3.phone.showsuccee");
                } else if (per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || per.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    text = "由于" + getContext().getResources().getString(R.string.app_name) + "无法获取存储空间的权限，不能正常运行，请开启权限后再使用" + getContext().getResources().getString(R.string.app_name) + "。\n设置路径：系统设置→" + getContext().getResources().getString(R.string.app_name) + "→权限";
                    TrackUtil.trackEvent("permission.pop", "up3.storage.showsuccee");
                } else if (per.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || per.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    text = "由于" + getContext().getResources().getString(R.string.app_name) + "无法获取位置信息的权限，不能正常运行，请开启权限后再使用" + getContext().getResources().getString(R.string.app_name) + "。\n设置路径：系统设置→" + getContext().getResources().getString(R.string.app_name) + "→权限";
                    TrackUtil.trackEvent("permission.pop", "up3.location.showsuccee");
                }
                TrackUtil.trackEvent("permission.pop", "up3.showsuccess");
                btn_ok = "去设置";
                break;
            case 3:
                mCancelBtn.setText("取消");
                // Types 3 and 4 set the cancel button visible explicitly; types 0 to 2 leave its
                // visibility as the layout sets it.
                mCancelBtn.setVisibility(View.VISIBLE);
                if (per.equals(Manifest.permission.CAMERA)) {
                    text = "同意相机权限，即可扫一扫，去设置。";
                }
                mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.camera_tip_color));
                TrackUtil.trackEvent("permission.pop", "up4.showsuccess");
                btn_ok = "去设置";
                break;
            case 4:
                mCancelBtn.setText("取消");
                mCancelBtn.setVisibility(View.VISIBLE);
                if (per.equals(Manifest.permission.CALL_PHONE)) {
                    text = "同意拨打电话权限，即可联系客服，去设置。";
                } else if (per.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    text = "同意存储权限，即可上传视频或图片";
                }
                mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.camera_tip_color));
                TrackUtil.trackEvent("permission.pop", "up5.showsuccess");
                btn_ok = "去设置";
                break;
        }

        // Applied once after the switch, so every type's label choice goes through btn_ok.
        mConfirmBtn.setText(btn_ok);
        String perTip = text;
        // Type 0 colours the first bracketed run, end bracket included: for "A(b)c", pl is 1 and
        // pr is 3, and the end-exclusive span 1 to 4 covers "(b)".
        if (type == 0) {
            int pl = perTip.indexOf("(");
            int pr = perTip.indexOf(")");
            SpannableStringBuilder builder = new SpannableStringBuilder(perTip);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_green));
            // Only spans when both brackets are found in order; otherwise the text shows
            // uncoloured.
            if (pl >= 0 && pr >= pl) {
                builder.setSpan(redSpan, pl, pr + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mDialogContent.setText(builder);
        } else if (type == 2) {
            // The span starts at the first full stop, so the settings path after it is drawn grey
            // and smaller: for "X。\nY", pl is 1 and the span covers indexes 1 to 5.
            int pl = perTip.indexOf("。");
            SpannableStringBuilder builder = new SpannableStringBuilder(perTip);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_text_99));
            builder.setSpan(redSpan, pl, perTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The true flag makes 12 a dip size, not pixels.
            AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(12, true);
            builder.setSpan(textSizeSpan, pl, perTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDialogContent.setText(builder);
        } else {
            // Types 1, 3 and 4 show the text without spans.
            mDialogContent.setText(text);
        }
    }

    /**
     * Returns this so it can be chained, as in new PermissitonConfirmTipsDialog(ctx, 3,
     * Manifest.permission.CAMERA).setListener(l).show().
     */
    public PermissitonConfirmTipsDialog setListener(ICameraTipsListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show on every show, once the window's decor view is in place.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }

}
