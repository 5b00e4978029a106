/*
 * Shows a text message in one shared, centered custom Toast that is reused across calls.
 * showMessage may be called from any thread: it posts to the main looper and, under a lock, either
 * updates the shared toast's text and duration or inflates the layout and creates the toast on
 * first use. On API level 25, hookToast wraps the toast's internal handler so that a
 * BadTokenException raised while showing is swallowed rather than crashing.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevia.ergedd.R;

import java.lang.reflect.Field;

public class ToastUtil extends Toast {
    public static final int EMPTY = -99999;
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;
    private static final Object synObj = new Object();

    public ToastUtil(Context context) {
        super(context);
    }


    public static void showMessage(final Context act, final String msg) {
        if (act == null || msg == null) return;
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context act, final String msg, final int len) {
        if (act == null || msg == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {

                    if (toast != null) {
                        // A toast whose view is gone gets a freshly inflated layout; otherwise
                        // only the text view is updated in place.
                        if (toast.getView() == null) {
                            View view = ((LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.clear_cache_toast_layout, null, false);
                            ((TextView) view.findViewById(R.id.text_hint)).setText(msg);
                            toast.setView(view);
                        } else {
                            ((TextView) toast.getView().findViewById(R.id.text_hint)).setText(msg);
                        }
                        toast.setDuration(len);
                    } else {
                        View view = ((LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.clear_cache_toast_layout, null, false);
                        ((TextView) view.findViewById(R.id.text_hint)).setText(msg);
                        toast = new Toast(act);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(len);
                        toast.setView(view);
                    }
                    // An empty message still updates the shared toast but is not shown.
                    if (!TextUtils.isEmpty(msg)) {
                        hookToast(toast);
                        toast.show();
                    }
                }
            }
        });
    }

    public static void hookToast(Toast toast) {
        // Leaves the toast untouched on every other API level. Reflection failures are printed,
        // and the toast is then shown without the proxy.
        if (Build.VERSION.SDK_INT != 25) {
            return;
        }
        try {
            Field sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            Object tn = sField_TN.get(toast);
            Field sField_TN_Handler = tn.getClass().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);

            Handler handler = (Handler) sField_TN_Handler.get(tn);
            // The proxy replaces the handler that processes the toast's show and hide messages, so
            // those messages now pass through handleMessage below.
            sField_TN_Handler.set(tn, new HandlerProxy(handler));

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards each message to the wrapped handler. The no-argument Handler constructor binds it
     * to the calling thread's looper, which is the main looper when reached from showMessage.
     */
    public static class HandlerProxy extends Handler {
        private Handler mHandler;

        public HandlerProxy(Handler mHandler) {
            this.mHandler = mHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                mHandler.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                //防止出现Unable to add window -- token
            }

        }
    }

}
