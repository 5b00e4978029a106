/*
 * Provides a floating magnet view that shows a text line and a close icon, by default from the
 * deeplink float layout. Taps on the icon are forwarded to an optional CloseListener.
 */
package com.lorvevia.ergedd.view.floatingview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.lorvevia.ergedd.R;

public class EnFloatingView extends FloatingMagnetView {

    private CloseListener closeListener;
    private TextView content;
    private ImageView closeImage;


    public EnFloatingView(@NonNull Context context) {
        this(context, R.layout.view_float_deeplink);
    }

    public CloseListener getCloseListener() {
        return closeListener;
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the icon also gives up its layout space.
     */
    public void setCloseImage(boolean isShow) {
        if (isShow) {
            closeImage.setVisibility(View.VISIBLE);
        } else {
            closeImage.setVisibility(View.GONE);
        }
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * The layout passed in must contain views with the deeplink_folat_text and
     * deeplink_folat_close_icon ids, or the later calls on content and closeImage will fail.
     */
    public EnFloatingView(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, null);
        inflate(context, layoutId, this);
        content = findViewById(R.id.deeplink_folat_text);
        closeImage = findViewById(R.id.deeplink_folat_close_icon);
        closeImage.setOnClickListener(v -> {
            // The listener is read at click time, so setCloseListener works after construction,
            // and with no listener a tap does nothing.
            if (null != closeListener) {
                closeListener.onClose();
            }
        });

    }


    public void setContent(String c) {
        content.setText(c);
    }

    public interface CloseListener {
        void onClose();
    }

}
