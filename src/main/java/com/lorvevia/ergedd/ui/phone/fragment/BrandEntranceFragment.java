/*
 * Loads the list of brand entrances from the config API and shows it in a three-column grid.
 * onCreateView binds the views with ButterKnife, creates the adapter and starts the request in
 * that order, because the callbacks write to the adapter and views. On success the entries are
 * sorted by their natural order before display. An empty result or a failure hides the progress
 * bar and shows the error image instead. As a page statistics listener, it reports its level-one
 * source and a description string.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.BrandEntranceItem;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.adapter.BrandEntranceAdapter;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BrandEntranceFragment extends UIBaseFragment implements UIBaseFragment.PageStatisListener {
    @BindView(R.id.rv_songlist_fragment_lists)
    RecyclerView recyclerView;
    @BindView(R.id.pbar_network_error_loading)
    ProgressBar mLoadingBar;
    @BindView(R.id.img_network_error_default)
    ImageView mEmptyImage;

    public GridLayoutManager layoutManager;
    public BrandEntranceAdapter adapter;

    /**
     * This value is not read by this class.
     */
    public String entranceKey = "brand.entrance";

    @Override
    public void setReportLevel1() {
        // Sets the level-one statistics source to the Level1.vh value each time the base fragment
        // asks for it.
        SourceManager.getInstance().getReport().setL1(StatisBusiness.Level1.vh.toString());
    }

    public final void loadBrandEntrances() {
        RetrofitAdapter.getInstance().create(ConfigAPI.class)
                .getBrandEntrances(String.valueOf(Utility.getSensitiveStatus()))
                .enqueue(new BaseApiListener<BrandEntranceItem[]>() {
                    @Override
                    public void onApiSuccess(BrandEntranceItem[] data) {
                        mLoadingBar.setVisibility(View.GONE);
                        if (data != null && data.length > 0) {
                            List<BrandEntranceItem> entrances = new ArrayList<>();
                            // Copied into an ArrayList because Collections.sort needs a list that
                            // can be modified, and it relies on BrandEntranceItem being
                            // Comparable.
                            entrances.addAll(Arrays.asList(data));

                            Collections.sort(entrances);
                            adapter.setData(entrances);
                        } else {
                            mEmptyImage.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage ex) {
                        mLoadingBar.setVisibility(View.GONE);
                        mEmptyImage.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment as its own statistics listener before the view is built.
        setListener(this);
        View view = inflater.inflate(R.layout.fragment_brand_entrance, null);
        // Binding must come before initData, which uses recyclerView. initData must come before
        // the request, whose callback calls adapter.setData.
        ButterKnife.bind(this, view);
        initData();
        loadBrandEntrances();
        return view;
    }

    public final void initData() {
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BrandEntranceAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_desc_friend);
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserVisibleHint();
    }
}
