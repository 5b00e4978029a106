/*
 * Shows a non-cancelable purchase prompt dialog that fills the screen width and is centered, with
 * a close button and a buy button. The window is styled in onCreateView before the layout is
 * inflated, and onViewCreated wires both buttons and caches the center image's ConstraintLayout
 * params. checkOrientation reuses those cached params on creation and on every configuration
 * change to resize the center image for the current orientation. Both buttons dismiss the dialog,
 * and only the buy button then notifies the optional VipOpenListener.
 */
package com.lorvevia.ergedd.view.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvevia.ergedd.R;

/**
 * Holds the optional buy callback and the center image with its cached layout params, which
 * checkOrientation edits in place.
 */
public class VipOpenDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private VipOpenListener mListener;
    private ImageView dialogCenter;
    private ConstraintLayout.LayoutParams dialogCenterParams;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setDialogStyle();
        return inflater.inflate(R.layout.book_buy_vip_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatImageView closeView = view.findViewById(R.id.dialog_close);
        closeView.setOnClickListener(this);
        TextView buyButton = view.findViewById(R.id.dialog_buy_button);
        buyButton.setOnClickListener(this);
        dialogCenter = view.findViewById(R.id.dialog_center);
        // Cached once so later orientation changes can adjust the same params object without
        // looking the view up again.
        dialogCenterParams = (ConstraintLayout.LayoutParams) dialogCenter.getLayoutParams();
        // Applies the right width straight away, because onConfigurationChanged only covers
        // changes that happen after creation.
        checkOrientation();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkOrientation();
    }

    private void checkOrientation() {
        // Any orientation other than landscape or portrait matches neither branch and leaves the
        // params unchanged.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In ConstraintLayout 0 is the parent id, so both edges anchor to the parent and the
            // image is centered horizontally.
            dialogCenterParams.leftToLeft = 0;
            dialogCenterParams.rightToRight = 0;
            // Landscape uses 46% of the parent width, for example 0.46 × 2000 px = 920 px wide.
            dialogCenterParams.matchConstraintPercentWidth = 0.46f;
            dialogCenter.setLayoutParams(dialogCenterParams);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialogCenterParams.leftToLeft = 0;
            dialogCenterParams.rightToRight = 0;
            // Portrait uses a wider 83% share, for example 0.83 × 1080 px ≈ 896 px.
            dialogCenterParams.matchConstraintPercentWidth = 0.83f;
            dialogCenter.setLayoutParams(dialogCenterParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                //设置关闭按钮的点击事件，返回
                dismiss();
                break;
            case R.id.dialog_buy_button:
                //去购买按钮
                dismiss();
                if (mListener != null) {
                    mListener.buyVip();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs from onCreateView and depends on DialogFragment having already created the dialog,
     * since getDialog() is used without a null check.
     */
    private void setDialogStyle() {
        //设置buyVipDialog样式
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.CacheClearLoadingDialogAnimStyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(
                (int) resolution.convertValue(0),
                0,
                (int) resolution.convertValue(0),
                0);
        // Full width with content height, so the layout's own percentage constraints decide how
        // wide the center image is.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置弹窗位置居中显示
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // With cancel turned off, the back key and outside taps do nothing, and only the two
        // buttons in onClick can close the dialog.
        setCancelable(false);
    }


    /**
     * Optional; if it is never set, the buy button only dismisses.
     */
    public void setListener(VipOpenListener listener) {
        mListener = listener;
    }

    public interface VipOpenListener {
        void buyVip();
    }
}
