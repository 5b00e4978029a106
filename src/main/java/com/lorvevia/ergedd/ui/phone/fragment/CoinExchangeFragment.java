/*
 * Shows a coin-exchange store as two two-column grids, one for VIP goods and one for normal goods,
 * plus error and empty states. onCreateView binds the views, then calls initAdapters, and only
 * then calls loadStoreGoods, because the load callbacks fill the adapters that initAdapters
 * creates. The store request returns one goods list, which is split by category into the two
 * grids. An exchange tap refreshes the login token and then opens a web page whose URL carries the
 * goods id stored by the last item selection.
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
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.adapter.IntegralExchangeAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.IntegralExchangeVipAdapter;
import com.lorvevia.ergedd.util.LoginUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import v1.AppContextHolder;
import common.AppSettings;
import v1.BuildFlags;

import app.statistics.EventKeys;

public class CoinExchangeFragment extends UIBaseFragment {


    /**
     * VIP grid and its controls; the toggle row expands or collapses this list.
     */
    public RecyclerView vipRecyclerView;
    public IntegralExchangeVipAdapter vipAdapter;
    public TextView vipToggleText;
    public ImageView vipToggleImage;
    public LinearLayout vipLayout;
    public RelativeLayout vipContent;
    /**
     * True while the VIP list is expanded; flipped on each toggle click and passed to vipAdapter.
     */
    public boolean vipListExpanded = false;
    public TextView vipWarnText;

    /**
     * Passed to both adapters as the exchange source.
     */
    public static String EXCHANGE_SOURCE = "coin_exchange";
    public ScrollView scrollView;
    public RecyclerView recyclerView;
    public IntegralExchangeAdapter adapter;
    /**
     * Set to true by both adapters' success callbacks.
     */
    public boolean exchanged = false;
    public TextView warnText;
    public RelativeLayout contentLayout;
    public LinearLayout emptyView;
    public ImageView errorImage;
    public TextView errorTitle;
    public ProgressBar loadingProgress;


    /**
     * Tag passed to WebActivity when the list page is opened.
     */
    public String pageTag = "CoinExchange";
    /**
     * Chooses between the detail URL and the list URL in openExchangePage; both exchange callbacks
     * set it to the store text before opening.
     */
    public String pageTitle = "";

    /**
     * Passed to WebActivity as the page type.
     */
    public int pageType = 2;
    /**
     * Holds the position reported by the last onItemClick or onItemSelected, not a server id.
     */
    public int goodsId = 0;

    public boolean fromVip = false;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public String getDes() {
        return getResources().getString(R.string.subpage_exchange);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
        // Inflated with no parent, so the root's XML layout params are not applied; every view
        // below must exist in this layout or the later calls throw NullPointerException.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_coin_exchange, null);
        vipWarnText = (TextView) view.findViewById(R.id.integral_exchange_warn_vip);
        vipRecyclerView = (RecyclerView) view.findViewById(R.id.integral_exchange_recyclerview_vip);
        vipToggleText = (TextView) view.findViewById(R.id.integral_exchange_tv_vip);
        vipToggleImage = (ImageView) view.findViewById(R.id.integral_exchange_img_vip);
        vipLayout = (LinearLayout) view.findViewById(R.id.integral_exchange_layout_vip);
        vipContent = (RelativeLayout) view.findViewById(R.id.integral_exchange_content_vip);
        warnText = (TextView) view.findViewById(R.id.integral_exchange_warn);
        contentLayout = (RelativeLayout) view.findViewById(R.id.integral_exchange_content);
        errorImage = (ImageView) view.findViewById(R.id.img_network_error_default);
        errorTitle = (TextView) view.findViewById(R.id.network_error_title);
        loadingProgress = (ProgressBar) view.findViewById(R.id.pbar_network_error_loading);
        recyclerView = (RecyclerView) view.findViewById(R.id.integral_exchange_recyclerview);
        scrollView = (ScrollView) view.findViewById(R.id.coin_exchange_scroll);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        // Must run before loadStoreGoods, because the response handlers call setDatas on the
        // adapters created here.
        initAdapters();
        loadStoreGoods();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both adapters are null-checked because onDestroy can run without onCreateView ever
        // having built them.
        if (vipAdapter != null) {
            vipAdapter.onRefresh();
        }
        if (adapter != null) {
            adapter.onDataEmpty();
        }
    }

    /**
     * Called only when the response held goods; it fills the VIP grid and hides the empty view,
     * the error image and title, and the progress bar and its parent. It throws
     * NullPointerException if called before initAdapters.
     */
    public final void setVipGoods(List data) {
        vipAdapter.setDatas(data);

        // 列表不为空，隐藏所有错误界面元素
        this.emptyView.setVisibility(View.GONE);
        this.errorImage.setVisibility(View.GONE);
        this.errorTitle.setVisibility(View.GONE);
        this.loadingProgress.setVisibility(View.GONE);
        ((View) this.loadingProgress.getParent()).setVisibility(View.GONE);
    }

    /**
     * Same as setVipGoods but for the normal grid. loadStoreGoods calls it even when every item
     * was VIP, passing an empty list.
     */
    public final void setNormalGoods(List data) {
        adapter.setDatas(data);

        // 列表不为空，隐藏所有错误界面元素
        this.emptyView.setVisibility(View.GONE);
        this.errorImage.setVisibility(View.GONE);
        this.errorTitle.setVisibility(View.GONE);
        this.loadingProgress.setVisibility(View.GONE);
        ((View) this.loadingProgress.getParent()).setVisibility(View.GONE);
    }

    public final void appendGoods(List data) {
        adapter.appendGoods(data);
    }


    public int getGoodsId() {
        return goodsId;
    }

    /**
     * Builds the exchange URL from the current user, the goods position and the package name, then
     * starts WebActivity. A null user gives an empty uid. It requires fragment arguments, because
     * getArguments() returns null otherwise and getBoolean would then throw.
     */
    public void openExchangePage(String title, boolean hideTitle) {
        User user = User.getCurrent();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }
        int goodsId = getGoodsId();
        String pt = AppContextHolder.getAppContext().getPackageName();
        boolean debug = false;
        String url = "";
        String urlList = "";
        // The test-server build flag picks the test hosts and sends debug=1; other builds send
        // debug=0.
        if (BuildFlags.TEST_SERVER) {
            urlList = "http://welfare-test.example/h5/exchange/list?";
            url = "http://welfare-test.example/h5/gold?";
            debug = true;
        } else {
            urlList = "https://welfare.example/h5/exchange/list?";
            url = "https://welfare.example/h5/gold?";
            debug = false;
        }
        Bundle bundle = getArguments();
        boolean isFromPiggy = bundle.getBoolean("PIGGY_BANK_SOURCE", false);
        // Any title other than the record text opens the single-goods page. For example, uid "u1",
        // goodsId 3 and package "p" give "...gold?uid=u1&goods_id=3&package=p&debug=0". The record
        // title opens the exchange-list page instead, without a goods id.
        if (pageTitle.isEmpty() || !pageTitle.equals(getString(R.string.integral_record_text))) {
            url = url + "uid=" + uid + "&goods_id=" + goodsId + "&package=" + pt + "&debug=" + (debug ? 1 : 0);
            WebActivity.start(mActivity, url, title, pageType, hideTitle, "exchage", goodsId + "", isFromPiggy);
        } else {
            urlList = urlList + "package=" + pt + "&debug=" + (debug ? 1 : 0) + "&uid=" + uid;
            WebActivity.start(mActivity, urlList, title, pageType, hideTitle, pageTag, isFromPiggy);
        }

        // Logs the page-show event with the same goods position used in the URL.
        StaticsEventUtil.statisCommonTdEvent("Integral_exchange_page_show", String.valueOf(getGoodsId()));
    }

    /**
     * Used when there is no device id or when the request fails; it hides the scroll content and
     * the empty view so only the error image and title remain.
     */
    public final void showErrorLayout() {
        // 隐藏滚动内容和空页面
        this.scrollView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        // 显示网络错误界面
        this.errorImage.setVisibility(View.VISIBLE);
        this.errorTitle.setVisibility(View.VISIBLE);
        this.loadingProgress.setVisibility(View.GONE);
        ((View) this.loadingProgress.getParent()).setVisibility(View.GONE);

    }


    public final void initAdapters() {

        // The variant app and the default app show different subtitle strings.
        if (AppContextHolder.isVariantApp()) {
            warnText.setText(R.string.integral_exchange_subtitle);
        } else {
            warnText.setText(R.string.integral_exchange_subtitle_ergedd);
        }

        // The grid has two columns; nested scrolling is turned off so the outer ScrollView scrolls
        // both grids as one page.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IntegralExchangeAdapter(mActivity, new IntegralExchangeAdapter.ExchangeCallback() {
            @Override
            public void onSuccess(String exchangeId) {
                exchanged = true;
            }

            @Override
            public void onCancel() {
            }
        }, new IntegralExchangeAdapter.ExchangeListener() {
            @Override
            public void onItemClick(int position) {
                // Stores the tapped position; openExchangePage later reads it through getGoodsId.
                setGoodsId(position);
            }

            @Override
            public void exchangeGoods(String type, int position) {
                pageTitle = getString(R.string.integral_store_text);
                fromVip = false;
                // The exchange page opens only after the token refresh reports success, so the URL
                // is built with the uid current at that moment.
                LoginUtil.refreshToken(new LoginUtil.RefreshSuccess() {
                    @Override
                    public void onSuccess() {
                        openExchangePage(getString(R.string.integral_store_text), false);
                    }
                });

            }

            @Override
            public void exchangeStoreGoods(String type, int position) {

            }
        }, EXCHANGE_SOURCE);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 10));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        vipRecyclerView.setHasFixedSize(true);
        vipRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // The VIP adapter mirrors the normal one: onItemSelected records the position and
        // onExchange refreshes the token before opening the page. It also sets fromVip to true.
        vipAdapter = new IntegralExchangeVipAdapter(mActivity, new IntegralExchangeVipAdapter.StoreActionListener() {
            @Override
            public void onSuccess(String exchangeId) {
                exchanged = true;
            }

            @Override
            public void onStart() {
            }
        },
                new IntegralExchangeVipAdapter.ExchangeCallback() {
                    @Override
                    public void onExchange(String product_id, int position) {
                        pageTitle = getString(R.string.integral_store_text);
                        fromVip = true;
                        LoginUtil.refreshToken(new LoginUtil.RefreshSuccess() {
                            @Override
                            public void onSuccess() {
                                openExchangePage(getString(R.string.integral_store_text), false);
                            }
                        });
                    }

                    @Override
                    public void onItemSelected(int position) {
                        setGoodsId(position);
                    }

                    @Override
                    public void onItemClick(String type, int position) {

                    }
                }, EXCHANGE_SOURCE);
        vipRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 10));
        vipRecyclerView.setAdapter(vipAdapter);
        vipRecyclerView.setNestedScrollingEnabled(false);
        // Wires the expand and collapse click handler on vipLayout; this needs vipAdapter, which
        // was created just above.
        initVipToggle();
    }


    /**
     * Requests tab 2 of the store list. The request is signed over rand_str, uid, did and tab, and
     * the callback routes the result to the grids, the empty state or the error state.
     */
    public void loadStoreGoods() {
        String rand_str = Utility.getRandomParam();
        User user = User.getCurrent();
        String did = AppSettings.getInstance(mActivity).getDid();
        // With no device id the request is never sent and the error state is shown at once.
        if (TextUtils.isEmpty(did)) {
            showErrorLayout();
            return;
        }
        String uid = user != null ? user.getUid() : "";
        // A TreeMap iterates its keys in sorted order (did, rand_str, tab, uid), so the sign input
        // has a fixed order no matter the put order.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("rand_str", rand_str);
        params.put("uid", uid);
        params.put("did", did);
        params.put("tab", 2);
        String sign = Utility.getSignString(getContext(), params);
        final IntegralAPI integralAPI = RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class);
        // did must be numeric text; Integer.parseInt throws NumberFormatException otherwise,
        // before the call is enqueued.
        integralAPI.getIntegralStore3List(rand_str, sign, uid, Integer.parseInt(did), 2).enqueue(new BaseApiListener<NewStoreList>() {
            @Override
            public void onApiSuccess(NewStoreList response) {
                // A null or empty goods list shows the empty layout instead of the grids.
                if (response.getGoods_list() != null && response.getGoods_list().size() != 0) {
                    List<NewStoreList.GoodsListBean> goods_list = response.getGoods_list();
                    List<NewStoreList.GoodsListBean> normal_list = new ArrayList<>();
                    List<NewStoreList.GoodsListBean> vip_list = new ArrayList<>();

                    if (normal_list.size() == 0) {
                        // Category 1 goes to the VIP list and every other category goes to the
                        // normal list, keeping the server order within each list.
                        for (int i = 0; i < goods_list.size(); i++) {
                            if (goods_list.get(i).getCategory() == 1) {
                                vip_list.add(goods_list.get(i));
                            } else {
                                normal_list.add(goods_list.get(i));
                            }
                        }
                    }

                    // Zero VIP items hide the whole VIP section. One or two items show the grid
                    // without the toggle row. Three or more items also show the toggle. For
                    // example, 2 items leave vipLayout hidden, while 5 items make it visible.
                    if (vip_list.size() == 0) {
                        vipLayout.setVisibility(View.GONE);
                        vipWarnText.setVisibility(View.GONE);
                        vipContent.setVisibility(View.GONE);
                    } else if (vip_list.size() > 0 && vip_list.size() <= 2) {
                        setVipGoods(vip_list);
                        vipLayout.setVisibility(View.GONE);
                        vipWarnText.setVisibility(View.VISIBLE);
                        vipContent.setVisibility(View.VISIBLE);
                    } else {
                        setVipGoods(vip_list);
                        vipLayout.setVisibility(View.VISIBLE);
                        vipWarnText.setVisibility(View.VISIBLE);
                        vipContent.setVisibility(View.VISIBLE);
                    }

                    setNormalGoods(normal_list);

                } else {
                    showEmptyLayout();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // The error layout is shown on every failure, but a toast appears only when the
                // error carries a non-empty message.
                showErrorLayout();
                String errString = "";
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    errString = error.getMessage();
                    Toast.makeText(AppContextHolder.getAppContext(), errString, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shown when the response has no goods; it hides the scroll content and all error views.
     */
    public final void showEmptyLayout() {
        emptyView.setVisibility(View.VISIBLE);
        this.scrollView.setVisibility(View.GONE);
        this.errorImage.setVisibility(View.GONE);
        this.errorTitle.setVisibility(View.GONE);
        this.loadingProgress.setVisibility(View.GONE);
        ((View) this.loadingProgress.getParent()).setVisibility(View.GONE);
    }


    public void initVipToggle() {
        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the list is currently expanded, this click collapses it: it restores the
                // list label and the open icon, then scrolls to the top. The scroll is posted so
                // it runs after the shorter layout is measured. When the list is collapsed, the
                // click sets the collapse label and icon.
                if (vipListExpanded) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_LIST_OPEN, null);
                    vipToggleText.setText(R.string.integral_exchange_vip_list);
                    vipToggleImage.setImageResource(R.drawable.integral_exchange_vip_list_open);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                } else {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_LIST_CLOSE, null);
                    vipToggleText.setText("收起");
                    vipToggleImage.setImageResource(R.drawable.integral_exchange_vip_list_close);
                }
                // The flag flips only after the label is updated, and the adapter is then told the
                // new state and redrawn in full.
                vipListExpanded = !vipListExpanded;
                vipAdapter.setExpanded(vipListExpanded);
                vipAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Redraws both grids; either adapter may still be null if the view was never created.
     */
    public void notifyAdapters() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (vipAdapter != null) {
            vipAdapter.notifyDataSetChanged();
        }
    }


    public void setGoodsId(int goodId) {
        this.goodsId = goodId;
    }


}
