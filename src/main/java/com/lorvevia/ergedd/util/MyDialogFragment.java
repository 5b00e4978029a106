/*
 * Shows a login dialog as a fragment, using text passed in through arguments, and reports a close
 * event on destroy when the fragment was opened in integral mode. Create it with newInstance so
 * that onCreateDialog finds its arguments; show adds the fragment with a commit that tolerates
 * state loss instead of the standard one.
 */
package com.lorvevia.ergedd.util;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.view.WechatLoginDialog;

import java.lang.reflect.Field;

import app.statistics.EventKeys;

public class MyDialogFragment extends DialogFragment {
    /**
     * Copied from the arguments in onCreateDialog, so onDestroy reports the event only for
     * fragments whose dialog was actually built.
     */
    boolean isIntegral = false;

    public static MyDialogFragment newInstance(String text, boolean isIntegral) {
        MyDialogFragment fragment = new MyDialogFragment();
        Bundle args = new Bundle();
        args.putString("login_text", text);
        args.putBoolean("isIntegral", isIntegral);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // getArguments() is null unless the fragment came from newInstance, so an instance built
        // directly fails here.
        String text = getArguments().getString("login_text");
        isIntegral = getArguments().getBoolean("isIntegral");
        return new WechatLoginDialog(getContext(), text);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isIntegral) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.INTEGRAL_LOGIN_DIALOG_CLOSE, null);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // 通过反射设置 DialogFragment 的内部状态，以便使用 commitAllowingStateLoss 显示
        try {
            // If either field lookup or write fails, the trace is printed and the fragment is
            // still added below.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.set(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Unlike commit, this does not throw after the host has saved its state; the add may then
        // be lost when that state is restored.
        ft.commitAllowingStateLoss();
    }
}
