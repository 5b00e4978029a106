/*
 * Builds each pager tab by hand instead of inflating a layout: a horizontal, centered row that
 * holds an empty image and the page's title, returned to SmartTabLayout for every position.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.lorvevia.ergedd.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Tab of the video/audio pagers of the "mine" and download history pages: an icon
 * (iv_tab_image, set by the page) before the page title (tv_tab_title).
 */
public class ProfileTabProvider implements SmartTabLayout.TabProvider {

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        LinearLayout tab = new LinearLayout(container.getContext());
        tab.setOrientation(LinearLayout.HORIZONTAL);
        tab.setGravity(Gravity.CENTER);
        // The width wraps the icon and title while the height fills the tab strip, so the row's
        // centering places them in its middle.
        tab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(container.getContext());
        // The fixed ids are how the page later finds the icon and title inside the returned tab.
        image.setId(R.id.iv_tab_image);
        tab.addView(image);
        TextView title = new TextView(container.getContext());
        title.setId(R.id.tv_tab_title);
        title.setText(adapter.getPageTitle(position));
        tab.addView(title);
        return tab;
    }
}
