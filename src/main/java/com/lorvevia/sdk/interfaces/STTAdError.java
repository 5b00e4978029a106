/*
 * Immutable ad error value holding a numeric code, a message and an optional second message.
 */
package com.lorvevia.sdk.interfaces;

import android.util.Log;

import com.stt.R;

public final class STTAdError {

    /**
     * Shared fallback instance with code -1 and an empty message. Its isSelfApiError is false.
     */
    public static final STTAdError DEFAULT = new STTAdError(-1, "");
    private int code;
    private String message;
    private String message2;

    public STTAdError(int code, String message) {
        this.code = code;
        this.message = message;
        Log.i("xxxx",R.id.stt_adcontainer+"");
    }

    /**
     * Only this constructor sets message2. Errors built with the two-argument form keep message2
     * as null, and toString prints it as null.
     */
    public STTAdError(int code, String message,String message2) {
        this.code = code;
        this.message = message;
        this.message2 = message2;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "STTAdError{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", message2='" + message2 + '\'' +
                '}';
    }

    public String getMessage2() {
        return message2;
    }

    /**
     * 判断是否是SDK自身接口的错误(错误码在10000到20000之间)
     */
    public boolean isSelfApiError() {
        // The lower bound is inclusive and the upper bound exclusive: 10000 and 19999 count, but
        // 20000 and -1 do not.
        return code >= 10000 && code < 20000;
    }
}
