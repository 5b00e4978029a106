/*
 * Shows the points history as two swipeable tabs: points earned (GetIntegralFragment) and points
 * spent (ExpendIntegralFragment).
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.fragment.ExpendIntegralFragment;
import com.lorvevia.ergedd.ui.phone.fragment.GetIntegralFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * The points detail: two tabs, the points earned and the points spent.
 */
public class IntegralDetailActivity extends UIBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        findViewById(R.id.integral_detail_back).setOnClickListener((View v) -> finish());
        ViewPager pager = findViewById(R.id.integral_detail_pager);
        SmartTabLayout tabs = findViewById(R.id.integral_detail_tab);
        // Tab order follows the add calls: 获得 is page 0 and 消耗 is page 1.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add("获得", GetIntegralFragment.class)
                        .add("消耗", ExpendIntegralFragment.class)
                        .create());
        pager.setAdapter(adapter);
        // Called after setAdapter, because the tab strip builds its tabs from the pager's adapter.
        tabs.setViewPager(pager);
    }

    @Override
    public String pageName() {
        return "integral.detail";
    }
}
