/*
 * Compound view that shows a verification code in six single-character boxes, fed from one hidden
 * EditText. The EditText's text is shrunk to an almost invisible size. Each text change tells the
 * listener whether at least six characters are present and copies one character into each box in
 * order. Callers read the code with getPhoneCode, reset it with clearInfo, and show or hide the
 * soft keyboard on the EditText.
 */
package com.lorvevia.ergedd.view.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.lorvevia.ergedd.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneCodeView extends ConstraintLayout implements TextWatcher {

    private TextView firstCode, secondCode, threeCode, fourCode, fiveCode, sixCode;
    private EditText codeEt;
    private List<TextView> codeArray;
    private PhoneCodeLengthListener mListener;

    public PhoneCodeView(Context context) {
        this(context, null);
    }

    public PhoneCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attach set to true before initView, so the findViewById lookups can find
        // the children.
        LayoutInflater.from(context).inflate(R.layout.login_phone_code_check_layout, this, true);
        initView();
    }

    private void initView() {
        firstCode = findViewById(R.id.firstCode);
        secondCode = findViewById(R.id.secondCode);
        threeCode = findViewById(R.id.threeCode);
        fourCode = findViewById(R.id.fourCode);
        fiveCode = findViewById(R.id.fiveCode);
        sixCode = findViewById(R.id.sixCode);
        codeEt = findViewById(R.id.codeEt);
        // A 0.01 text size keeps typed characters effectively unseen, so only the six boxes show
        // the code.
        codeEt.setTextSize(0.01f);
        // List order decides which character fills which box: index 0 gets the first character.
        codeArray = new ArrayList<>();
        codeArray.add(firstCode);
        codeArray.add(secondCode);
        codeArray.add(threeCode);
        codeArray.add(fourCode);
        codeArray.add(fiveCode);
        codeArray.add(sixCode);
        codeEt.addTextChangedListener(this);
        initListener();
    }

    private void initListener() {
        new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = codeEt.getText().toString();
        // Reported on every change, so deleting below six characters sends codeEnable(false)
        // again.
        if (content.length() >= 6) {
            if (null != mListener) {
                mListener.codeEnable(true);
            }
        } else {
            if (null != mListener) {
                mListener.codeEnable(false);
            }
        }
        editContentStr(content);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Rechecked after every change, so emptying the field, for example through clearInfo,
        // brings back long-press and the cursor.
        if (codeEt.getText().toString().length() > 0) {
            codeEt.setLongClickable(false);
            codeEt.setCursorVisible(false);
            //禁用粘贴功能
        } else {
            codeEt.setLongClickable(true);
            codeEt.setCursorVisible(true);
        }
    }

    /**
     * For "482", boxes 0 to 2 get "4", "8" and "2" and boxes 3 to 5 are blanked; characters past
     * the sixth are not shown.
     */
    private void editContentStr(String contentStr) {
        if (TextUtils.isEmpty(contentStr)) {
            clearTextContent();
            return;
        }
        for (int i = 0; i < codeArray.size(); i++) {
            if (contentStr.length() >= (i + 1)) {
                String code = contentStr.substring(i, i + 1);
                codeArray.get(i).setText(code);
            } else {
                codeArray.get(i).setText("");
            }
        }
    }

    private void clearTextContent() {
        for (TextView textView : codeArray) {
            textView.setText("");
        }
    }

    public void setListener(PhoneCodeLengthListener listener) {
        this.mListener = listener;
    }

    public interface PhoneCodeLengthListener {
        void codeEnable(boolean enable);
    }

    public void clearInfo() {
        // Setting empty text triggers onTextChanged, which reports codeEnable(false) and blanks
        // every box.
        codeEt.setText("");
    }

    public String getPhoneCode() {
        return codeEt.getText().toString();
    }

    public void showKeyBoard() {
        // Asks for the keyboard 400 ms after posting, not right away.
        postDelayed(() -> KeyboardUtils.showSoftInput(codeEt), 400);
    }

    public void hideKeyBoard() {
        post(() -> KeyboardUtils.hideSoftInput(codeEt));
    }
}
