/*
 * Feeds a RecyclerView of points-mall goods and turns a tap on a goods item into an exchange
 * request. Lists are loaded through replaceGoods/appendGoods, which drop duplicates. The source
 * string given at construction picks one row layout for the whole list: the store holder for the
 * store and wish tags, and the exchange holder otherwise. It also picks the action: store and wish
 * items go to exchangeStoreGoods, while other items go to exchangeGoods, after a login dialog if
 * the user is not signed in. The static exchanging flag is shared by every instance and is set
 * before each exchange is dispatched.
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
import com.lorvevia.ergedd.ui.phone.fragment.CoinWishFragment;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.login.LoginDialog;

import java.util.List;

import app.statistics.EventKeys;

public class IntegralExchangeAdapter extends BaseRecyclerAdapter<NewStoreList.GoodsListBean> {
    public Activity activity;
    public ExchangeCallback callback;
    public ExchangeListener exchangeListener;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; TYPE_WISH
     * still gets the store holder.
     */
    public static final int TYPE_EXCHANGE = 1;
    public static final int TYPE_STORE = 2;
    public static final int TYPE_WISH = 5;
    /**
     * Static, so one value is shared by all adapter instances; setExchanging writes it and
     * isExchanging reads it.
     */
    public static boolean exchanging = false;
    /**
     * Compared with CoinStoreFragment.storeTag and CoinWishFragment.wishTag to choose the row
     * layout and the exchange path.
     */
    public String source = "";


    public IntegralExchangeAdapter(Activity activity, ExchangeCallback callback, ExchangeListener exchangeListener, String source){
        super(activity);
        this.activity = activity;
        this.callback = callback;
        this.exchangeListener = exchangeListener;
        this.source = source;
    }

    @Override
    public void replaceGoods(@NonNull List<NewStoreList.GoodsListBean> infos) {
        // The list is emptied first and then refilled through addGoods, so duplicates inside infos
        // collapse; for example [A, B, A] becomes [A, B], judged by the item's equals.
        this.dataList.clear();
        for (NewStoreList.GoodsListBean item: infos) {
            addGoods(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public void appendGoods(@NonNull List<NewStoreList.GoodsListBean> infos) {
        // An empty list adds nothing, but the adapter is still notified so that bound rows are
        // refreshed.
        if (null != infos && !infos.isEmpty()){
            for (NewStoreList.GoodsListBean item: infos) {
                addGoods(item);
            }
        }
        notifyDataSetChanged();
    }

    public void onDataEmpty() {

    }

    public final void addGoods(NewStoreList.GoodsListBean item) {
            // contains scans the whole list, so each add is linear in its size; an item equal to
            // one already present is silently dropped.
            if (!this.dataList.contains(item)) {
                this.dataList.add(item);
            }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, so every row in one adapter has the same type, fixed by source.
        if (source.equals(CoinStoreFragment.storeTag)){
            return TYPE_STORE;
        }else if (source.equals(CoinWishFragment.wishTag)){
            return TYPE_WISH;
        }else {
            return TYPE_EXCHANGE;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {
        bindViewHolder(holder,position,false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_STORE:
                viewHolder = new IntegralStoreViewHolder(activity, parent);
                break;
            case TYPE_EXCHANGE:
                viewHolder = new IntegralExchangeViewHolder(activity, parent);
                break;
            case TYPE_WISH:
                viewHolder = new IntegralStoreViewHolder(activity,parent);
                break;
            default:
                viewHolder = new IntegralExchangeViewHolder(activity, parent);
                break;
        }
        return viewHolder;
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean notInvalidate) {
        // The branch is chosen by the holder's class rather than by the view type, so the store
        // and wish rows share the first branch.
        NewStoreList.GoodsListBean item = dataList.get(position);
        if (holder instanceof IntegralStoreViewHolder) {
            final IntegralStoreViewHolder integralStoreViewHolder = (IntegralStoreViewHolder) holder;
            if (null != item){
                String title = item.getTitle();
               int id =  item.getId();
               int stock_status = item.getStock_status();
               int point = item.getPoint();
                String new_background = item.getVip_background();
                final int activity = item.getActivity();
                int price = item.getPrice();
                int pay_type = item.getPay_type();
                int vip_price = item.getVip_price();
                final String click_url = item.getClick_url();
                int target_type = item.getTarget_type();
                // A missing VIP price falls back to the regular price and its label is hidden; for
                // example vip_price 0 with price 250 hides vipPriceView and formats 250 for both
                // strings.
                if (vip_price<=0){
                    integralStoreViewHolder.vipPriceView.setVisibility(View.GONE);
                    vip_price = price;
                }else {
                    integralStoreViewHolder.vipPriceView.setVisibility(View.VISIBLE);
                }
                String priceShow = "";
                if (price >= 100) {
                    priceShow = Utility.getPrice(price);
                } else {
                    priceShow = Utility.getShowPrice(price);
                }
                String vipPriceShow = "";
                if (vip_price >= 100){
                    vipPriceShow = Utility.getPrice(vip_price);
                }else {
                   vipPriceShow = Utility.getShowPrice(vip_price);
                }
                // point is passed as a string so it can be joined directly into the button and
                // price labels.
                bindStoreItem(integralStoreViewHolder,title,point+"",id,new_background,stock_status,activity,priceShow,position,pay_type,vipPriceShow,click_url,target_type);


            }
        }else if (holder instanceof IntegralExchangeViewHolder){
            final IntegralExchangeViewHolder newbieViewHolder = (IntegralExchangeViewHolder) holder;
            if (null != item){
                String title = item.getTitle();
                int id =  item.getId();
                int stock_status = item.getStock_status();
                String point = item.getPoint()+"";
                String new_background = item.getNew_background();
                int activity = item.getActivity();
                String click_url = item.getClick_url();
                int target_type = item.getTarget_type();
                bindExchangeItem(newbieViewHolder,title,point,id,new_background,stock_status,activity,click_url,target_type);
            }
        }
    }

    public final void bindStoreItem(IntegralStoreViewHolder holder, final String title, final String point, final int id, String new_background, final int stock_status, int activity, String showPrice, final int position, final int pay_type, final String vipPriceShow, final String click_url, final int target_type) {
        try {
            // Both the placeholder and the error image use the same background. The listener
            // returns false in both callbacks, so Glide still runs its normal handling into
            // coverImage after the drawable is set.
            Glide.with(this.activity).load(new_background).placeholder(R.drawable.integral_store_item_bg)
                    .error(R.drawable.integral_store_item_bg)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.coverImage.setImageDrawable(resource);
                            return false;
                        }
                    }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.coverImage);
            holder.titleText.setText(title);
            //未兑完
            if (!(stock_status==1||stock_status==2)){
                holder.exchangeButton.setVisibility(View.VISIBLE);
                holder.exchangeButton.setBackgroundResource(R.drawable.exc_btn);
                // VIP users see vipPriceShow on both the button and the price text. pay_type 1 is
                // points only, 2 is cash only and 3 is cash plus points.
                if (ADUtil.isVip()){
                    if (pay_type == 1) {
                        holder.exchangeButton.setText(point + "点点币兑换");
                        holder.priceText.setText(point + "点点币兑换");
                    } else if (pay_type == 2) {
                        holder.exchangeButton.setText("¥"+vipPriceShow);
                        holder.priceText.setText("¥"+vipPriceShow);
                    } else if (pay_type == 3) {
                        holder.priceText.setText("¥"+vipPriceShow+"+"+point+"币");
                        holder.exchangeButton.setText("¥"+vipPriceShow+"+"+point+"币");
                    }
                }else {
                    // Non-VIP users get showPrice on the button for cash types, while priceText is
                    // built from vipPriceShow.
                    if (pay_type == 1) {
                        holder.exchangeButton.setText(point + "点点币兑换");
                        holder.priceText.setText(point + "点点币兑换");
                    } else if (pay_type == 2) {
                        holder.exchangeButton.setText("¥"+showPrice);
                        holder.priceText.setText("¥"+vipPriceShow);
                    } else if (pay_type == 3) {
                        holder.priceText.setText("¥"+vipPriceShow+"+"+point+"币");
                        holder.exchangeButton.setText("¥"+showPrice+"+"+point+"币");
                    }
                }

            }else {
             //已兑完
                holder.exchangeButton.setVisibility(View.VISIBLE);
                // The sold-out button stays visible with the converted style. priceText is still
                // filled in so the price remains readable.
                holder.exchangeButton.setBackgroundResource(R.drawable.exc_btn_convert);
                holder.exchangeButton.setText("商品已售完");
                if (ADUtil.isVip()){
                    if (pay_type == 1) {
                        holder.priceText.setText(point + "点点币兑换");
                    } else if (pay_type == 2) {
                        holder.priceText.setText("¥"+vipPriceShow);
                    } else if (pay_type == 3) {
                        holder.priceText.setText("¥"+vipPriceShow+ "+"+point+"币");
                    }
                }else {
                    if (pay_type == 1) {
                        holder.priceText.setText(point + "点点币兑换");
                    } else if (pay_type == 2) {
                        holder.priceText.setText("¥"+vipPriceShow);
                    } else if (pay_type == 3) {
                        holder.priceText.setText("¥"+vipPriceShow+ "+"+point+"币");
                    }
                }
            }
            //1秒杀  2 限时
            if (activity == 1){
                // activity 1 and 2 each get their own tag background and text. Any other value
                // hides the tag, so a recycled holder does not keep a previous item's tag.
                holder.activityTag.setVisibility(View.VISIBLE);
                holder.activityTag.setBackgroundResource(R.drawable.integral_exchange_seckill);
                holder.activityTag.setText("秒杀");
            }else if (activity == 2){
                holder.activityTag.setVisibility(View.VISIBLE);
                holder.activityTag.setBackgroundResource(R.drawable.integr_exchage_time_limit);
                holder.activityTag.setText("限时");
            }else {
                holder.activityTag.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // A failure while binding is only printed; the click listeners below are still
            // attached.
            e.printStackTrace();
        }


        // Cover, button and content area each record a different tracking label with a 1-based
        // position (position + 1). All three then go through onExchangeClick, which acts only when
        // stock_status is 0.
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品点击
                TrackUtil.trackEvent("ddmall", "mall.goods", title, position + 1);
                onExchangeClick(title,point,id,stock_status,click_url,target_type);
            }
        });

        holder.exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品点击
                TrackUtil.trackEvent("ddmall", "mall.goodsbuy", title, position + 1);
                onExchangeClick(title,point,id,stock_status,click_url,target_type);

            }
        });

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品点击
                TrackUtil.trackEvent("ddmall", "mall.goods.other", title, position + 1);
                onExchangeClick(title,point,id,stock_status,click_url,target_type);

            }
        });

    }

    public final void bindExchangeItem(final IntegralExchangeViewHolder newbieViewHolder, final String title, final String point, final int id, String new_background, final int stock_status, final int activity, final String click_url, final int target_type) {
        try {
            // Same loading pattern as the store row, but with the new_shop_bg image as placeholder
            // and on error.
            Glide.with(this.activity).load(new_background).placeholder(R.drawable.new_shop_bg)
                    .error(R.drawable.new_shop_bg)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            newbieViewHolder.coverImage.setImageDrawable(resource);
                            return false;
                        }
                    }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(newbieViewHolder.coverImage);
            newbieViewHolder.titleText.setText(title);
            // Uses the same sold-out rule as the store row (status 1 or 2), but shows only the
            // point cost on the button.
            if (!(stock_status==1||stock_status==2)){
                newbieViewHolder.exchangeButton.setVisibility(View.VISIBLE);
                newbieViewHolder.exchangeButton.setBackgroundResource(R.drawable.exc_btn);
                newbieViewHolder.exchangeButton.setText(point+"点点币兑换");
            }else {
                newbieViewHolder.exchangeButton.setVisibility(View.VISIBLE);
                newbieViewHolder.exchangeButton.setBackgroundResource(R.drawable.exc_btn_convert);
                newbieViewHolder.exchangeButton.setText("商品已兑完");
            }
            //1秒杀  2 限时  3新品
            if (activity == 1){
                // This layout also supports activity 3 with its own tag, which the store row does
                // not.
                newbieViewHolder.activityTag.setVisibility(View.VISIBLE);
                newbieViewHolder.activityTag.setBackgroundResource(R.drawable.integral_exchange_seckill);
                newbieViewHolder.activityTag.setText("秒杀");
            }else if (activity == 2){
                newbieViewHolder.activityTag.setVisibility(View.VISIBLE);
                newbieViewHolder.activityTag.setBackgroundResource(R.drawable.integr_exchage_time_limit);
                newbieViewHolder.activityTag.setText("限时");
            }else if (activity == 3){
                newbieViewHolder.activityTag.setVisibility(View.VISIBLE);
                newbieViewHolder.activityTag.setBackgroundResource(R.drawable.integral_new_goods_product);
                newbieViewHolder.activityTag.setText("新品");
            }else {
                newbieViewHolder.activityTag.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only contentLayout is clickable here. The stock check is repeated inline, and the
        // EXCHANGE_* events are recorded instead of the STORE_* events used by onExchangeClick.
        newbieViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stock_status==0){
                    TrackUtil.trackEvent("coin", "integral.all.exchange.click", title, "");
                    TrackUtil.trackEvent("coin", "integral.exchange.click", title, "");
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.EXCHANGE_GOODS_CLICK, null);
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.EXCHANGE_GOODS_ID_CLICK, String.valueOf(id));

                    // The exchanging flag is raised and the VIP adapter is passed false before the
                    // exchange is dispatched, so both are already set when the listener runs.
                    setExchanging(true);
                    IntegralExchangeVipAdapter.setVipExchangeEnabled(false);
                    performExchange(title,id,point,click_url,target_type);
                }
            }
        });
    }

    public final void onExchangeClick(String title, String point, int id, int stock_status, String click_url, int target_type) {
        // Only stock_status 0 proceeds; taps on sold-out items or items with any other status do
        // nothing beyond the tracking already done by the caller.
        if (stock_status==0){
            TrackUtil.trackEvent("coin", "integral.all.exchange.click", title, "");
            TrackUtil.trackEvent("coin", "integral.exchange.click", title, "");
            // Wish-list taps record an extra event keyed by goods id before the common store
            // events.
            if (source.equals(CoinWishFragment.wishTag)){
                StaticsEventUtil.statisCommonTdEvent("Integral.WishList.click",String.valueOf(id));
            }
            StaticsEventUtil.statisCommonTdEvent(EventKeys.STORE_GOODS_CLICK, null);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.STORE_GOODS_ID_CLICK, String.valueOf(id));
            // Same order as in bindExchangeItem: flag, VIP adapter, then performExchange.
            setExchanging(true);
            IntegralExchangeVipAdapter.setVipExchangeEnabled(false);
            performExchange(title,id,point,click_url,target_type);
        }
    }

    public final void performExchange(String title, int id, String point, String click_url, int target_type) {
        // onItemClick is always called first with the goods id, whatever path follows.
        exchangeListener.onItemClick(id);
        // Store and wish sources take the same path and record the same event with the title; no
        // login check is made here.
        if (source.equals(CoinStoreFragment.storeTag)){
            exchangeListener.exchangeStoreGoods(click_url, target_type);
            StaticsEventUtil.statisCommonTdEvent("Coin.store.goods.click",title);
        }else if (source.equals(CoinWishFragment.wishTag)){
            exchangeListener.exchangeStoreGoods(click_url,target_type);
            StaticsEventUtil.statisCommonTdEvent("Coin.store.goods.click",title);
        } else {
            // For the exchange source, the login state decides between the dialog and a direct
            // exchangeGoods call.
            boolean userStatus = Utility.getUserStatus();
            //判断是否登录?
            if (!userStatus){
                //未登录,唤起登录
                TrackUtil.trackEvent(trackCategory, "login.click");
                //未登录? Tdtracking
                StaticsEventUtil.statisCommonTdEvent(EventKeys.EXCHANGE_LOGIN_CLICK, null);
                Activity activity1 = activity;
                // The dialog needs a support FragmentManager, so it is shown only when the
                // activity is a UIBaseActivity; otherwise the tap ends after the tracking events.
                if (activity1 != null && activity1 instanceof UIBaseActivity) {
                    UIBaseActivity uiBaseActivity = (UIBaseActivity) activity1;
                    new LoginDialog.Build().setShowAnim(R.style.DlnaPopupWindowAnimation).Cancelable(true)
                            .setLoginSuccessCallback((status, data) -> {
                                // On success the pending click_url and target_type are carried
                                // through to handleLoginResult so the exchange can resume after
                                // login.
                                handleLoginResult(click_url,target_type,status,data);
                            }).setLoginFailedCallback((status, throwable) -> {
                        handleLoginFailed(status,throwable);
                    }).setFragmentManager(uiBaseActivity.getSupportFragmentManager()).builder();
                }
            }else {
                // A user who is already logged in goes straight to exchangeGoods with the item's
                // click_url.
                exchangeListener.exchangeGoods(click_url,target_type);
            }
        }
    }


    /**
     * 登录回调处理
     * @param click_url
     * @param target_type
     * @param code
     * @param userInfo
     */
    private void handleLoginResult(String click_url, int target_type, int code, User userInfo) {
        // Status code 2 skips the exchange; any other code continues with exchangeGoods. In both
        // cases the success event is recorded below.
        if (code == 2) {
        } else {
            exchangeListener.exchangeGoods(click_url,target_type);
        }
        //登录 Tdtracking
        StaticsEventUtil.statisCommonTdEvent(EventKeys.EXCHANGE_LOGIN_SUCCESS, null);

    }

    /**
     * The status and throwable arguments are not read; only the failure event is recorded.
     */
    public static void handleLoginFailed(int status, String throwable) {
        //登录 Tdtracking
        StaticsEventUtil.statisCommonTdEvent(EventKeys.EXCHANGE_LOGIN_FAILED, null);

    }

    /**
     * Writes the static field, so the change is seen by every adapter instance.
     */
    public static void setExchanging(boolean isExchanging) {
        exchanging = isExchanging;
    }

    public boolean isExchanging() {
        return exchanging;
    }

    /**
     * Result contract kept in the callback field.
     */
    public interface ExchangeCallback {

        void onSuccess(String result);

        void onCancel();
    }

    /**
     * Receives the outcome of a tap: performExchange passes the goods id to onItemClick and passes
     * click_url as the first argument of both exchange methods.
     */
    public interface ExchangeListener {

        void onItemClick(int integralValue);
        void exchangeGoods(String id,int target_type);
        void exchangeStoreGoods(String link_url, int target_type);
    }
}
