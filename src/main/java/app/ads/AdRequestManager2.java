/*
 * Makes asynchronous ad-related network calls and reports results through small callback
 * interfaces: third-party ("union") ad lists, feed ads, a video-to-album lookup, and show/click
 * reports whose replies are ignored. loadUnionAds is the entry point that normalizes ids. When the
 * video id is positive but the slot id is not, it first asks for the video's album and uses the
 * album id as the slot id, then hands off to requestUnionAds. requestUnionAds chooses the splash
 * or the general endpoint and turns an empty or null list into onFailure.
 */
package app.ads;

import android.text.TextUtils;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.RetrofitTestAdapter;
import com.lorvevia.ergedd.api.SwooleAPI;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.FlowAd;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.util.Utility;

import v1.AppContextHolder;
import common.AppSettings;
import app.statistics.AppConfig2;

import java.util.List;

/**
 * 广告请求管理类
 */
public class AdRequestManager2 {

    /**
     * The JVM initializes this holder class on first access, so the instance is built lazily and
     * only once without explicit locking.
     */
    public static class InstanceHolder {
        public static AdRequestManager2 instance = new AdRequestManager2();
    }

    public static AdRequestManager2 getInstance() {
        return InstanceHolder.instance;
    }

    public interface UnionAdCallback {
        void onFailure();

        void onSuccess(List<UnionBean> list);
    }

    public interface AlbumCallback {
        void onAlbumId(int id);

        void onFailure();
    }

    /**
     * Maps null or "" to "0"; any other text, including non-numeric text, is returned unchanged.
     */
    public final String nonEmptyOrZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    /**
     * Delivers either onAlbumId or onFailure; a successful reply with a null body counts as
     * failure. The callback is not null-checked here, and its one caller passes a non-null one.
     */
    public final void fetchAlbumIdByVideoId(int videoId, AlbumCallback callback) {
        VideoAPI api = RetrofitAdapter.getInstance().create(VideoAPI.class);
        api.getAlbumByVideoId(videoId, Utility.getSensitiveStatus(), AppConfig2.areaCode).enqueue(new BaseApiListener<Album>() {
            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                callback.onFailure();
            }

            @Override
            public void onApiSuccess(Album model) {
                if (model != null) {
                    callback.onAlbumId(model.getId());
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Fire-and-forget: both callback methods are empty, so a failed report is neither retried nor
     * surfaced.
     */
    public void reportAdClick(String adType, String pos) {
        SwooleAPI api = RetrofitTestAdapter.getInstance().create(SwooleAPI.class);
        api.reportAdsVolumeClick(adType, pos).enqueue(new BaseApiListener<Object>() {
            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
            }

            @Override
            public void onApiSuccess(Object model) {
            }
        });
    }

    /**
     * Same fire-and-forget pattern as reportAdClick, against the show endpoint.
     */
    public void reportAdShow(String adType, String pos) {
        SwooleAPI api = RetrofitTestAdapter.getInstance().create(SwooleAPI.class);
        api.reportAdsVolumeShow(adType, pos).enqueue(new BaseApiListener<Object>() {
            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
            }

            @Override
            public void onApiSuccess(Object model) {
            }
        });
    }

    /**
     * The caller's userId is sent as given, alongside the stored user and device ids, each
     * replaced by "0" when empty. The two branches differ only in the endpoint; with a null
     * callback the request still runs and its result is discarded.
     */
    public final void requestUnionAds(final AdConstants.AdType type, String userId, String slotId, String videoId, final UnionAdCallback callback) {
        String realUserId = nonEmptyOrZero(AppSettings.getInstance(AppContextHolder.getContext()).getUserId());
        String realDeviceId = nonEmptyOrZero(AppSettings.getInstance(AppContextHolder.getContext()).getDeviceId());
        if (AdConstants.AdType.SPLASH_AD == type) {
            SwooleAPI api = RetrofitTestAdapter.getInstance().create(SwooleAPI.class);
            api.getUnionAdsForSplashAd(type.getAdType(), userId, slotId, videoId, realUserId, realDeviceId).enqueue(new BaseApiListener<List<UnionBean>>() {
                @Override
                public void onApiFailure(ApiErrorMessage errorMessage) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

                @Override
                public void onApiSuccess(List<UnionBean> model) {
                    if (callback != null) {
                        // An empty or null list is reported as onFailure, so onSuccess receives at
                        // least one UnionBean.
                        if (model != null && model.size() > 0) {
                            callback.onSuccess(model);
                        } else {
                            callback.onFailure();
                        }
                    }
                }
            });
        } else {
            SwooleAPI api = RetrofitTestAdapter.getInstance().create(SwooleAPI.class);
            api.getUnionAds(type.getAdType(), userId, slotId, videoId, realUserId, realDeviceId).enqueue(new BaseApiListener<List<UnionBean>>() {
                @Override
                public void onApiFailure(ApiErrorMessage errorMessage) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

                @Override
                public void onApiSuccess(List<UnionBean> model) {
                    if (callback != null) {
                        if (model != null && model.size() > 0) {
                            callback.onSuccess(model);
                        } else {
                            callback.onFailure();
                        }
                    }
                }
            });
        }
    }

    public interface FlowAdCallback {
        void onFailure();
        void onSuccess(FlowAd[] ads);
    }

    /**
     * Unlike requestUnionAds, this sends the stored user id without the "0" substitution and
     * passes the reply array to onSuccess as received, even when it is null or empty.
     */
    public void requestFlowAds(String userId, String slotId, String videoId, int number, final FlowAdCallback callback) {

        SwooleAPI api = RetrofitTestAdapter.getInstance().create(SwooleAPI.class);
        api.getFlowAd(userId, slotId, videoId, AppSettings.getInstance(AppContextHolder.getContext()).getUserId(), number).enqueue(new BaseApiListener<FlowAd[]>() {
            @Override
            public void onApiSuccess(FlowAd[] model) {
                if (callback != null) {
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * For example, videoId "123" and slotId null become "123" and "0". Since 123 > 0 and the slot
     * is 0, the album of video 123 is fetched, and an album id of 45 makes the request use slot
     * "45". A videoId of null or "0" skips the lookup.
     */
    public void loadUnionAds(final AdConstants.AdType type, String userId, String slotId, String videoId, final UnionAdCallback callback) {
        final String finalUserId = nonEmptyOrZero(userId);
        final String finalSlotId = nonEmptyOrZero(slotId);
        final String finalVideoId = nonEmptyOrZero(videoId);

        int videoIdInt = 0;
        int slotIdInt = 0;
        // Both parses share one try. If videoId is "abc", the slot parse never runs and both stay
        // 0, so the request goes out directly. If only slotId fails, videoIdInt keeps its value
        // and the album lookup runs.
        try {
            videoIdInt = Integer.parseInt(finalVideoId);
            slotIdInt = Integer.parseInt(finalSlotId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (videoIdInt <= 0) {
            requestUnionAds(type, finalUserId, finalSlotId, finalVideoId, callback);
            return;
        }

        if (slotIdInt <= 0) {
            fetchAlbumIdByVideoId(videoIdInt, new AlbumCallback() {
                @Override
                public void onAlbumId(int id) {
                    requestUnionAds(type, finalUserId, String.valueOf(id), finalVideoId, callback);
                }

                @Override
                public void onFailure() {
                    // A failed album lookup still requests ads, using the normalized slot id.
                    requestUnionAds(type, finalUserId, finalSlotId, finalVideoId, callback);
                }
            });
        } else {
            requestUnionAds(type, finalUserId, finalSlotId, finalVideoId, callback);
        }
    }
}
