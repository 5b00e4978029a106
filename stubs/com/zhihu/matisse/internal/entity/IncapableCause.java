// Stand-in for Matisse's IncapableCause (not served by any registry): why a filter refuses an item, and how the
// message is shown (TOAST, DIALOG or NONE).
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.widget.Toast;

public class IncapableCause {
    public static final int TOAST = 0;
    public static final int DIALOG = 1;
    public static final int NONE = 2;

    private final int form;
    private final String message;

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }

    public int getForm() {
        return form;
    }

    public String getMessage() {
        return message;
    }

    /** Shows the message as its form asks (a dialog is shown as a long toast here). */
    public static void handleCause(Context context, IncapableCause cause) {
        if (cause == null || cause.form == NONE || cause.message == null) {
            return;
        }
        Toast.makeText(context, cause.message, cause.form == DIALOG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
