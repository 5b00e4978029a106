/*
 * Shows a single two-column goods grid for the wish tab. On creation it binds the views, builds
 * the grid, and requests tab 3 with a nonce, user id and device id that are signed first. The
 * response shows the goods, the empty view or the network error state. Taps go through no parent
 * gate: type 0 opens a web page with the user id and the last selected position, type 4 goes to
 * AdClickManager after a one-time notice dialog, and other types show an error toast.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.IntegralAPI;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.data.NewStoreList;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.adapter.IntegralExchangeAdapter;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.SpaceItemDecoration;
import com.lorvevia.ergedd.view.ads.AdClickManager;
import com.lorvevia.ergedd.view.dialog.TaoBaoStoreDialog;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import v1.AppContextHolder;
import common.AppSettings;
import v1.BuildFlags;
import app.statistics.AppConfig2;

public class CoinWishFragment extends UIBaseFragment {
    private IntegralExchangeAdapter adapter;
    private RecyclerView recycler;
    private RelativeLayout content;
    private LinearLayout emptyView;
    private TextView warnText;
    private ImageView errorImage;
    private TextView errorTitle;
    private ProgressBar loadingBar;
    private ScrollView scrollView;
    boolean dirty = false;
    boolean flag = false;
    String extraText = "";
    private boolean flagB = false;
    private int source = 2;
    public static String wishTag = "coin_wish";
    /**
     * Holds the last position reported by onItemClick and is sent as goods_id by openWelfarePage.
     * It starts at 0.
     */
    private int goodsId = 0;
    private String sourceName = "CoinWish";
    @Override
    public String getDes() {
        return getResources().getString(R.string.subpage_wish);
    }

    private void submitGoods(List<NewStoreList.GoodsListBean> pagedList) {
        adapter.appendGoods(pagedList);
    }

    public int getGoodsId() {
        return this.goodsId;
    }

    /**
     * Uses the same URL scheme as the store page. Example: uid u1 and goodsId 2 with
     * BuildFlags.WELFARE_URL_HAS_QUERY off give base?uid=u1&goods_id=2. It passes wishTag instead
     * of the store tag.
     */
    public void openWelfarePage(boolean flag) {
        User user = User.getCurrent();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }
        String goodsId = "" + getGoodsId();
        String extraUrl = Utility.formatWelfareUrl(AppConfig2.WELFARE_URL);
        StringBuffer buf = new StringBuffer(extraUrl);
        if (BuildFlags.WELFARE_URL_HAS_QUERY) {
            buf.append("&");
        }else {
            buf.append("?");
        }
        buf.append("uid=")
                .append(uid)
                .append("&")
                .append("goods_id=")
                .append(goodsId);
        // Needs fragment arguments to be set, because getArguments() is dereferenced directly.
        boolean isPiggyBankSource = getArguments().getBoolean("PIGGY_BANK_SOURCE", false);
        WebActivity.start(mActivity, buf.toString(), "", source, flag, wishTag, isPiggyBankSource);
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout_* attributes are not
        // applied.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_coin_wish, null);

        content = view.findViewById(R.id.integral_exchange_content);
        errorImage = view.findViewById(R.id.img_network_error_default);
        errorTitle = view.findViewById(R.id.network_error_title);
        loadingBar = view.findViewById(R.id.pbar_network_error_loading);
        recycler = view.findViewById(R.id.integral_exchange_recyclerview);
        scrollView = view.findViewById(R.id.coin_exchange_scroll);
        emptyView = view.findViewById(R.id.empty_view);

        // The grid must be built before loadWishData, whose success handler calls replaceGoods on
        // the adapter.
        initRecycler();
        loadWishData();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null){
            adapter.onDataEmpty();
        }
    }

    /**
     * Stores the ids as a list of single-entry maps keyed goodId, under the Hawk key goodsIdList.
     * For example, ids 7 and 9 become [{goodId=7},{goodId=9}]. Any exception, including one from a
     * null list, is printed and the save is dropped.
     */
    private void saveGoodsIds(List<NewStoreList.GoodsListBean> datas) {
        List<Map<String, String>> dataList = new ArrayList<>();
        try {
            for (int i = 0; i < datas.size(); i++) {
                int id = datas.get(i).getId();
                Map<String, String> map = new HashMap<>();
                map.put("goodId", id + "");
                dataList.add(map);
            }
            Hawk.put("goodsIdList", dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Error state: hides the scroll view and the empty view, shows the error image and title, and
     * hides the loading bar with its parent.
     */
    private void showErrorView(){
        scrollView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        errorTitle.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
    }

    private void initRecycler() {
        recycler.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        recycler.setLayoutManager(layoutManager);
        adapter = new IntegralExchangeAdapter(mActivity, new IntegralExchangeAdapter.ExchangeCallback() {
            @Override
            public void onSuccess(String msg) {
                dirty = true;
            }

            @Override
            public void onCancel() {

            }
        }, new IntegralExchangeAdapter.ExchangeListener() {
            @Override
            public void exchangeStoreGoods(String goodsId, int goodsType) {
                if (goodsType == 0) {
                    openWelfarePage(false);
                } else if (goodsType == 4) {
                    // the TaoBao notice dialog is shown only once
                    if (!AppSettings.getInstance(getContext()).isTaoBaoDialogShown()) {
                        AppSettings.getInstance(getContext()).setTaoBaoDialogShown(true);
                        TaoBaoStoreDialog dialog = new TaoBaoStoreDialog(mActivity, new TaoBaoStoreDialog.OnButtonClickListener() {
                            @Override
                            public void onAgree() {
                                AdClickManager.getInstance().dealCustomStore(getContext(), goodsType, goodsId, sourceName, null);
                            }

                            @Override
                            public void onDisagree() {

                            }
                        });
                        dialog.show();

                    } else {
                        AdClickManager.getInstance().dealCustomAd(getContext(), goodsType, goodsId, null, sourceName, null);
                    }
                } else {
                    ToastUtils.showLong(R.string.store_error_dialog);
                }
            }

            @Override
            public void exchangeGoods(String 当前品牌ID, int 当前品牌类型) {

            }

            // Receives a position, which is stored as goodsId for a later welfare page.
            @Override
            public void onItemClick(int positiom) {
                setGoodsId(positiom);
            }

        }, wishTag);
        recycler.addItemDecoration(new SpaceItemDecoration(0, 10));
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
    }

    /**
     * Tab 3 is written into both the signed params and the request arguments. Changing one without
     * the other makes the request disagree with its signature.
     */
    public void loadWishData() {
        String nonce = Utility.getRandomParam();
        User user = User.getCurrent();
        String deviceId = AppSettings.getInstance(mActivity).getDeviceId();
        // With no device id, nothing is requested and the error state is shown.
        if (TextUtils.isEmpty(deviceId)) {
            showErrorView();
            return;
        }
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("rand_str", nonce);
        params.put("uid", uid);
        params.put("did", deviceId);
        params.put("tab", 3);
        String signSign = Utility.getSignString(getContext(), params);

        // Integer.parseInt throws NumberFormatException if the device id is not a decimal number
        // within int range.
        RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class).getIntegralStore3List(nonce, signSign,uid, Integer.parseInt(deviceId), 3).enqueue(new BaseApiListener<NewStoreList>() {
            @Override
            public void onApiSuccess(NewStoreList response) {
                // Only a non-null, non-empty goods list reaches the grid. Anything else shows the
                // empty view.
                if(response.getGoods_list()!=null&&response.getGoods_list().size()!=0){
                    List<NewStoreList.GoodsListBean> commonGoodsList = response.getGoods_list();
                    showGoodsList(commonGoodsList);
                }else{
                    showEmptyView();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // Failure shows the error state. It toasts the server message only when one is
                // present.
                showErrorView();
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    Toast.makeText(AppContextHolder.getAppContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Redraws the grid from the data the adapter already holds, without a new request.
     */
    public void refreshAdapter() {
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * Replaces the grid contents. scrollView visibility is left unchanged here.
     */
    private void showGoodsList(List<NewStoreList.GoodsListBean> datas) {
        adapter.replaceGoods(datas);
        emptyView.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
    }
}
