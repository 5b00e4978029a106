/*
 * A custom top bar that inflates its own layout and passes taps on its search area to a listener
 * set by the owning screen. Each constructor inflates and binds, so the click wiring exists before
 * any listener is set. A tap with no listener set only makes the disable call.
 */
package com.lorvevia.ergedd.ui.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.Utility;

public class BMainTopBar extends RelativeLayout {

    public View.OnClickListener onSearchClickListener;

    public String pv;

    public BMainTopBar(Context context) {
        super(context);
        this.initView();
    }

    public BMainTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public BMainTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    /**
     * The layout has to be inflated before binding, because binding looks up search_container
     * among the children that inflate adds to this view.
     */
    public final void initView(){
        LayoutInflater.from(this.getContext()).inflate(R.layout.bview_main_top_bar, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.search_container)
    public void onSearchClcik(View view) {
        Utility.disableFor1Second(view);
        if (onSearchClickListener != null) {
            onSearchClickListener.onClick(view);
        }
    }

    public void setOnSearchClickListener(View.OnClickListener listener) {
        onSearchClickListener = listener;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }
}
