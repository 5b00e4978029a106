/*
 * Fetches carousel promotion banners from the welfare API, then either fills an XBanner view or
 * passes the raw response to callers. The first setCarouseBaner overload drops coin-activity
 * entries when the app setting hides them, rebuilds the shared data list and calls initData to
 * bind images, clicks and page changes. The second overload only reports the response, an empty
 * result or a failure through listeners. One shared instance holds promotion, data, reportId and
 * pType, so the latest first-overload request sets the state read by every banner bound through
 * it. Each overload ignores calls that arrive within 300 ms of its own last accepted call.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.ApiResponse;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.api.WelfareAPI;
import com.lorvevia.ergedd.data.CarouseBannerData;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.video.CustomViewsInfo;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.view.XBanner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import common.AppSettings;
import v1.AppContextHolder;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

public class BannerUtil {
    /**
     * Created lazily by getInstance.
     */
    private static BannerUtil mInstance;
    /**
     * Promotion entries from the latest non-empty response of the first overload, after
     * coin-activity removal; index i matches data item i.
     */
    List<CarouseBannerData.PromotionBean> promotion;
    /**
     * Items shown by the banner: either one CustomViewsInfo per promotion entry, whose id is its
     * index, or a single placeholder with an empty image and id -1.
     */
    List<CustomViewsInfo> data = new ArrayList<>();
    /**
     * Time of the last accepted call of the first overload, used for its 300 ms throttle.
     */
    private long BannerBeforeTime = 0L;
    /**
     * Time of the last accepted call of the second overload; kept apart so the two overloads
     * throttle independently.
     */
    private long beforeTime = 0L;
    /**
     * Built as promotion id + "_" + pType, so id 12 with type 3 gives "12_3"; passed with both
     * click and show callbacks.
     */
    private String reportId = "";
    /**
     * Type of the most recent first-overload call, used as the suffix of reportId.
     */
    private int pType = 0;

    public interface OnBannerClickListener {
        /**
         * Receives the clicked entry's click URL, target type, position, id, landscape style and
         * report id.
         */
        void onBannerClick(String url, int target_type, int index, int id, int landscape_style, String reportId);
    }

    public interface OnBannerShowListener {
        void onBannerShow(int index, String eventId);
    }

    public interface OnBannerFailListener {
        void onBannerFail();
    }

    public interface OnSuccessListener {
        void OnSuccessClick();
    }

    public interface OnDefaultListener {
        void OnDefaultClick();
    }

    public interface OnVipDefaultListener {
        void OnVipDefaultClick();
    }

    public interface OnShowListener {
        void onShowClick(CarouseBannerData carouseBannerData);
    }

    public interface OnFailListener {
        void onFailClick();
    }

    public static BannerUtil getInstance() {
        if (mInstance == null) {
            // Re-checks inside the lock, so a thread that passed the first null check does not
            // build a second instance after another thread has built one.
            synchronized (FindCoinUtil.class) {
                if (mInstance == null) {
                    mInstance = new BannerUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Handlers read the promotion and reportId fields when an event fires, not when they are
     * bound, so later responses change what existing handlers see.
     */
    private void initData(final XBanner bannerContainer, final OnBannerClickListener onBannerClickListener, final OnBannerShowListener onBannerShowListener, final OnDefaultListener onDefaultListener) {
        bannerContainer.setBannerData(data);
        //加载广告图片
        bannerContainer.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                CustomViewsInfo information = (CustomViewsInfo) model;
                ImageView img = (ImageView) view;
                // The placeholder id -1 shows the bundled default drawable instead of loading an
                // image.
                if (information.getId() == -1) {
                    img.setBackgroundResource(R.drawable.carousel_default);
                } else {

                    Glide.with(bannerContainer.getContext()).load(information.getInfo()).into(img);
                }
            }
        });
        bannerContainer.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                CustomViewsInfo information = (CustomViewsInfo) model;
                // Taps on the placeholder go only to onDefaultListener, and no report id is built.
                if (information.getId() == -1) {
                    if (onDefaultListener != null) {
                        onDefaultListener.OnDefaultClick();
                    }
                } else {
                    if (onBannerClickListener != null) {
                        // The position indexes promotion directly because data was built from it
                        // in the same order with the same count.
                        reportId = promotion.get(position).getId() + "_" + pType;
                        onBannerClickListener.onBannerClick(promotion.get(position).getClick_url(), promotion.get(position).getTarget_type(), position, promotion.get(position).getId(), promotion.get(position).getLandscape_style(), reportId);
                    }
                    // Taps on coin-activity URLs log the extra event even when no click listener
                    // is set.
                    if (promotion.get(position).getClick_url().contains("api/coin/activity")) {
                        StaticsEventUtil.statisCommonTdEvent("Christmas_mine_click", null);
                    }
                }
            }
        });

        bannerContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    if (onBannerShowListener != null) {
                        if (promotion != null) {
                            // A position past the end falls back to the first entry; with three
                            // entries, position 3 reports entry 0's id.
                            reportId = (position >= promotion.size() ? promotion.get(0).getId() : promotion.get(position).getId()) + "_" + pType;
                        }
                        // When promotion is null, the previous reportId is reported again.
                        onBannerShowListener.onBannerShow(position, reportId);
                    }
                    if ((position >= promotion.size() ? promotion.get(0) : promotion.get(position)).getClick_url().contains("api/coin/activity")) {
                        StaticsEventUtil.statisCommonTdEvent("Christmas_mine_show", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 轮播广告数据请求
     */
    public void setCarouseBaner(final XBanner bannerContainer, int type, final OnBannerClickListener onBannerClickListener, final OnDefaultListener onDefaultListener, final OnBannerFailListener onBannerFailListener, final OnBannerShowListener onBannerShowListener, final OnSuccessListener onSuccessListener) {
        User user = User.getCurrent();
        String userNickName = "";
        long currentTime = System.currentTimeMillis();
        // pType is set before the throttle check, so a skipped call still changes the type used in
        // later report ids.
        pType = type;
        // With the last accepted call at 1000 ms and now at 1250 ms, the gap of 250 is under 300
        // and the call returns without a request.
        if (BannerBeforeTime != 0 && (currentTime - BannerBeforeTime) < 300) {
            return;
        }
        BannerBeforeTime = System.currentTimeMillis();
        // Fires at once with position 0 and the previous reportId, before any new data arrives.
        if (onBannerShowListener != null) {
            onBannerShowListener.onBannerShow(0, reportId);
        }
        // The uid is sent as the user parameter; it stays an empty string when there is no current
        // user.
        if (user != null) {
            userNickName = user.getUid();
        }
        //网络请求
        WelfareAPI welfareAPI = RetrofitIntegralAdapter.getInstance().create(WelfareAPI.class);
        Call<ApiResponse<CarouseBannerData>> call = welfareAPI.requestCarouseBanner(type, userNickName, AppConfig2.CAROUSEL_REQUEST_PARAM);
        call.enqueue(new BaseApiListener<CarouseBannerData>() {
            @Override
            public void onApiSuccess(CarouseBannerData response) {
                // Only a non-null, non-empty promotion list takes this branch; null or empty
                // responses show the placeholder.
                if (response != null && response.getPromotion() != null && response.getPromotion().size() != 0) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.CAROUSEL_BANNER_SUCCESS, null);
                    promotion = response.getPromotion();
                    if (data.size() != 0) {
                        data.clear();
                    }
                    boolean isCoinActivityHidden = AppSettings.getInstance(AppContextHolder.getContext()).isCoinActivityHidden();
                    // Removing in place and then stepping i back re-checks the entry that moved
                    // into slot i; for [coinA, coinB, C], both coin entries are removed and C
                    // stays.
                    for (int i = 0; i < promotion.size(); i++) {
                        String click_url = promotion.get(i).getClick_url();
                        if (isCoinActivityHidden && click_url.contains("api/coin/activity")) {
                            promotion.remove(i);
                            i--;
                        }
                    }
                    // Ids run from 0 to n-1, so no real entry can match the placeholder id -1.
                    for (int i = 0; i < promotion.size(); i++) {
                        String image = promotion.get(i).getImage();
                        data.add(new CustomViewsInfo(image, i));
                    }
                    // If filtering removed every entry, the placeholder is shown and
                    // onSuccessListener is not called.
                    if (data.isEmpty()) {
                        data.add(new CustomViewsInfo("", -1));
                    } else if (onSuccessListener != null) {
                        onSuccessListener.OnSuccessClick();
                    }
                    initData(bannerContainer, onBannerClickListener, onBannerShowListener, onDefaultListener);
                } else {
                    // An empty or null response shows the placeholder without calling the fail
                    // listener.
                    if (data.size() != 0) {
                        data.clear();
                    }
                    data.add(new CustomViewsInfo("", -1));
                    initData(bannerContainer, onBannerClickListener, onBannerShowListener, onDefaultListener);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                // On failure, the event is logged, the fail listener runs, and the banner is
                // rebound with the placeholder.
                StaticsEventUtil.statisCommonTdEvent(EventKeys.CAROUSEL_BANNER_FAIL, null);
                if (onBannerFailListener != null) {
                    onBannerFailListener.onBannerFail();
                }
                if (data.size() != 0) {
                    data.clear();
                }
                data.add(new CustomViewsInfo("", -1));
                initData(bannerContainer, onBannerClickListener, onBannerShowListener, onDefaultListener);
            }
        });
    }

    /**
     * 轮播广告数据请求
     */
    public void setCarouseBaner(int type, final OnShowListener onShowListener, final OnFailListener onFailListener, final OnVipDefaultListener onVipDefaultListener) {
        // Leaves data, promotion, reportId and pType untouched; results go only to the listeners.
        long currentTime = System.currentTimeMillis();
        User user = User.getCurrent();
        String userNickName = "";
        if (user != null) {
            userNickName = user.getUid();
        }
        // Applies the same 300 ms throttle as the first overload, but uses beforeTime.
        if (beforeTime != 0 && (currentTime - beforeTime) < 300) {
            return;
        }
        beforeTime = System.currentTimeMillis();
        //网络请求
        WelfareAPI welfareAPI = RetrofitIntegralAdapter.getInstance().create(WelfareAPI.class);
        Call<ApiResponse<CarouseBannerData>> call = welfareAPI.requestCarouseBanner(type, userNickName, AppConfig2.CAROUSEL_REQUEST_PARAM);
        call.enqueue(new BaseApiListener<CarouseBannerData>() {
            @Override
            public void onApiSuccess(CarouseBannerData response) {
                // A non-empty response goes to the caller whole; coin-activity entries are not
                // filtered here.
                if (response != null && response.getPromotion() != null && response.getPromotion().size() != 0) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.CAROUSEL_BANNER_SUCCESS, null);
                    if (onShowListener != null) {
                        onShowListener.onShowClick(response);
                    }
                } else {
                    // An empty or null response calls the VIP default listener rather than the
                    // fail listener.
                    if (onVipDefaultListener != null) {
                        onVipDefaultListener.OnVipDefaultClick();
                    }
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                // Only a request failure logs the fail event and calls onFailListener.
                StaticsEventUtil.statisCommonTdEvent(EventKeys.CAROUSEL_BANNER_FAIL, null);
                if (onFailListener != null) {
                    onFailListener.onFailClick();
                }
            }
        });
    }


}
