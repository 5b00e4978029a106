/*
 * Routes clicks on four child controls of a short-video page (head, like, comment, share) to one
 * OnVideoControllerListener. The click handlers are wired in onFinishInflate, once the layout's
 * children exist, and onClick maps the clicked id to the matching listener method.
 */
package com.lorvevia.ergedd.ui.phone.tiok;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvevia.ergedd.R;

/**
 * The controls beside a short video: author head, like, comment and share. Its children come from
 * the page layout.
 */
public class ControllerView extends RelativeLayout implements View.OnClickListener {
    private OnVideoControllerListener listener;

    public ControllerView(Context context) {
        super(context);
    }

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A child missing from the layout is skipped rather than failing, so a layout may leave
        // out any of the four controls.
        int[] ids = {R.id.iv_head, R.id.iv_like, R.id.iv_comment, R.id.iv_share};
        for (int id : ids) {
            View child = findViewById(id);
            if (child != null) {
                child.setOnClickListener(this);
            }
        }
    }

    public void setListener(OnVideoControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before setListener, or after it is given null, are dropped.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_head) {
            listener.onHeadClick();
        } else if (id == R.id.iv_like) {
            listener.onLikeClick();
        } else if (id == R.id.iv_comment) {
            listener.onCommentClick();
        } else if (id == R.id.iv_share) {
            listener.onShareClick();
        }
    }
}
