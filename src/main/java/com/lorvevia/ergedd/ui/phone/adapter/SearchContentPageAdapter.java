/*
 * Serves a fixed list of fragments to a ViewPager by position.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the tab fragments of the search result and book detail views.
 */
public class SearchContentPageAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;

    public SearchContentPageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the selected page and keeps the
        // others at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager never asks getItem for a position.
        return fragments == null ? 0 : fragments.size();
    }
}
