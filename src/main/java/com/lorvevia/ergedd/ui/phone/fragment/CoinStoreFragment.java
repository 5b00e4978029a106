/*
 * Shows a goods store in two two-column grids, a regular list and a gift list. On creation it
 * binds the views, builds both grids, then requests tab 1 with a nonce, user id and device id that
 * are signed first. The response picks one of three states: goods, the empty view or the network
 * error. Taps are routed by goods type: type 0 opens a web page carrying the user id and the
 * stored goodsId, types 4 (regular) and 6 (gift) go to AdClickManager, and other types show an
 * error toast. Regular-list taps must first pass an UnlockDialog.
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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.lorvevia.ergedd.ui.phone.adapter.IntegralExchangeVipAdapter;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.SpaceItemDecoration;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.ads.AdClickManager;
import com.lorvevia.ergedd.view.dialog.TaoBaoStoreDialog;

import java.util.List;
import java.util.TreeMap;

import v1.AppContextHolder;
import common.AppSettings;
import v1.BuildFlags;
import app.statistics.AppConfig2;

public class CoinStoreFragment extends UIBaseFragment {
    private LinearLayoutManager layoutManager;
    private IntegralExchangeAdapter adapter;
    private IntegralExchangeVipAdapter vipAdapter;
    private RecyclerView recycler, vipRecycler;
    private RelativeLayout content, vipContent;
    private LinearLayout emptyView;

    private TextView vipWarnText;
    private TextView warnText;
    private ImageView errorImage;
    private TextView errorTitle;
    private ProgressBar loadingBar;
    private ScrollView scrollView;
    /**
     * Gift goods from the latest successful response. It is replaced on each load and is null or
     * empty when the server sends none.
     */
    private List<NewStoreList.GoodsListBean> giftList;
    /**
     * Set to true by the success callbacks of both adapters.
     */
    boolean dirty = false;
    boolean flag = false;
    String extraText = "";
    private int source = 2;
    public static String storeTag = "coin_store";
    private String sourceName = "CoinStore";
    /**
     * Holds the adapter position last reported by onItemClick or onItemSelected, not a server
     * goods id. openWelfarePage sends it as goods_id, and it stays 0 until an item reports.
     */
    private int goodsId = 0;

    @Override
    public String getDes() {
        return getResources().getString(R.string.subpage_shop);
    }


    private void initData() {
        loadStoreData();
    }

    private void submitList(List<NewStoreList.GoodsListBean> pagedList) {
        adapter.appendGoods(pagedList);
    }

    public int getGoodsId() {
        return this.goodsId;
    }

    /**
     * Builds the URL from the formatted welfare base. BuildFlags.WELFARE_URL_HAS_QUERY picks '&'
     * when set and '?' otherwise. Example: uid u1 and goodsId 3 with the flag off give
     * base?uid=u1&goods_id=3. The flag parameter is passed on to WebActivity unchanged.
     */
    public void openWelfarePage(boolean flag) {
        User user = User.getCurrent();
        // An empty uid is sent when no user is signed in.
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
        WebActivity.start(mActivity, buf.toString(), "", source, flag, storeTag, isPiggyBankSource);
    }



    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout_* attributes are not
        // applied. Views are bound here before initRecyclers and initData use them.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_coin_store, null);
        vipWarnText = view.findViewById(R.id.integral_store_warn_vip);
        vipRecycler = view.findViewById(R.id.integral_store_recyclerview_vip);
        vipContent = view.findViewById(R.id.integral_store_content_vip);

        warnText = view.findViewById(R.id.integral_store_warn);
        recycler = view.findViewById(R.id.integral_store_recyclerview);
        content = view.findViewById(R.id.integral_store_content);

        errorImage = view.findViewById(R.id.img_network_error_default);
        errorTitle = view.findViewById(R.id.network_error_title);
        loadingBar = view.findViewById(R.id.pbar_network_error_loading);
        scrollView = view.findViewById(R.id.coin_scrol_view);
        emptyView = view.findViewById(R.id.empty_view);

        // The adapters must exist before initData, since the response handler calls replaceGoods
        // and setDatas on them.
        initRecyclers();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(vipAdapter != null){
            vipAdapter.onRefresh();
        }
        if (adapter != null){
            adapter.onDataEmpty();
        }
    }

    /**
     * Error state: hides the scroll view and the empty view, shows the error image and title, and
     * hides the loading bar together with its parent container.
     */
    private void showError() {
        scrollView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorImage.setVisibility(View.VISIBLE);
        errorTitle.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
    }

    private void initRecyclers() {
        recycler.setHasFixedSize(true);
        // Two columns per row. The gift grid below is set up the same way.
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
                // Regular-list exchange taps first show a parent-confirmation UnlockDialog. Both
                // its confirm callback and its skip path end in onGoodsClick with the same id and
                // type.
                new UnlockDialog(getContext(), "请确认您是家长", "", view -> {
                    onGoodsClick(goodsId, goodsType);
                }, new UnlockDialog.OnSkipListener() {
                    @Override
                    public void onSkip() {
                        onGoodsClick(goodsId, goodsType);
                    }

                    @Override
                    public void onDialogShow() {
                    }
                });
            }

            @Override
            public void exchangeGoods(String 当前品牌ID, int 当前品牌类型) {

            }

            // Receives a position, which is stored as goodsId for a later welfare page.
            @Override
            public void onItemClick(int positiom) {
                setGoodsId(positiom);
            }

        }, storeTag);
        recycler.addItemDecoration(new SpaceItemDecoration(0, 10));
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);


        vipRecycler.setHasFixedSize(true);
        GridLayoutManager layoutManagerVip = new GridLayoutManager(mActivity, 2);
        vipRecycler.setLayoutManager(layoutManagerVip);
        vipAdapter = new IntegralExchangeVipAdapter(mActivity, new IntegralExchangeVipAdapter.StoreActionListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String goodsId) {
                dirty = true;
            }
        }, new IntegralExchangeVipAdapter.ExchangeCallback() {
            @Override
            public void onExchange(String id, int type) {

            }

            @Override
            public void onItemSelected(int positiom) {
                setGoodsId(positiom);
            }

            // Gift-list taps skip the UnlockDialog. Type 0 opens the welfare page, type 6 goes
            // straight to AdClickManager, and any other type shows the store error toast.
            @Override
            public void onItemClick(String id, int type) {
                if (type == 0) {
                    openWelfarePage(false);
                } else if (type == 6) {
                    AdClickManager.getInstance().dealCustomStore(getContext(), type, id, sourceName, null);
                } else {
                    ToastUtils.showLong(R.string.store_error_dialog);
                }
            }
        }, storeTag);
        vipRecycler.addItemDecoration(new SpaceItemDecoration(0, 10));
        vipRecycler.setAdapter(vipAdapter);
        vipRecycler.setNestedScrollingEnabled(false);

    }

    /**
     * Requests tab 1. The params sit in a TreeMap, so getSignString sees them in key order (did,
     * rand_str, tab, uid). The same nonce, uid, device id and tab are then passed to the call, so
     * they must match what was signed.
     */
    public void loadStoreData() {
        String nonce = Utility.getRandomParam();
        User user = User.getCurrent();
        String deviceId = AppSettings.getInstance(mActivity).getDeviceId();
        // With no device id, nothing is requested and the error state is shown.
        if (TextUtils.isEmpty(deviceId)) {
            showError();
            return;
        }
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }
        int tab = 1;
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("rand_str", nonce);
        params.put("uid", uid);
        params.put("did", deviceId);
        params.put("tab", tab);
        String signSign = Utility.getSignString(getContext(), params);

        // Integer.parseInt throws NumberFormatException if the device id is not a decimal number
        // within int range.
        RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class).getIntegralStore3List(nonce, signSign, uid, Integer.parseInt(deviceId), tab).enqueue(new BaseApiListener<NewStoreList>() {
            @Override
            public void onApiSuccess(NewStoreList response) {
                // A null or empty goods list shows the empty view, and any gifts in the same
                // response are then not shown.
                if (response.getGoods_list() == null || response.getGoods_list().size() == 0) {
                    showEmptyView();
                } else {
                    List<NewStoreList.GoodsListBean> commonList = response.getGoods_list();
                    giftList = response.getGift_list();
                    // Null or empty gifts hide the gift header and grid. Otherwise the gifts are
                    // filled in before showGoods runs.
                    if (giftList == null || giftList.size() == 0) {
                        vipWarnText.setVisibility(View.GONE);
                        vipContent.setVisibility(View.GONE);
                    } else {
                        if (giftList.size() == 0) {
                            for (int i = 0; i < commonList.size(); i++) {
                                if (TextUtils.isEmpty(giftList.get(i).getClick_url())) {
                                    giftList.remove(i);
                                    i--;
                                }
                            }
                        }
                        showVipGoods(giftList);
                        vipWarnText.setVisibility(View.VISIBLE);
                        vipContent.setVisibility(View.VISIBLE);
                    }
                    showGoods(commonList);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                showError();
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    Toast.makeText(AppContextHolder.getAppContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Redraws both grids from the data the adapters already hold, without a new request.
     */
    public void refreshAdapters() {
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        if(vipAdapter != null){
            vipAdapter.notifyDataSetChanged();
        }
    }


    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Empty state: of the status views, only the empty view remains visible.
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * Replaces the regular list contents. scrollView visibility is left unchanged here.
     */
    private void showGoods(List<NewStoreList.GoodsListBean> datas) {
        adapter.replaceGoods(datas);
        emptyView.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
    }

    private void showVipGoods(List<NewStoreList.GoodsListBean> datas) {
        vipAdapter.setDatas(datas);
        emptyView.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        ((View) loadingBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * For type 4, the notice dialog appears only on the first such tap. The shown flag is saved
     * before the dialog opens, so even if the user disagrees, later taps skip the dialog and go
     * straight to dealCustomStore.
     */
    private void onGoodsClick(String id, int type) {
        if (type == 0) {
            openWelfarePage(false);
        } else if (type == 4) {
            // the TaoBao notice dialog is shown only once
            if (!AppSettings.getInstance(getContext()).isTaoBaoDialogShown()) {
                AppSettings.getInstance(getContext()).setTaoBaoDialogShown(true);
                TaoBaoStoreDialog dialog = new TaoBaoStoreDialog(mActivity, new TaoBaoStoreDialog.OnButtonClickListener() {
                    @Override
                    public void onAgree() {
                        AdClickManager.getInstance().dealCustomStore(getContext(), type, id, sourceName, null);
                    }

                    @Override
                    public void onDisagree() {

                    }
                });
                dialog.show();

            } else {
                AdClickManager.getInstance().dealCustomStore(getContext(), type, id, sourceName, null);
            }
        } else {
            ToastUtils.showLong(R.string.store_error_dialog);
        }
    }
}
