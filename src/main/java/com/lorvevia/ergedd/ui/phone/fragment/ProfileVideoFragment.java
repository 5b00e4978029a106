package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.view.SupportViewPagerFixed;

/**
 * 个人视频
 */
public class ProfileVideoFragment extends UIBaseFragment {
    public static final String TAG = ProfileVideoFragment.class.getSimpleName();

    private com.ogaclejapan.smarttablayout.a.a.b_2 pagerAdapter;
    private SupportViewPagerFixed viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView();
        setupPages();
        bindAdapter();
        return view;
    }

    private View inflateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_mine_video, null);
        de.greenrobot.event.c.a().a(this);
        viewPager = (SupportViewPagerFixed) view.findViewById(R.id.pager_mine_video_container);
        return view;
    }

    private void setupPages() {
        com.ogaclejapan.smarttablayout.a.a.c.a_2 creator = com.ogaclejapan.smarttablayout.a.a.c.a(context);
        Bundle params = new Bundle();
        params.putString("PARAMS_AUDIO_OR_VIDEO", TAG);
        creator.a(com.ogaclejapan.smarttablayout.a.a.a_2.a("", ProfileDownloadFragment.class, params));
        pagerAdapter = new com.ogaclejapan.smarttablayout.a.a.b_2(k().e(), creator.a());
    }

    private void bindAdapter() {
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void refresh() {
        Fragment _fragment = null;
        for (int index = 0; index < pagerAdapter.b(); index++) {
            _fragment = pagerAdapter.e(index);
            if (_fragment != null && _fragment instanceof UIBaseFragment) {
                ((UIBaseFragment) _fragment).refresh();
            }
        }
    }

    @Override
    public void u() {
        de.greenrobot.event.c.a().c(this);
        super.u();
    }
}
