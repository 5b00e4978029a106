/*
 * Dialog that uses the shared dialog_content layout with fixed Chinese title, message and button
 * texts. Agree dismisses it and calls onAgree; the cancel button and the optional close view both
 * dismiss it and call onDisagree.
 */
package com.lorvevia.ergedd.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvevia.ergedd.R;

/**
 * Notice before the app hands over to the TaoBao store: agreeing goes on to the store, the other
 * answers stay in the app.
 */
public class TaoBaoStoreDialog extends Dialog {
    private final OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onAgree();

        void onDisagree();
    }

    public TaoBaoStoreDialog(Context context, OnButtonClickListener listener) {
        super(context, R.style.ZZDialogDimEnabled);
        this.listener = listener;
        // A tap outside does not close it; the back key is not changed here and still cancels
        // without calling the listener.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_content);
        TextView title = findViewById(R.id.dialog_title);
        TextView message = findViewById(R.id.dialog_message);
        TextView agree = findViewById(R.id.button_ok);
        TextView disagree = findViewById(R.id.button_cancel);
        // Optional in the layout, hence the null check before wiring it.
        View close = findViewById(R.id.dialog_close);
        title.setText("温馨提示");
        message.setText("即将离开本应用，前往淘宝店铺，是否继续？");
        agree.setText("同意");
        disagree.setText("不同意");
        agree.setOnClickListener(v -> {
            // Dismissed before the listener runs, so the listener can start the store hand-over
            // with the dialog already closed.
            dismiss();
            if (listener != null) {
                listener.onAgree();
            }
        });
        disagree.setOnClickListener(v -> onDisagree());
        if (close != null) {
            close.setOnClickListener(v -> onDisagree());
        }
    }

    /**
     * Shared by the cancel button and the close view, so both answers give the same result.
     */
    private void onDisagree() {
        dismiss();
        if (listener != null) {
            listener.onDisagree();
        }
    }
}
