/*
 * Static helpers that show Toasts through the application context. Most show a centered custom
 * layout whose R.id.text_hint view carries the message; the showLong and showShort variants use
 * standard makeText toasts via AppContextHolder. The custom variants build a new Toast on each
 * call, and most swallow any Throwable without logging, so a bad layout or missing text_hint view
 * simply shows nothing. Only toastShow keeps its toast in the static field, which is what
 * toastStop cancels. showIngegral also edits the toast's window flags through reflection on Toast
 * internals.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.data.APIError;

import java.lang.reflect.Field;

import v1.AppContextHolder;

public class ToastUtils {

    /**
     * Written only by toastShow and read only by toastStop, so it holds the most recent toastShow
     * toast, or null before the first one.
     */
    public static Toast mToast;


    /**
     * layoutID must contain a TextView with id text_hint; otherwise the cast or setText fails and
     * the empty catch drops the toast.
     */
    public static void show(final Context context, String content, @LayoutRes final int layoutID, final int duration) {
        try {
            // A null context throws here and is silently caught.
            Context originContext = context.getApplicationContext();
            LayoutInflater inflater = (LayoutInflater) originContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(layoutID, null, false);
            TextView text = (TextView) layout.findViewById(R.id.text_hint);
            text.setText(content);

            Toast toast = new Toast(originContext);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.setView(layout);
            toast.show();

        } catch (Throwable e) {
        }
    }

    /**
     * This toast is held in a local variable, not the static field, so toastStop does not cancel
     * it. Unlike most variants, failures here are printed.
     */
    public static void showCustomShort(View customView) {
        if (null == customView) return;
        try {
            Context originContext = customView.getContext().getApplicationContext();

            Toast mToast = new Toast(originContext);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setView(customView);
            mToast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the toast in mToast, replacing the previous reference without cancelling the earlier
     * toast.
     */
    public static void toastShow(final Context context, String content, final int duration) {
        try {
            Context originContext = context.getApplicationContext();
            LayoutInflater inflater = (LayoutInflater) originContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_hint, null, false);
            TextView text = (TextView) layout.findViewById(R.id.text_hint);
            text.setText(content);

            mToast = new Toast(originContext);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(duration);
            mToast.setView(layout);
            mToast.show();

        } catch (Throwable e) {
        }
    }

    /**
     * Cancels only the toast from the latest toastShow call; does nothing before the first call.
     */
    public static void toastStop() {
        if (mToast != null) {
            mToast.cancel();
        }

    }

    /**
     * Like the String variant, but the text comes from resId. An unknown id throws
     * Resources.NotFoundException, which is swallowed.
     */
    public static void show(final Context context, @StringRes final int resId, @LayoutRes final int layoutID, final int duration) {
        try {
            Context originContext = context.getApplicationContext();
            LayoutInflater inflater = (LayoutInflater) originContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(layoutID, null, false);
            TextView text = (TextView) layout.findViewById(R.id.text_hint);
            text.setText(originContext.getResources().getString(resId));

            Toast toast = new Toast(originContext);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.setView(layout);
            toast.show();

        } catch (Throwable e) {
        }
    }


    public static void show(final Context context, String content, final int duration) {
        try {
            Context originContext = context.getApplicationContext();
            LayoutInflater inflater = (LayoutInflater) originContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_hint, null, false);
            TextView text = (TextView) layout.findViewById(R.id.text_hint);
            text.setText(content);

            Toast toast = new Toast(originContext);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.setView(layout);
            toast.show();

        } catch (Throwable e) {
        }
    }


    public static void show(final Context context, @StringRes final int resId, final int duration) {
        try {
            Context originContext = context.getApplicationContext();
            LayoutInflater inflater = (LayoutInflater) originContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_hint, null, false);
            TextView text = (TextView) layout.findViewById(R.id.text_hint);
            text.setText(originContext.getResources().getString(resId));

            Toast toast = new Toast(originContext);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.setView(layout);
            toast.show();

        } catch (Throwable e) {
        }
    }

    /* 自定义Toast */
    public static void showCustom(final Context context, String content) {
        // Always short. Only Exception is caught here, so Errors still propagate, and caught
        // exceptions are printed.
        try {
            Context originContext = context.getApplicationContext();
            LayoutInflater inflater = (LayoutInflater) originContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_hint, null, false);
            TextView text = (TextView) layout.findViewById(R.id.text_hint);
            text.setText(content);

            Toast toast = new Toast(originContext);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCustom(final Context context, @StringRes final int resId) {
        try {
            Context originContext = context.getApplicationContext();
            LayoutInflater inflater = (LayoutInflater) originContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_hint, null, false);
            TextView text = (TextView) layout.findViewById(R.id.text_hint);
            // setText(int) resolves the string resource through the view's own context.
            text.setText(resId);

            Toast toast = new Toast(originContext);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * getDeclaredField searches only the object's own class, not its superclasses, and throws
     * NoSuchFieldException when the field is absent.
     */
    private static Object getField(Object o, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = o.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            return field.get(o);
        }
        return null;
    }

    /**
     * Null or empty messages are ignored. Unlike the custom variants, this uses the standard Toast
     * layout and the context from AppContextHolder.
     */
    public static void showLong(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in try, so a bad resId throws Resources.NotFoundException to the caller. An
     * empty string resource is then ignored by showLong.
     */
    public static void showLong(@StringRes int resId) {
        Context context = AppContextHolder.getContext().getApplicationContext();
        String message = context.getResources().getString(resId);
        showLong(message);
    }


    public static void showShort(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same lookup as showLong(int), but shown with short duration.
     */
    public static void showShort(@StringRes int resId) {
        Context context = AppContextHolder.getContext().getApplicationContext();
        String message = context.getResources().getString(resId);
        showShort(message);
    }

    /**
     * A null error, or one with an empty message, shows nothing.
     */
    public static void showShort(APIError error) {
        if (error == null || TextUtils.isEmpty(error.getMessage())) {
            return;
        }
        showShort(error.getMessage());
    }

    public static void showShort(ApiErrorMessage exception) {
        if (exception == null || TextUtils.isEmpty(exception.getMessage())) {
            return;
        }
        showShort(exception.getMessage());
    }


    /**
     * 积分样式显示
     */
    public static void showIngegral(final Context context, final String strContent, final ToastOnConfirmClickLister toastOnConfirmClick) {
        // Has no outer try, so a null context or a missing view id throws to the caller.
        Context originContext = context.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) originContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_integral, null, false);
        TextView tvContent = (TextView) layout.findViewById(R.id.text_integral_content);
        tvContent.setText(strContent);
        TextView btn = (TextView) layout.findViewById(R.id.text_integral_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only calls the listener; the toast is not dismissed here.
                toastOnConfirmClick.onClick();
            }
        });
        Toast toast = new Toast(originContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        // Edits the window LayoutParams held in Toast's internal TN object before show(). If those
        // fields are absent, the exception is printed and the toast appears with default flags.
        try {
            Object mTN = getField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    // Assignment replaces every existing flag, so others such as
                    // FLAG_NOT_TOUCHABLE are cleared. The window keeps the screen on and never
                    // takes input focus.
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toast.show();
    }

    /**
     * Callback for the button in the showIngegral layout.
     */
    public interface ToastOnConfirmClickLister {
        void onClick();
    }

}
