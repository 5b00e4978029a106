/*
 * Parent gate built and shown from its own constructor: the views are bound, the digit pad is
 * wired and a first sum of two addends from 1 to 9 is asked. When a skip listener is given and
 * AppSettings reports the gate unlocked, onSkip runs and the dialog is never shown. Each digit is
 * appended to the input and checked once the input has as many digits as the answer. A right
 * answer sets answered, which blocks later show calls.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.R;

import java.util.Random;

import butterknife.ButterKnife;
import common.AppSettings;

/**
 * Parent gate: asks a sum that the grown-up answers on a number pad. A right answer closes the
 * dialog and runs the click listener; a wrong one reports an error and asks a new sum. While the
 * gate is open (an earlier answer with "no more asking for a while" chosen) the dialog is not
 * shown and the skip listener runs instead.
 */
public class UnlockDialog extends Dialog {
    /**
     * Addends run from 1 to 9, so every answer is between 2 and 18: one or two digits.
     */
    private static final int MAX_ADDEND = 9;

    ImageView unlockShowChoice;
    View tip;
    TextView tipText;
    TextView question;
    TextView input;
    View root;
    TextView title;
    /**
     * The index in both arrays is the digit that button types, so they must have the same length.
     */
    TextView[] btns;
    RelativeLayout[] btn_bgs;

    private final Context context;
    private final String titleText;
    private final String content;
    private final View.OnClickListener onCorrectClick;
    private final OnSkipListener onSkipListener;
    private OnErrorListener onErrorListener;
    private OnCancelListener onCancelListener;
    private OnCorrectListener onCorrectListener;
    private final Random random = new Random();
    private String answer;
    private final StringBuilder typed = new StringBuilder();
    /**
     * The user's "no more asking" choice; it is written to settings only on a right answer.
     */
    private boolean keepOpen = false;
    private boolean answered = false;

    public UnlockDialog(Context context, String title, String content, View.OnClickListener onCorrectClick) {
        this(context, title, content, onCorrectClick, null, null);
    }

    public UnlockDialog(Context context, String title, String content, View.OnClickListener onCorrectClick,
                        OnSkipListener onSkipListener) {
        this(context, title, content, onCorrectClick, onSkipListener, null);
    }

    public UnlockDialog(Context context, String title, String content, View.OnClickListener onCorrectClick,
                        OnSkipListener onSkipListener, DialogInterface.OnDismissListener onDismissListener) {
        super(context, R.style.ZZDialogDimEnabled);
        this.context = context;
        this.titleText = title;
        this.content = content;
        this.onCorrectClick = onCorrectClick;
        this.onSkipListener = onSkipListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_unlock);
        // Fills the view fields; initViews reads them, so binding must come first.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        if (onDismissListener != null) {
            setOnDismissListener(onDismissListener);
        }
        // super is used because this class declares its own setOnCancelListener for its own
        // interface; back, rootClick and closeClick all cancel and so reach notifyCancel.
        super.setOnCancelListener(dialog -> notifyCancel());
        initViews();
        // The skip check runs after initViews, so the views are ready even though the dialog stays
        // hidden, and onDialogShow is not called.
        if (onSkipListener != null && AppSettings.getInstance(context).isUnlock()) {
            onSkipListener.onSkip();
            return;
        }
        // Callers do not need to call show(): the constructor does it.
        show();
    }

    private void initViews() {
        if (title != null) {
            title.setText(titleText);
        }
        if (TextUtils.isEmpty(content)) {
            tip.setVisibility(View.GONE);
        } else {
            tip.setVisibility(View.VISIBLE);
            tipText.setText(content);
        }
        unlockShowChoice.setSelected(keepOpen);
        for (int i = 0; i < btns.length; i++) {
            final int digit = i;
            btns[i].setText(String.valueOf(i));
            btn_bgs[i].setOnClickListener(v -> onDigit(digit, v));
        }
        newQuestion();
    }

    @Override
    public void show() {
        // After a right answer the dialog cannot be shown again, even if show is called.
        if (answered) {
            return;
        }
        super.show();
        if (onSkipListener != null) {
            onSkipListener.onDialogShow();
        }
    }

    private void newQuestion() {
        // nextInt(9) returns 0 to 8, so each addend is 1 to 9; for example, 7 + 8 gives the answer
        // "15".
        int a = random.nextInt(MAX_ADDEND) + 1;
        int b = random.nextInt(MAX_ADDEND) + 1;
        answer = String.valueOf(a + b);
        question.setText(a + " + " + b + " = ?");
        typed.setLength(0);
        input.setText("");
    }

    private void onDigit(int digit, View view) {
        typed.append(digit);
        input.setText(typed);
        // For "15", the first digit "1" only waits; the check runs once the second digit is typed.
        if (typed.length() < answer.length()) {
            return;
        }
        // For example, typing "16" against "15" counts as wrong: the error is shown and a fresh
        // sum is asked.
        if (answer.contentEquals(typed)) {
            answered = true;
            if (keepOpen) {
                // The unlock time is stored only when the user chose not to be asked again.
                AppSettings.getInstance(context).setUnlockTime(System.currentTimeMillis());
            }
            // The dialog is dismissed before the correct listeners run, so they act with the gate
            // already closed.
            dismiss();
            if (onCorrectListener != null) {
                onCorrectListener.OnCorrect();
            }
            if (onCorrectClick != null) {
                onCorrectClick.onClick(view);
            }
        } else {
            if (onErrorListener != null) {
                onErrorListener.onError();
            }
            tip.setVisibility(View.VISIBLE);
            // The error is shown in the tip row even when no content text was given, since the row
            // is made visible first.
            tipText.setText("答案错误，请重新输入");
            newQuestion();
        }
    }

    private void notifyCancel() {
        if (onCancelListener != null) {
            onCancelListener.OnCancel();
        }
    }

    /**
     * Toggles "no more asking for a while", stored with the next right answer.
     */
    public void onViewClicked() {
        keepOpen = !keepOpen;
        // The icon's selected state tracks the choice so the user sees whether it is on.
        unlockShowChoice.setSelected(keepOpen);
    }

    /**
     * A tap beside the dialog card closes it.
     */
    public void rootClick() {
        cancel();
    }

    /**
     * Taps on the card itself stay there.
     */
    public void containerClick() {
    }

    public void closeClick() {
        cancel();
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnCorrectListener(OnCorrectListener onCorrectListener) {
        this.onCorrectListener = onCorrectListener;
    }

    public interface OnSkipListener {
        /**
         * The gate is open: go on as after a right answer.
         */
        void onSkip();

        void onDialogShow();
    }

    public interface OnErrorListener {
        void onError();
    }

    public interface OnCancelListener {
        void OnCancel();
    }

    public interface OnCorrectListener {
        void OnCorrect();
    }
}
