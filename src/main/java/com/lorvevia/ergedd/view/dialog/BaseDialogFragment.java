/*
 * Base class for the app's dialog fragments. In onCreate it gets the UiUtils scaler that
 * subclasses use, applies a no-title style with either CacheClearDialog or the subclass's theme,
 * and restores the hidden state. It listens for keys on its dialog so a subclass can block back
 * through backEnable. It also saves whether the fragment was hidden and reapplies that on
 * recreation.
 */
package com.lorvevia.ergedd.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.UiUtils;

public class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    protected UiUtils resolution;

    /**
     * -1 means no override, and onCreate then uses CacheClearDialog.
     */
    public int getDialogTheme() {
        return -1;
    }

    /**
     * 恢复状态时未隐藏的弹窗是否自动显示，子类可按需重写
     */
    public boolean getAutoShow() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resolution = UiUtils.getInstance(getContext());
        int theme = getDialogTheme();
        setStyle(DialogFragment.STYLE_NO_TITLE, theme == -1 ? R.style.CacheClearDialog : theme);
        recoveryStatus(savedInstanceState);
    }

    /**
     * Returning true consumes the key, so back is swallowed only when backEnable returns false.
     * Every other key passes through.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && !backEnable();
    }


    public boolean backEnable() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setOnKeyListener(this);
        EyeModeUtil.getInstance().checkEyeMode(view);
    }

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    /**
     * Stores isHidden under STATE_SAVE_IS_HIDDEN for recoveryStatus to read back. Any exception is
     * printed and swallowed.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        try {
            outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing on a fresh start, when the bundle is null. On recreation, a fragment saved as
     * hidden is hidden again; otherwise it is shown only if getAutoShow allows.
     * commitAllowingStateLoss keeps the commit from throwing when state has already been saved.
     */
    public void recoveryStatus(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else if (getAutoShow()) {
                ft.show(this);
            }
            ft.commitAllowingStateLoss();
        }
    }

}
