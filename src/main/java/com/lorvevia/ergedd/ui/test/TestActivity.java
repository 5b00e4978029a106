/*
 * A test screen that inflates its layout when created, puts one fixed drawable into gifView on any
 * click, and can hand two drawable resources to ImageDisplayer.loadGif to show in that same view.
 */
package com.lorvevia.ergedd.ui.test;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;

public class TestActivity extends UIBaseActivity implements View.OnClickListener {

    /**
     * Public and set from outside this class; onClick and showGif both dereference it, so it has
     * to be assigned before either one runs.
     */
    public ImageView gifView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_layout);
    }

    @Override
    public void onClick(View v) {
        gifView.setImageResource(R.drawable.coin_enter_icon_yellow_unchange);
    }

    public final void showGif() {
        ImageDisplayer.loadGif(this, R.drawable.icon_bbk_first_anim_no_conve,
                R.drawable.icon_bbk_second_anim_no_conve, gifView);
    }
}
