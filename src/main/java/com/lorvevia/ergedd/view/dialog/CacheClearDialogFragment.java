/*
 * Bottom-sheet dialog, built in code, with a clear button and a cancel button stacked around a
 * thin divider. Cancel just dismisses. Clear dismisses and then calls
 * CacheClearListener.claerCache, but does nothing at all when no listener was set. The window is
 * pinned to the bottom at full width with a fixed scaled height of 260.
 */
package com.lorvevia.ergedd.view.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.EyeModeUtil;

public class CacheClearDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Zero decor padding lets the MATCH_PARENT width reach the window edges, with no inset around
     * the sheet background.
     */
    private void setDialogStyle() {
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.CacheClearDialogAnimStyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = resolution.convertValue(260);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * The ids set on the buttons in onCreateView let this switch tell the two apart. Other ids are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cache_dialog_cacle_button:
                dismiss();
                break;
            case R.id.cache_dialog_clear_button:
                // With no listener, a clear tap is ignored and the dialog stays open.
                if (listener != null) {
                    dismiss();
                    listener.claerCache();
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setDialogStyle();
        LinearLayout clearRootLayout = new LinearLayout(getContext());
        clearRootLayout.setOrientation(LinearLayout.VERTICAL);
        clearRootLayout.setBackgroundResource(R.drawable.clear_cache_dialog_bg);
        // Fills the 260-unit window, and the two buttons share its height.
        clearRootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView mClearButton = new TextView(getContext());
        mClearButton.setId(R.id.cache_dialog_clear_button);
        mClearButton.setTextColor(Color.parseColor("#FF8080"));
        mClearButton.setTextSize(resolution.convertSpValue(43));
        mClearButton.setText(getString(R.string.clear_cache_dialog_affirm_title));
        mClearButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams mClearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both buttons have weight 1, so the height left after the 2-unit divider splits evenly
        // between them.
        mClearParams.weight = 1;
        mClearButton.setLayoutParams(mClearParams);
        clearRootLayout.addView(mClearButton);

        // Divider line, 2 scaled units high, in light grey.
        ImageView mView = new ImageView(getContext());
        mView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolution.convertValue(2)));
        clearRootLayout.addView(mView);

        TextView mCancleButton = new TextView(getContext());
        mCancleButton.setId(R.id.cache_dialog_cacle_button);
        mCancleButton.setTextColor(Color.parseColor("#666666"));
        mCancleButton.setTextSize(resolution.convertSpValue(43));
        mCancleButton.setText(getString(R.string.clear_cache_dialog_cancle_title));
        mCancleButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams mCancleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCancleParams.weight = 1;
        mCancleButton.setLayoutParams(mCancleParams);
        clearRootLayout.addView(mCancleButton);

        mClearButton.setOnClickListener(this);
        mCancleButton.setOnClickListener(this);

        EyeModeUtil.getInstance().checkEyeMode(clearRootLayout);
        return clearRootLayout;
    }

    /**
     * Set through setCacheListener and may stay null, which onClick checks.
     */
    private CacheClearListener listener;

    public void setCacheListener(CacheClearListener listener) {
        this.listener = listener;
    }

    public interface CacheClearListener {
        void claerCache();
    }
}
