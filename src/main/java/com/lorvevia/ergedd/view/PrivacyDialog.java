/*
 * Builds a consent dialog whose text carries a tappable policy title that opens the policy page in
 * WebActivity. The constructor inflates the layout, wires both buttons and fills the text, but
 * does not show the dialog. On agree, the consent is stored first, then the dialog is dismissed,
 * then the button listener runs and then the callback. On disagree, the dialog is only dismissed
 * and the listener is told.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.WebActivity;

import app.statistics.AppConfig2;
import common.AppSettings;

/**
 * Privacy consent asked before the app starts its services. Agreeing stores the consent and runs
 * the callback; either answer is reported to the button listener. Back and outside taps do not
 * close it.
 */
public class PrivacyDialog extends Dialog {

    TextView mContent;
    TextView mAgree;
    TextView mDisagree;

    /**
     * Null when the one-argument constructor is used; agreeing then stores the consent and
     * notifies only the button listener.
     */
    private final ICallbackListener callbackListener;
    private OnButtonClickListener onButtonClickListener;

    public PrivacyDialog(Context context) {
        this(context, null);
    }

    public PrivacyDialog(Context context, ICallbackListener callbackListener) {
        super(context, R.style.ZZDialogDimEnabled);
        this.callbackListener = callbackListener;
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        mContent = findViewById(R.id.privacy_content);
        mAgree = findViewById(R.id.privacy_agree);
        mDisagree = findViewById(R.id.privacy_disagree);
        mAgree.setOnClickListener(v -> onAgreeClick());
        mDisagree.setOnClickListener(v -> onDisagreeClick());
        // With both turned off, the dialog closes only through its two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initContent();
    }

    private void initContent() {
        String policy = "《隐私政策》";
        String text = "感谢您使用" + getContext().getString(R.string.app_name) + "！请您阅读并同意" + policy
                + "，我们将按照其中的约定收集和使用必要的信息，为您提供服务。";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span runs from start to start plus 6, the length of the bracketed policy title, so
        // only the title is tappable.
        int start = text.indexOf(policy);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.start(getContext(), AppConfig2.PRIVACY_URL);
            }
        }, start, start + policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContent.setText(builder);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the title would
        // be plain text.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    void onAgreeClick() {
        // Storing the consent before any listener runs means a listener that reads the setting
        // already sees it agreed.
        AppSettings.getInstance(getContext()).setPrivacyAgreed(true);
        dismiss();
        if (onButtonClickListener != null) {
            onButtonClickListener.onAgree();
        }
        if (callbackListener != null) {
            callbackListener.callBack();
        }
    }

    void onDisagreeClick() {
        dismiss();
        if (onButtonClickListener != null) {
            onButtonClickListener.OnDisAgree();
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onAgree();

        void OnDisAgree();
    }

    public interface ICallbackListener {
        void callBack();
    }
}
