/*
 * Shows an amount in a dialog that cannot be cancelled, with a close icon and a bottom button.
 * Each button dismisses the dialog and then calls the matching OverdueListener method if a
 * listener is set. setMoneyCount may be called before or after the view exists: it always stores
 * the amount and, once initView has found the text view, also posts the new text to it. initView
 * copies a stored amount only when it is nonzero.
 */
package com.lorvevia.ergedd.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorvevia.ergedd.R;

public class MoneyOverdueDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private AppCompatImageView dialogClose;
    private TextView moneyCount;
    private TextView button;
    /**
     * Zero means the amount was never set; initView then leaves the layout's own text. For
     * example, setMoneyCount(0) before the view exists leaves that text, while calling it
     * afterwards shows "0".
     */
    private int money = 0;
    /**
     * Optional; both click paths check it for null before calling it.
     */
    private OverdueListener mListener;

    private void initView(View view) {
        dialogClose = (AppCompatImageView) view.findViewById(R.id.dialog_close);
        moneyCount = (TextView) view.findViewById(R.id.title_center);
        button = (TextView) view.findViewById(R.id.bottom_button);
        button.setOnClickListener(this);
        dialogClose.setOnClickListener(this);
        if (money != 0) {
            moneyCount.setText(String.valueOf(money));
        }
    }

    private void setDialogStyle() {
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.CacheClearLoadingDialogAnimStyle);
        int paddingPix = resolution.convertValue(0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(paddingPix, 0, paddingPix, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Not cancelable, so the back key and outside touches do not close it; only the two
        // buttons do.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dismisses before notifying, so the listener runs with the dialog already closing.
            case R.id.dialog_close:
                dismiss();
                if (mListener != null) {
                    mListener.close();
                }
                break;
            case R.id.bottom_button:
                dismiss();
                if (mListener != null) {
                    mListener.useAction();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setDialogStyle();
        return inflater.inflate(R.layout.money_overdue_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void setListener(OverdueListener listener) {
        mListener = listener;
    }

    public interface OverdueListener {
        void close();

        void useAction();
    }

    public void setMoneyCount(int money) {
        this.money = money;
        // Before onViewCreated the field is null, and the stored value is applied later by
        // initView.
        if (null != moneyCount) {
            // Posting to the view queues the text update on the view's UI thread.
            moneyCount.post(new Runnable() {
                @Override
                public void run() {
                    moneyCount.setText(String.valueOf(money));
                }
            });
        }
    }
}
