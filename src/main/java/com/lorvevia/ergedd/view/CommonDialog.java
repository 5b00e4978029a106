/*
 * Builder collects texts, listeners, a layout and a cancelable flag, and build hands the builder
 * itself to a new dialog. Apart from cancelable, which the constructor reads, the dialog reads the
 * builder only in onCreate, when it is first shown. Setter calls made after build but before that
 * first show still take effect. Each view is null-checked, so a layout lacking one of the ids
 * simply skips that part.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvevia.ergedd.R;

/**
 * Dialog with a title, a message and a positive and a negative button, built with
 * {@link Builder}. The content layout must hold dialog_title, dialog_message, button_ok and
 * button_cancel (dialog_close is optional); either button dismisses the dialog after its
 * listener ran.
 */
public class CommonDialog extends Dialog {
    private final Builder builder;

    private CommonDialog(Context context, Builder builder) {
        super(context, R.style.ZZDialogDimEnabled);
        this.builder = builder;
        // One flag governs both back-key cancel and outside-touch cancel, and later the close
        // view's visibility.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; requesting a feature after
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(builder.contentLayout);
        TextView titleView = findViewById(R.id.dialog_title);
        TextView messageView = findViewById(R.id.dialog_message);
        TextView positiveView = findViewById(R.id.button_ok);
        TextView negativeView = findViewById(R.id.button_cancel);
        View closeView = findViewById(R.id.dialog_close);
        // A null title keeps whatever text the layout defines; the same holds for the message and
        // button texts below.
        if (titleView != null && builder.title != null) {
            titleView.setText(builder.title);
        }
        if (messageView != null && builder.message != null) {
            messageView.setText(builder.message);
        }
        if (positiveView != null) {
            if (builder.positiveText != null) {
                positiveView.setText(builder.positiveText);
            }
            positiveView.setOnClickListener(v -> {
                // dismiss runs before the listener, so a listener that opens another dialog or
                // finishes the screen does so with this one already going away.
                dismiss();
                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(v);
                }
            });
        }
        if (negativeView != null) {
            if (builder.negativeText != null) {
                negativeView.setText(builder.negativeText);
            }
            negativeView.setOnClickListener(v -> {
                dismiss();
                if (builder.negativeListener != null) {
                    builder.negativeListener.onClick(v);
                }
            });
        }
        if (closeView != null) {
            // A non-cancelable dialog hides the close view, leaving the two buttons as the only
            // way out.
            closeView.setVisibility(builder.cancelable ? View.VISIBLE : View.GONE);
            // Unlike the buttons' dismiss, cancel also fires any cancel listener set on the
            // dialog.
            closeView.setOnClickListener(v -> cancel());
        }
    }

    public static class Builder {
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * Default layout; a replacement needs the same ids for its texts and buttons to be filled.
         */
        private int contentLayout = R.layout.dialog_content;
        private boolean cancelable = true;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder() {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setContentLayout(int layoutId) {
            this.contentLayout = layoutId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog that shares this builder rather than a copy.
         */
        public CommonDialog build(Context context) {
            return new CommonDialog(context, this);
        }
    }
}
