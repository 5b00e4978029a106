/*
 * Builds the audio home tab: inflates a layout with a top bar and a content container, wires the
 * bar's search and coin buttons, and places the audio collection page in the container as a child
 * fragment. Coin state can arrive before the view exists: setCoinResult stores it and onCreateView
 * renders it, while renderCoinIcon draws only once the bar is present. flushData is passed on to
 * the child page.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.CoinResult;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.activity.CoinPigActivity;
import com.lorvevia.ergedd.ui.phone.activity.SearchVideoActivity;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.view.MainTopBar;

/**
 * The audio tab of home: the top bar (search and the coin pig) over the audio home page
 * (NewAudioCollectionFragmentV2).
 */
public class NewAudioFragment extends UIBaseFragment {
    /**
     * Page name used for the top bar's page view, the search click event and getDes.
     */
    public static final String PAGE_NAME = "audio.home";
    /**
     * Colour set of the top bar's coin icon on this tab.
     */
    private static final int TOP_BAR_TYPE = 1;
    /**
     * Request code of the coin pig screen started from the coin icon.
     */
    private static final int COIN_PIG_REQUEST = 20001;

    private MainTopBar topBar;
    private CoinResult coinResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_new, container, false);
        topBar = view.findViewById(R.id.main_top_bar);
        topBar.setOnSearchClickListener(v -> onSearchClick());
        topBar.setOnCoinClickListener(v -> onCoinClick());
        topBar.setPv(PAGE_NAME);
        // Draws the coin result stored by setCoinResult, if any, now that the bar exists.
        renderCoinIcon(coinResult);
        // After recreation the child manager restores the earlier content fragment, so a new one
        // is added only when none is present, which avoids two stacked copies.
        if (getChildFragmentManager().findFragmentById(R.id.audio_content) == null) {
            // commitAllowingStateLoss keeps the commit from throwing when the state has already
            // been saved.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.audio_content, new NewAudioCollectionFragmentV2())
                    .commitAllowingStateLoss();
        }
        return view;
    }

    private void onSearchClick() {
        TrackUtil.trackEvent(PAGE_NAME, "search.click");
        SearchVideoActivity.launch(mActivity);
    }

    private void onCoinClick() {
        // This event is logged under "main", not under PAGE_NAME.
        TrackUtil.trackEvent("main", "coin.icon.click");
        startActivityForResult(new Intent(mActivity, CoinPigActivity.class), COIN_PIG_REQUEST);
    }

    public void setCoinResult(CoinResult coinResult) {
        this.coinResult = coinResult;
    }

    /**
     * Does nothing before onCreateView and does not store its argument; a result that must show
     * once the view is created has to go through setCoinResult.
     */
    public void renderCoinIcon(CoinResult coinResult) {
        if (topBar != null) {
            topBar.setIcon(TOP_BAR_TYPE, coinResult);
            topBar.render();
        }
    }

    @Override
    public void flushData() {
        // getChildFragmentManager throws while the fragment is not attached, so a tab that is not
        // added skips the forward.
        Fragment content = isAdded() ? getChildFragmentManager().findFragmentById(R.id.audio_content) : null;
        if (content instanceof UIBaseFragment) {
            ((UIBaseFragment) content).flushData();
        }
    }

    @Override
    public String getDes() {
        return PAGE_NAME;
    }
}
