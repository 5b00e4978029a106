/*
 * Hosts the audio side of the profile screen: a view pager holding a single untitled
 * ProfileDownloadFragment page. That page receives this class's TAG under the key
 * PARAMS_AUDIO_OR_VIDEO, and the value marks it as audio. refresh is passed on to the page, and
 * the fragment unregisters from the default EventBus when its view is destroyed.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.view.SupportViewPagerFixed;

/**
 * 个人音频
 */
public class ProfileAudioFragment extends UIBaseFragment {
    /**
     * Used as the audio marker in page arguments; ProfileFavouriteFragment compares against this
     * exact value to pick its audio adapter.
     */
    public static final String TAG = ProfileAudioFragment.class.getSimpleName();

    private com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter pagerAdapter;
    private SupportViewPagerFixed viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView();
        setupPages();
        bindAdapter();
        return view;
    }

    private View inflateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_mine_audio, null);
        viewPager = (SupportViewPagerFixed) view.findViewById(R.id.pager_mine_audio_container);
        return view;
    }

    private void setupPages() {
        com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.Creator creator = com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.with(context);
        Bundle params = new Bundle();
        params.putString("PARAMS_AUDIO_OR_VIDEO", TAG);
        creator.add(com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem.of("", ProfileDownloadFragment.class, params));

        // The child fragment manager ties the page fragment to this fragment's lifecycle rather
        // than to the activity's.
        pagerAdapter = new com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
    }

    private void bindAdapter() {
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void refresh() {
        Fragment _fragment = null;
        // Forwards refresh to each page that exists and is a UIBaseFragment; null pages are
        // skipped.
        for (int index = 0; index < pagerAdapter.getCount(); index++) {
            _fragment = pagerAdapter.getPage(index);
            if (_fragment != null && _fragment instanceof UIBaseFragment) {
                ((UIBaseFragment) _fragment).refresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters this fragment from the default bus before the base class tears down the
        // view.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
