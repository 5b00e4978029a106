/*
 * Formats phone-number input in an EditText as 3-4-4 groups, tells a listener whether the
 * formatted text has reached its full 13 characters, and shows or hides a clear button.
 * onTextChanged rewrites the text through setContent. If this watcher is attached to the same
 * EditText, that setText runs the watcher again, and lastContentLength tells inserts from deletes
 * across those runs.
 */
package com.lorvevia.ergedd.view.login.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 按 3-4-4 格式自动插入空格
 */
public class AutoSeparateTextWatcher implements TextWatcher {
    private EditText editText;
    private char separator = ' ';
    /**
     * Length after the last pass, separators included; a new length at or below it counts as a
     * delete.
     */
    private int lastContentLength = 0;
    private boolean isDel = false;
    private View clearView;
    private Listener mListener;

    public interface Listener {
        void isPhone(boolean isprone);
    }

    public AutoSeparateTextWatcher(EditText editText) {
        this.editText = editText;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Replaces the whole text and puts the cursor at the end, so an edit made mid-number moves the
     * cursor to the end.
     */
    private void setContent(StringBuilder stringBuilder) {
        editText.setText(stringBuilder.toString());
        editText.setSelection(stringBuilder.length());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        StringBuilder stringBuilder = new StringBuilder(s);
        isDel = s.length() <= lastContentLength;
        if (!isDel) {
            int length = s.length();
            // At length 4 or 9 the character just typed sits where a separator belongs, so a space
            // goes in before it: "1384" becomes "138 4", and "138 12345" becomes "138 1234 5".
            if (length == 4 || length == 9) {
                stringBuilder.insert(s.length() - 1, separator);
                setContent(stringBuilder);
            }
        } else {
            int length = s.length();
            // A trailing separator left at length 4 or 9 after a delete is removed: "138 "
            // becomes "138".
            if ((length == 4 || length == 9) && s.charAt(length - 1) == separator) {
                stringBuilder.deleteCharAt(s.length() - 1);
                setContent(stringBuilder);
            }
        }
        // Taken from the builder, so after an insert it already counts the added separator and
        // matches the text seen by the repeated call.
        lastContentLength = stringBuilder.length();
        // 13 is 11 digits plus two separators, e.g. "138 1234 5678".
        boolean isProne = lastContentLength == 13;
        if (mListener != null) {
            mListener.isPhone(isProne);
        }
        if (TextUtils.isEmpty(editText.getText().toString())) {
            if (clearView != null) {
                clearView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (clearView != null) {
                clearView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setClearView(View clearView) {
        this.clearView = clearView;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

}
