/*
 * Shows goods from a points store in a RecyclerView, as exchange cards or as store cards depending
 * on the page tag given at construction. Goods are deduplicated as they are added, and the list
 * can be shown collapsed to its first collapsedCount items or in full. onBindViewHolder hands each
 * position to bindItem, which reads the bean's fields and passes them to bindExchangeHolder or
 * bindStoreHolder to fill the views and attach click listeners. Exchange clicks go through
 * exchange, which may open a login dialog before calling the ExchangeCallback, while store clicks
 * go straight to ExchangeCallback.onItemClick.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.NewStoreList;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.IntegralExchangeViewHolder;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.IntegralStoreViewHolder;
import com.lorvevia.ergedd.ui.phone.fragment.CoinStoreFragment;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.login.LoginDialog;

import java.util.List;

import app.statistics.EventKeys;

public class IntegralExchangeVipAdapter extends BaseRecyclerAdapter<NewStoreList.GoodsListBean> {

    /**
     * exchange() calls this without a null check, so exchange clicks need a non-null callback; the
     * store click handlers skip it when it is null.
     */
    public ExchangeCallback exchangeCallback;
    /**
     * Used for Glide requests and view holder creation, and as the host of the login dialog, which
     * is shown only when it is a UIBaseActivity.
     */
    public Activity activity;
    /**
     * When false, getItemCount caps the list at collapsedCount. setExpanded does not notify the
     * adapter, so the caller must refresh after changing it.
     */
    public boolean expanded = false;

    public int collapsedCount = 2;

    /**
     * View types returned by getItemViewType. Every position gets the same one, picked from
     * pageType.
     */
    public static final int TYPE_EXCHANGE = 3;
    public static final int TYPE_STORE = 4;

    /**
     * Compared against CoinStoreFragment.storeTag to choose store cards. It must be non-null
     * because equals is called on it.
     */
    public String pageType;

    /**
     * Static, so one value is shared by all adapter instances. Each exchange click sets it to
     * true, and nothing in this class sets it back.
     */
    public static boolean vipExchangeEnabled = false;

    public static void setVipExchangeEnabled(boolean enabled) {
        vipExchangeEnabled = enabled;
    }

    public boolean isVipExchangeEnabled() {
        return vipExchangeEnabled;
    }

    public interface StoreActionListener {
        void onStart();

        void onSuccess(String toastText);
    }

    public StoreActionListener storeListener;

    public IntegralExchangeVipAdapter(Activity activity, StoreActionListener storeListener, ExchangeCallback exchangeCallback, String page) {
        super(activity);
        this.activity = activity;
        this.storeListener = storeListener;
        this.exchangeCallback = exchangeCallback;
        this.pageType = page;
    }

    public void onRefresh() {

    }

    /**
     * Skips a good the list already contains, judged by the bean's equals, so repeated loads do
     * not add duplicate rows. It does not notify the adapter itself.
     */
    public final void addGoods(NewStoreList.GoodsListBean good) {
        if (!dataList.contains(good)) {
            dataList.add(good);
        }
    }

    /**
     * Appends only goods not already present. A null or empty list adds nothing but still triggers
     * a full refresh.
     */
    @Override
    public void addDatas(@NonNull List<NewStoreList.GoodsListBean> mDatas) {
        if (mDatas != null && !mDatas.isEmpty()) {
            for (final NewStoreList.GoodsListBean good : mDatas) {
                addGoods(good);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list, and duplicates inside mDatas collapse to their first occurrence.
     * mDatas must be non-null, as annotated, because it is iterated directly.
     */
    @Override
    public void setDatas(@NonNull List<NewStoreList.GoodsListBean> mDatas) {
        dataList.clear();
        for (final NewStoreList.GoodsListBean good : mDatas) {
            addGoods(good);
        }
        notifyDataSetChanged();
    }

    /**
     * Example: with 5 goods and collapsedCount 2, the collapsed count is 2 and the expanded count
     * is 5. With 1 good, both give 1.
     */
    @Override
    public int getItemCount() {
        if (expanded) {
            return dataList.size();
        } else {
            return dataList.size() < collapsedCount ? dataList.size() : collapsedCount;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (pageType.equals(CoinStoreFragment.storeTag)) {
            return TYPE_STORE;
        }
        return TYPE_EXCHANGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType always comes from getItemViewType; any value other than TYPE_STORE gets an
        // exchange holder.
        if (viewType == TYPE_STORE) {
            return new IntegralStoreViewHolder(activity, parent);
        } else {
            return new IntegralExchangeViewHolder(activity, parent);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem(holder, position, false);
    }

    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isLast) {
        // position is below getItemCount, which never exceeds dataList.size(), so the lookup is in
        // range. A null bean leaves the holder showing whatever it was last bound to.
        NewStoreList.GoodsListBean mGoodsListBean = dataList.get(position);
        if (holder instanceof IntegralStoreViewHolder) {
            IntegralStoreViewHolder mStoreViewHolder = (IntegralStoreViewHolder) holder;
            if (mGoodsListBean == null) {
                return;
            }
            int exchange_id = mGoodsListBean.getId();
            String title = mGoodsListBean.getTitle();
            String points = mGoodsListBean.getPoint() + "";
            int price = mGoodsListBean.getPrice();
            int type = mGoodsListBean.getType();
            int limit = mGoodsListBean.getLimit();
            int pt = mGoodsListBean.getDur();
            int pay_type = mGoodsListBean.getPay_type();
            String image = mGoodsListBean.getVip_background();
            int stock_status = mGoodsListBean.getStock_status();
            int activity = mGoodsListBean.getActivity();
            int vip_price = mGoodsListBean.getVip_price();
            String click_url = mGoodsListBean.getClick_url();
            int target_type = mGoodsListBean.getTarget_type();

            // Amounts of 100 or more are formatted with Utility.getPrice and smaller ones with
            // Utility.getShowPrice, so 150 uses getPrice and 99 uses getShowPrice.
            String strPrice = price >= 100 ? Utility.getPrice(price) : Utility.getShowPrice(price);
            // With no positive VIP price, the VIP row is hidden and the regular price takes its
            // place. For price 150 and vip_price 0, both strings come from getPrice(150).
            if (vip_price <= 0) {
                mStoreViewHolder.vipPriceLayout.setVisibility(View.GONE);
                vip_price = price;
            } else {
                mStoreViewHolder.vipPriceLayout.setVisibility(View.VISIBLE);
            }
            String strVipPrice = vip_price >= 100 ? Utility.getPrice(vip_price) : Utility.getShowPrice(vip_price);
            bindStoreHolder(mStoreViewHolder, title, points, exchange_id, image, stock_status, activity, strPrice, position, pay_type, strVipPrice, click_url, target_type);
        } else if (holder instanceof IntegralExchangeViewHolder) {
            IntegralExchangeViewHolder mExchangeHolder = (IntegralExchangeViewHolder) holder;
            if (mGoodsListBean == null) {
                return;
            }
            int exchange_id = mGoodsListBean.getId();
            String title = mGoodsListBean.getTitle();
            String points = mGoodsListBean.getPoint() + "";
            int type = mGoodsListBean.getType();
            int limit = mGoodsListBean.getLimit();
            int pt = mGoodsListBean.getDur();
            // Exchange cards load the new_background image, while store cards load vip_background.
            String image = mGoodsListBean.getNew_background();
            int stock_status = mGoodsListBean.getStock_status();
            int activity = mGoodsListBean.getActivity();
            String url = mGoodsListBean.getClick_url();
            int target_type = mGoodsListBean.getTarget_type();
            bindExchangeHolder(mExchangeHolder, title, points, exchange_id, image, stock_status, activity, url, target_type);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Fills an exchange card with an image, a title, a button whose look depends on stock_status,
     * and an activity tag. It then sets the item click that starts an exchange.
     */
    public final void bindExchangeHolder(final IntegralExchangeViewHolder holder, final String title, final String points, final int id, String image, final int stock_status, int activity, final String url, final int targetType) {
        // Binding errors are caught and printed so one bad item does not stop the list. The click
        // listener is set after this block, so it is attached even if binding throws.
        try {
            // Uses the same drawable as placeholder and error image, and caches the decoded
            // resource on disk.
            Glide.with(this.activity).load(image)
                    .placeholder(R.drawable.new_shop_bg)
                    .error(R.drawable.new_shop_bg).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.goodsImage.setImageDrawable(resource);
                    return false;
                }
            }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.goodsImage);
            holder.titleText.setText(title);
            // A stock_status of 1 or 2 shows the exc_btn_convert background with a fixed label.
            // Any other value shows the points cost, so points "200" gives a label that starts
            // with 200.
            if (stock_status == 1 || stock_status == 2) {
                holder.exchangeButton.setVisibility(View.VISIBLE);
                holder.exchangeButton.setBackgroundResource(R.drawable.exc_btn_convert);
                holder.exchangeButton.setText("商品已兑完");
            } else {
                holder.exchangeButton.setVisibility(View.VISIBLE);
                holder.exchangeButton.setBackgroundResource(R.drawable.exc_btn);
                holder.exchangeButton.setText(points+"点点币兑换");
            }

            // Values 1, 2 and 3 each show a tag with its own background and text. Any other value
            // hides the tag, which also clears a tag left over on a recycled row.
            if (activity == 1) {
                holder.activityTag.setVisibility(View.VISIBLE);
                holder.activityTag.setBackgroundResource(R.drawable.integral_exchange_seckill);
                holder.activityTag.setText("秒杀");
            } else if (activity == 2) {
                holder.activityTag.setVisibility(View.VISIBLE);
                holder.activityTag.setBackgroundResource(R.drawable.integr_exchage_time_limit);
                holder.activityTag.setText("限时");
            }else if (activity==3){
                holder.activityTag.setVisibility(View.VISIBLE);
                holder.activityTag.setBackgroundResource(R.drawable.integral_new_goods_product);
                holder.activityTag.setText("新品");
            }
            else {
                holder.activityTag.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only stock_status 0 goes on. Any other value, such as 3, makes the click do
                // nothing, even though the button then shows the points label.
                if (stock_status != 0) {
                    return;
                }
                TrackUtil.trackEvent("coin", "integral.all.exchange.click", title, "");
                TrackUtil.trackEvent("coin", "integral.vip.exchange.click", title, "");
                StaticsEventUtil.statisCommonTdEvent(EventKeys.EXCHANGE_CLICK, null);
                StaticsEventUtil.statisCommonTdEvent(EventKeys.EXCHANGE_GOODS_ID, "" + id);
                // The shared static flag is set and IntegralExchangeAdapter.setExchanging(false)
                // is called before exchange runs, so both are in place before the callbacks fire.
                setVipExchangeEnabled(true);
                IntegralExchangeAdapter.setExchanging(false);
                exchange(title, id, points, url, targetType);
            }
        });
    }

    /**
     * Fills a store card and attaches three click listeners. price and vipPrice arrive already
     * formatted by bindItem, and position is reported as a one-based rank in tracking.
     */
    public final void bindStoreHolder(final IntegralStoreViewHolder holder, final String title, final String points, final int id, String image, final int stock_status, int activity, String price, final int position, int payType, String vipPrice, final String url, final int targetType) {

        try {
            Glide.with(this.activity).load(image)
                    .placeholder(R.drawable.integral_store_item_bg)
                    .error(R.drawable.integral_store_item_bg).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.goodsImage.setImageDrawable(resource);
                    return false;
                }
            }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.goodsImage);
            holder.titleText.setText(title);

            // Same stock rule as exchange cards: 1 or 2 shows the exc_btn_convert background and a
            // fixed label, and anything else shows a price label.
            if (stock_status == 1 || stock_status == 2) {
                holder.buyButton.setVisibility(View.VISIBLE);
                holder.buyButton.setBackgroundResource(R.drawable.exc_btn_convert);
                holder.buyButton.setText("商品已售完");
            } else {
                holder.buyButton.setVisibility(View.VISIBLE);
                holder.buyButton.setBackgroundResource(R.drawable.exc_btn);
                // VIP users see vipPrice on the buy button. Others see the regular price there,
                // while vipPriceText still shows vipPrice. Example with payType 3, price P, vip
                // price V and points 20: a VIP button reads ¥V+20 and a non-VIP button reads
                // ¥P+20, each followed by a fixed suffix. A payType outside 1 to 3 leaves both
                // texts unchanged.
                if (ADUtil.isVip()) {
                    if (payType == 1) {
                        holder.buyButton.setText(points + "点点币兑换");
                        holder.vipPriceText.setText(points + "点点币兑换");
                    } else if (payType == 2) {
                        holder.buyButton.setText("¥" + vipPrice);
                        holder.vipPriceText.setText("¥" + vipPrice);
                    } else if (payType == 3) {
                        holder.vipPriceText.setText("¥" + vipPrice+"+"+points+"币");
                        holder.buyButton.setText("¥" + vipPrice+"+"+points+"币");
                    }
                } else {
                    if (payType == 1) {
                        holder.buyButton.setText(points + "点点币兑换");
                        holder.vipPriceText.setText(points + "点点币兑换");
                    } else if (payType == 2) {
                        holder.buyButton.setText("¥" + price);
                        holder.vipPriceText.setText("¥" + vipPrice);
                    } else if (payType == 3) {
                        holder.vipPriceText.setText("¥" + vipPrice+"+"+points+"币");
                        holder.buyButton.setText("¥" + price+"+"+points+"币");
                    }
                }
            }

            // Unlike exchange cards, only values 1 and 2 show a tag here; 3 and any other value
            // hide it.
            if (activity == 1) {
                holder.activityTag.setVisibility(View.VISIBLE);
                holder.activityTag.setBackgroundResource(R.drawable.integral_exchange_seckill);
                holder.activityTag.setText("秒杀");
            } else if (activity == 2) {
                holder.activityTag.setVisibility(View.VISIBLE);
                holder.activityTag.setBackgroundResource(R.drawable.integr_exchage_time_limit);
                holder.activityTag.setText("限时");
            } else {
                holder.activityTag.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The image, the buy button and the whole item each forward url and targetType to
        // onItemClick and record the same store events. They differ only in the TrackUtil action
        // name.
        holder.goodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position + 1 makes the tracked rank one-based, so the first card is reported as
                // 1.
                TrackUtil.trackEvent("ddmall", "mall.vip.goods", title, position + 1);
                if (exchangeCallback != null) {
                    exchangeCallback.onItemClick(url,targetType);
                }
                StaticsEventUtil.statisCommonTdEvent("Coin.store.goods.click", title);
                StaticsEventUtil.statisCommonTdEvent(EventKeys.STORE_GOODS_CLICK, null);
                StaticsEventUtil.statisCommonTdEvent(EventKeys.STORE_GOODS_ID, "" + id);
            }
        });

        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent("ddmall", "mall.vip.goodsbuy", title, position + 1);
                if (exchangeCallback != null) {
                    exchangeCallback.onItemClick(url,targetType);
                }
                StaticsEventUtil.statisCommonTdEvent("Coin.store.goods.click", title);
                StaticsEventUtil.statisCommonTdEvent(EventKeys.STORE_GOODS_CLICK, null);
                StaticsEventUtil.statisCommonTdEvent(EventKeys.STORE_GOODS_ID, "" + id);
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent("ddmall", "mall.vip.goods.other", title, position + 1);
                if (exchangeCallback != null) {
                    exchangeCallback.onItemClick(url,targetType);
                }
                StaticsEventUtil.statisCommonTdEvent("Coin.store.goods.click", title);
                StaticsEventUtil.statisCommonTdEvent(EventKeys.STORE_GOODS_CLICK, null);
                StaticsEventUtil.statisCommonTdEvent(EventKeys.STORE_GOODS_ID, "" + id);
            }
        });
    }

    /**
     * onItemSelected runs first, before the login check. A logged-out user gets a login dialog
     * only when activity is a UIBaseActivity, whose fragment manager hosts it; otherwise the click
     * ends after the tracking calls. A logged-in user goes straight to onExchange.
     */
    public final void exchange(String title, int id, String points, String url, int targetType) {
        exchangeCallback.onItemSelected(id);
        if (!Utility.getUserStatus()) {
            TrackUtil.trackEvent(trackCategory, "login.click");
            StaticsEventUtil.statisCommonTdEvent(EventKeys.EXCHANGE_LOGIN_SHOW, null);
            if (activity != null && activity instanceof UIBaseActivity) {
                new LoginDialog.Build()
                        .setShowAnim(R.style.DlnaPopupWindowAnimation)
                        .Cancelable(true)
                        .setLoginSuccessCallback((result, user) -> onLoginResult(url, targetType, result, user))
                        .setLoginFailedCallback(IntegralExchangeVipAdapter::onLoginFailed)
                        .setFragmentManager(((UIBaseActivity) activity).getSupportFragmentManager())
                        .builder();
            }
        } else {
            exchangeCallback.onExchange(url, targetType);
        }
    }

    /**
     * Static so it can be passed as a method reference. It records the failure event and ignores
     * code and message.
     */
    public static void onLoginFailed(int code, String message) {
        StaticsEventUtil.statisCommonTdEvent(EventKeys.EXCHANGE_LOGIN_FAILED, null);
    }

    /**
     * Any result other than 2 continues to onExchange with the saved url and targetType. The
     * success event is recorded in every case, including result 2.
     */
    private void onLoginResult(String url, int targetType, int result, User user) {
        if(result != 2){
            exchangeCallback.onExchange(url, targetType);
        }
        StaticsEventUtil.statisCommonTdEvent(EventKeys.EXCHANGE_LOGIN_SUCCESS, null);
    }

    /**
     * onItemSelected receives the good's id before any login. onExchange runs once the user is
     * logged in, either already or after the dialog. onItemClick handles taps on store cards.
     */
    public interface ExchangeCallback {
        void onExchange(String url,int targetType);

        void onItemSelected(int id);

        void onItemClick(String url,int targetType);
    }
}
