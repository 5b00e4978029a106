/*
 * Keeps the per-slot bookkeeping that the ad loaders share: stored backoff delays for slots that
 * get no fill, stored show counts per page, and in-memory countdown timers that retry, refresh or
 * time out loads. Failures come in through onAdFail. It either advances the slot's stored backoff
 * level through onNoAd and moves to the next ad, or schedules retries through startAdFailedTimer
 * until the configured limit is reached. A show through onAdShow drops that slot's backoff entry
 * and raises the page's counter. Backoff and count lists live in AppSettings as JSON and are read,
 * edited and written back whole on each call. Timers sit in three lists of maps keyed by slot
 * index, which onPause cancels, onResume starts again and destroyCurrent cancels and empties.
 */
package com.lorvevia.ergedd.advertisement;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.ergedd.base.AdErrorCallback;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.base.LoadAdInterface;
import com.lorvevia.ergedd.base.LoadAdTimeOutInterface;
import com.lorvevia.ergedd.data.ad.AdCountBean;
import com.lorvevia.ergedd.data.ad.AdDelayBean;
import com.lorvevia.ergedd.data.ad.SdkConfigBean;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.track.TrackerBE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import v1.AppContextHolder;
import common.AppSettings;

/**
 * Timers, per-index delays and the pause flag belong to each instance, while isShowingAd is static
 * and so is shared by every instance.
 */
public class BaseAdUtil {
    public static final String AD_TYPE_BANNER = "1";
    public static final String AD_TYPE_NATIVE_RENDER = "2";
    public static final String AD_TYPE_NATIVE_TEMPLATE = "3";
    public static final String UNKNOWN = "UNKNOWN";
    /**
     * Used when a slot's config carries no backoff list; entries built with it get level -1, which
     * onNoAd reads as "no list step in use yet".
     */
    private long DEFALUT_DELAY_MINUTE = 100;
    /**
     * Per-index refresh delay overrides in ms, each a map from INDEX_KEY to the index and from
     * TIME_VALUE_KEY to the time; read by getRefreshTime and emptied by destroyTime.
     */
    private List<Map<Object, Object>> refreshTimeList = new ArrayList<>();
    /**
     * Per-index retry delay overrides in the same map shape, read by getFailedTime for both retry
     * timers and timeout timers.
     */
    private List<Map<Object, Object>> failedTimeList = new ArrayList<>();
    private String TIME_VALUE_KEY = "time_value_key";
    private long timeoutSecond = 10000;
    private String INDEX_KEY = "index_key";
    private String TIMER_KEY = "timer_key";
    private String FAILED_COUNT_KEY = "failed_count_key";
    /**
     * Refresh timers from startNativeTimer, one map per index holding INDEX_KEY and TIMER_KEY.
     */
    private List<Map<Object, Object>> countDownTimerList = new ArrayList<>();
    /**
     * Load timeout timers from startTimeoutTimer, in the same shape as countDownTimerList.
     */
    private List<Map<Object, Object>> timeOutList = new ArrayList<>();
    /**
     * Retry timers plus FAILED_COUNT_KEY, the number of retries scheduled for the index; an entry
     * can outlive its timer so that the count survives between retries.
     */
    private List<Map<Object, Object>> failedList = new ArrayList<>();
    /**
     * While true, new timers are stored but not started, so onResume starts them along with the
     * cancelled ones.
     */
    private boolean isPause = false;
    private Activity mActivity;
    /**
     * Static, so setShowingAd or destroyCurrent on any instance changes the value every instance
     * sees.
     */
    public static boolean isShowingAd = false;
    public IAdClickListener adClickListener;
    public IAdExposureListener adExposureListener;
    public static final int TEMPlATE_REFRESH_TIME = 40;
    /**
     * failReport compares refreshIds against this to pick the video-bottom banner event, and
     * against SPLASH_PV to pick the splash event.
     */
    public static final String BANNER_PV = "video.player";
    public static final String SPLASH_PV = "splash.test";

    /**
     * Replaces the whole stored delay list with a single entry for this slot, dropping any other
     * slots' entries. With a backoff list [5, 10] the entry gets delay 5 at level 0; without a
     * list it gets the default at level -1. Returns null and stores nothing when the config or its
     * ads id is missing.
     */
    private AdDelayBean setDefaultDelayRequest(SdkConfigBean configBean) {
        if (configBean == null || TextUtils.isEmpty(configBean.getAds_id()))
            return null;
        long delay_minute = DEFALUT_DELAY_MINUTE;
        int level = -1;
        if (configBean.getBackoff_time_list() != null && configBean.getBackoff_time_list().size() > 0) {
            delay_minute = configBean.getBackoff_time_list().get(0);
            level = 0;
        }
        List<AdDelayBean> list = new ArrayList<>();
        AdDelayBean delayBean = new AdDelayBean();
        delayBean.setAds_id(configBean.getAds_id());
        delayBean.setDelayMinute(delay_minute);
        // currentTime marks when the delay window began; onNoAd renews it on every later no-fill
        // for the slot.
        delayBean.setCurrentTime(System.currentTimeMillis());
        delayBean.setLevel(level);
        list.add(delayBean);
        AppSettings.getInstance(AppContextHolder.getContext()).setAdDelayList(list);
        return delayBean;
    }

    /**
     * Appends a first-level entry for a slot not yet in the stored list. It only changes the list
     * it is given; onNoAd saves the list afterwards.
     */
    private AdDelayBean addDelayRequest(List<AdDelayBean> delayList, SdkConfigBean sdkBean) {
        if (delayList == null || sdkBean == null || TextUtils.isEmpty(sdkBean.getAds_id()))
            return null;
        long delay_minute = DEFALUT_DELAY_MINUTE;
        int level = -1;
        if (sdkBean.getBackoff_time_list() != null && sdkBean.getBackoff_time_list().size() > 0) {
            delay_minute = sdkBean.getBackoff_time_list().get(0);
            level = 0;
        }
        AdDelayBean delayBean = new AdDelayBean();
        delayBean.setAds_id(sdkBean.getAds_id());
        delayBean.setDelayMinute(delay_minute);
        delayBean.setCurrentTime(System.currentTimeMillis());
        delayBean.setLevel(level);
        delayList.add(delayBean);
        return delayBean;
    }

    /**
     * Overwrites the stored show counts with one entry for pv_id at total 1, which drops the
     * counts of every other page.
     */
    private void setDefaultShowCount(Activity mActivity, String pv_id) {
        List<AdCountBean> counterList = new ArrayList<>();
        AdCountBean bean = new AdCountBean();
        bean.setCounter_key(pv_id);
        bean.setTotal(1);
        counterList.add(bean);
        String json = JSONUtil.toJSON(counterList);
        AppSettings.getInstance(mActivity).setAdCountJson(json);
    }

    /**
     * Appends pv_id at total 1 to the parsed list and saves the whole list; used when the page had
     * no counter yet.
     */
    private void addShowCount(Activity mActivity, List<AdCountBean> adCountBeans, String pv_id) {
        AdCountBean bean = new AdCountBean();
        bean.setCounter_key(pv_id);
        bean.setTotal(1);
        adCountBeans.add(bean);
        String json = JSONUtil.toJSON(adCountBeans);
        AppSettings.getInstance(mActivity).setAdCountJson(json);
    }

    //无填充时更新该广告位的退避等级和延迟
    public AdDelayBean onNoAd(Activity mActivity, SdkConfigBean configBean) {
        // Returns the updated entry for this slot, or null when the config has no ads id. An empty
        // store, an empty parsed list or unparsable JSON all fall back to setDefaultDelayRequest,
        // which discards other slots' entries.
        if (configBean == null || TextUtils.isEmpty(configBean.getAds_id())) return null;
        String ads_id = configBean.getAds_id();
        String json = AppSettings.getInstance(mActivity).getAdDelayJson();
        if (TextUtils.isEmpty(json)) {
            return setDefaultDelayRequest(configBean);
        } else {
            try {
                List<AdDelayBean> adDelayBeans = new Gson().fromJson(json, new TypeToken<List<AdDelayBean>>() {
                }.getType());
                AdDelayBean result = null;
                if (adDelayBeans == null || adDelayBeans.size() == 0)
                    return setDefaultDelayRequest(configBean);
                // Stays true when no stored entry matches the ads id, so a new entry is appended
                // after the loop.
                boolean isNewConfig = true;
                for (int i = 0; i < adDelayBeans.size(); i++) {
                    AdDelayBean delayBean = adDelayBeans.get(i);
                    if (delayBean == null) continue;
                    String ads_id_local = delayBean.getAds_id();
                    if (TextUtils.isEmpty(ads_id_local)) continue;
                    if (ads_id.equals(ads_id_local)) {
                        isNewConfig = false;
                        // The delay window restarts from now on every no-fill, whatever the level.
                        delayBean.setCurrentTime(System.currentTimeMillis());
                        int level = delayBean.getLevel();
                        if (configBean.getBackoff_time_list() != null && configBean.getBackoff_time_list().size() > 0) {
                            // Level -1 means the entry was built without a backoff list, so it now
                            // starts at the first step.
                            if (level == -1) {
                                delayBean.setDelayMinute(configBean.getBackoff_time_list().get(0));
                                delayBean.setLevel(0);
                            } else {
                                // Moves one level further on each no-fill, and past the end get
                                // throws and the catch pins the entry at the last step. With list
                                // [5, 10, 30], level -1 gives 5 at level 0, then 10 at 1, then 30
                                // at 2; from level 2, get(3) fails and the entry stays at 30,
                                // level 2.
                                try {
                                    delayBean.setDelayMinute(configBean.getBackoff_time_list().get(level + 1));
                                    delayBean.setLevel(level + 1);
                                } catch (Exception e) {
                                    int lastLevel = configBean.getBackoff_time_list().size() - 1;
                                    delayBean.setDelayMinute(configBean.getBackoff_time_list().get(lastLevel));
                                    delayBean.setLevel(lastLevel);
                                }
                            }
                        } else {
                            // Without a backoff list the entry goes back to the default delay at
                            // level -1.
                            delayBean.setDelayMinute(DEFALUT_DELAY_MINUTE);
                            delayBean.setLevel(-1);
                        }
                        result = delayBean;
                        break;
                    }
                }
                if (isNewConfig) {
                    result = addDelayRequest(adDelayBeans, configBean);
                }
                // The whole list, with other slots' entries, is saved back in one write.
                AppSettings.getInstance(mActivity).setAdDelayList(adDelayBeans);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return setDefaultDelayRequest(configBean);
            }
        }
    }

    /**
     * Routes a load failure. Errors that ADUtil.needBackoffHandle marks for backoff advance the
     * slot's backoff and go straight to the next ad. Other errors retry after getFailedTime until
     * getFailedCount reaches the config's m, then reset the count and go to the next ad. With m =
     * 2, the first two failures schedule retries (count 0, then 1), and the third finds 2 < 2
     * false and moves on; with m of 0 there is no retry.
     */
    public void onAdFail(Activity mActivity, SdkConfigBean configBean, int index, String ads_id, String errorCode, AdErrorCallback callback) {
        if (ADUtil.needBackoffHandle(configBean, errorCode, ads_id)) {
            //退避
            AdDelayBean delayBean = onNoAd(mActivity, configBean);
            // The status text records the error and, when an entry came back, its level and delay;
            // level 1 with delay 10 adds the suffix ,l_1,t_10.
            StringBuffer buffer = new StringBuffer("无填充_" + errorCode);
            if (delayBean != null) {
                buffer.append(",l_" + delayBean.getLevel());
                buffer.append(",t_" + delayBean.getDelayMinute());
                // Reports the backoff event with the channel name looked up from the config's sdk
                // type and the entry's total and current delay.
                new TrackerBE.JOBuilder().add("ad_id", configBean.getAds_id())
                        .add("ad_channel", AdConstants.ExternalAdsCategory.getExternalAdsCategoryByAdType(configBean.getSdk_type()).getAdName())
                        .add("total_duration", delayBean.getTotalDelayMinute())
                        .add("rule_duration", delayBean.getDelayMinute())
                        .build();
            }
            AdsManager.getInstance().setCacheShowStatus(index, configBean.getAds_id(), buffer.toString(), true);
            if (callback != null) callback.onNextAd();
        } else { //不需要退避，失败重试
            if (getFailedCount(index) < getServerFailedCount(configBean)) {
                AdsManager.getInstance().setCacheShowStatus(index, configBean.getAds_id(), "失败重试：" + getFailedCount(index) + "_" + errorCode, true);
                // The retry itself runs only through callback.onRetry when the timer fires;
                // startAdFailedTimer also raises the stored count for this index by one.
                startAdFailedTimer(index, new LoadAdInterface() {
                    @Override
                    public void load() {
                        if (callback != null) {
                            callback.onRetry();
                        }
                    }
                });
            } else {
                AdsManager.getInstance().setCacheShowStatus(index, configBean.getAds_id(), "全失败_" + errorCode, true);
                // Setting the count back to 0 gives a later failure sequence on this index the
                // full retry allowance again.
                resetFailedCount(index);
                if (callback != null) {
                    callback.onNextAd();
                }
            }
        }


    }

    /**
     * Attaches the error to the statistics context ("1" for a backoff error, "2" otherwise) and
     * emits a failure event for the banner or splash position chosen by refreshIds. It then clears
     * the error info so that the info is not carried into later events. For the banner, index 0
     * reports position vb1; any other refreshIds value emits no event but still sets and clears
     * the info.
     */
    public void failReport(int index, SdkConfigBean configBean, String errorCode, String ads_id, String pv_id, StatisBusiness.AdType banner, int requestId,
                           String refreshIds) {
        StaticsEventUtil.setAdErrorInfo(ADUtil.needBackoffHandle(configBean, errorCode, ads_id) ? "1" : "2", errorCode);//是否退避
        if (BANNER_PV.equals(refreshIds)) {
            //视频底部
            StaticsEventUtil.statisAdActionInfo(pv_id, banner, "vb" + (index + 1),
                    StatisBusiness.Event.f, StatisBusiness.Action.f, requestId);
        } else if (SPLASH_PV.equals(refreshIds)) {
            //开屏
            StaticsEventUtil.statisAdActionInfo(pv_id, banner, StatisBusiness.AdPosition.sp1,
                    StatisBusiness.Event.f, StatisBusiness.Action.f);
        }
        StaticsEventUtil.setAdErrorInfo("", "");
    }

    /**
     * Clears the slot's backoff entry first, then adds one to the show count stored for pv_id.
     */
    public void onAdShow(Activity mActivity, String pv_id, int index, String adpositionid, String positionId) {
        resetAdBannerDelayRequest(mActivity, adpositionid, positionId);
        // A negative index skips counting, but the backoff reset above has already run.
        if (index < 0) return;
        //累计该页面的广告展示次数
        String json = AppSettings.getInstance(mActivity).getAdCountJson();
        if (TextUtils.isEmpty(json)) {
            setDefaultShowCount(mActivity, pv_id);
        } else {
            try {
                List<AdCountBean> adCountBeans = new Gson().fromJson(json, new TypeToken<List<AdCountBean>>() {
                }.getType());
                boolean isExist = false;
                // An empty stored list starts fresh with pv_id at 1.
                if (adCountBeans == null || adCountBeans.size() == 0) {
                    setDefaultShowCount(mActivity, pv_id);
                    return;
                }
                // Only the first entry whose key matches pv_id is raised.
                for (int i = 0; i < adCountBeans.size(); i++) {
                    AdCountBean bean = adCountBeans.get(i);
                    if (bean == null) continue;
                    String pv_id_local = bean.getCounter_key();
                    if (TextUtils.isEmpty(pv_id_local)) continue;
                    if (pv_id_local.equals(pv_id)) {
                        isExist = true;
                        bean.setTotal(bean.getTotal() + 1);
                        break;
                    }
                }
                // addShowCount saves the list itself, hence the early return.
                if (!isExist) {
                    addShowCount(mActivity, adCountBeans, pv_id);
                    return;
                }
                String countJson = JSONUtil.toJSON(adCountBeans);
                AppSettings.getInstance(mActivity).setAdCountJson(countJson);
            } catch (Exception e) {
                e.printStackTrace();
                setDefaultShowCount(mActivity, pv_id);
            }
        }
    }

    /**
     * Removes the stored backoff entry whose ads id equals adpositionid and reports its
     * accumulated and current delay, so the slot is no longer held back. Null entries met before
     * the match are dropped on the way. The list is saved back even when nothing matched.
     */
    private void resetAdBannerDelayRequest(Activity mActivity, String adpositionid, String positionId) {
        String json = AppSettings.getInstance(mActivity).getAdDelayJson();
        if (TextUtils.isEmpty(json)) return;
        try {
            List<AdDelayBean> delayBeanList = new Gson().fromJson(json, new TypeToken<List<AdDelayBean>>() {
            }.getType());
            if (delayBeanList == null || delayBeanList.size() == 0) return;
            Iterator<AdDelayBean> iterator = delayBeanList.listIterator();
            while (iterator.hasNext()) {
                AdDelayBean delayBean = iterator.next();
                if (delayBean == null) {
                    iterator.remove();
                    continue;
                }
                String ads_id = delayBean.getAds_id();
                // Entries without an id are kept as they are.
                if (TextUtils.isEmpty(ads_id)) continue;
                if (ads_id.equals(adpositionid)) {
                    iterator.remove();
                    new TrackerBE.JOBuilder().add("ad_id", adpositionid)
                            .add("ad_channel", AdConstants.ExternalAdsCategory.getExternalAdsCategoryByAdType(positionId).getAdName())
                            .add("total_duration", delayBean.getTotalDelayMinute())
                            .add("rule_duration", delayBean.getDelayMinute())
                            .build();
                    break;
                }
            }
            AppSettings.getInstance(mActivity).setAdDelayList(delayBeanList);
        } catch (Exception e) {
            e.printStackTrace();
            // Unparsable stored data is discarded so that later reads start empty.
            AppSettings.getInstance(mActivity).setAdDelayList(null);
        }

    }

    public boolean isShowingAd() {
        return isShowingAd;
    }

    public void setShowingAd(boolean showingAd) {
        isShowingAd = showingAd;
    }

    /**
     * startAdFailedTimer and startNativeTimer check this activity to skip scheduling once it is
     * destroyed; while it is unset they always schedule.
     */
    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Replaces any earlier override for the index, so repeated calls leave one entry per index.
     */
    public void setFailedTime(int index, long time) {
        if (failedTimeList != null && failedTimeList.size() > 0) {
            for (int i = 0; i < failedTimeList.size(); i++) {
                Map<Object, Object> map = failedTimeList.get(i);
                if ((int) map.get(INDEX_KEY) == index) {
                    failedTimeList.remove(i);
                    break;
                }
            }
        }
        Map<Object, Object> map = new HashMap<>();
        map.put(INDEX_KEY, index);
        map.put(TIME_VALUE_KEY, time);
        failedTimeList.add(map);
    }

    /**
     * Returns the override for the index or 5000 ms, and never less than 5000: an override of 2000
     * becomes 5000, and one of 8000 is kept. A failed cast during lookup leaves the 5000 default.
     */
    public long getFailedTime(int index) {
        long time = 5 * 1000;
        try {
            if (failedTimeList == null || failedTimeList.size() == 0) return time;
            for (int i = 0; i < failedTimeList.size(); i++) {
                Map<Object, Object> map = failedTimeList.get(i);
                if ((int) map.get(INDEX_KEY) == index) {
                    time = (long) map.get(TIME_VALUE_KEY);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (time < 5 * 1000) {
            time = 5 * 1000;
        }
        return time;
    }

    /**
     * Schedules one retry for the index after getFailedTime, replacing any earlier retry timer for
     * that index and carrying its count forward. The first call stores count 1 and each later call
     * stores the old count plus one, until resetFailedCount sets it to 0 or destroyTime empties
     * the list.
     */
    public void startAdFailedTimer(int index, LoadAdInterface clickListener) {
        // Nothing is scheduled once the activity is destroyed; while paused the timer waits for
        // onResume to start it. A null mActivity does not block scheduling.
        if (mActivity != null && mActivity.isDestroyed()) return;
        long time = getFailedTime(index);
        // Ticks every 1000 ms with an empty onTick; only onFinish acts.
        CountDownTimer countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Must run before load: if the retry ends up starting a new timer for this index,
                // cancelling afterwards would kill that new timer. The entry stays, so its count
                // is still there when the retry fails again.
                cancelAdFailedTimer(index);
                clickListener.load();
            }
        };
        if (!isPause) {
            countDownTimer.start();
        }
        int failedCount = 1;
        if (failedList != null && failedList.size() > 0) {
            for (int i = 0; i < failedList.size(); i++) {
                Map<Object, Object> map = failedList.get(i);
                if ((int) map.get(INDEX_KEY) == index) {
                    // Cancels a timer still pending for this index so that only the new one can
                    // fire.
                    if (map.get(TIMER_KEY) != null) ((CountDownTimer) map.get(TIMER_KEY)).cancel();
                    failedCount = (int) map.get(FAILED_COUNT_KEY) + 1;
                    failedList.remove(i);
                    break;
                }
            }
        }
        Map<Object, Object> map = new HashMap<>();
        map.put(INDEX_KEY, index);
        map.put(TIMER_KEY, countDownTimer);
        map.put(FAILED_COUNT_KEY, failedCount);
        failedList.add(map);
    }

    /**
     * Matches only entries that still hold a timer; an index entry whose timer is already gone is
     * passed over and keeps its count.
     */
    private void cancelAdFailedTimer(int index) {
        if (failedList != null) {
            for (int i = 0; i < failedList.size(); i++) {
                Map<Object, Object> map = failedList.get(i);
                if ((int) map.get(INDEX_KEY) == index) {
                    Object timer = map.get(TIMER_KEY);
                    if (timer != null) {
                        ((CountDownTimer) timer).cancel();
                        map.remove(TIMER_KEY);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Schedules a refresh for the index after getRefreshTime that calls load(index) when it
     * finishes. An existing timer for the index is cancelled and replaced, so at most one refresh
     * stays pending per index.
     */
    public void startNativeTimer(int index, LoadAdTimeOutInterface clickListener) {
        if (mActivity != null && mActivity.isDestroyed()) return;
        long time = getRefreshTime(index);
        try {
            CountDownTimer countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Runs before load so that a timer started from load for the same index is not
                    // the one removed here.
                    stopNativeTimer(index);
                    clickListener.load(index);
                }
            };
            // As with the other timers, a paused instance stores this one unstarted for onResume.
            if (!isPause) {
                countDownTimer.start();
            }
            if (countDownTimerList != null && countDownTimerList.size() > 0) {
                for (int i = 0; i < countDownTimerList.size(); i++) {
                    Map<Object, Object> map = countDownTimerList.get(i);
                    if ((int) map.get(INDEX_KEY) == index) {
                        if (map.get(TIMER_KEY) != null) ((CountDownTimer) map.get(TIMER_KEY)).cancel();
                        countDownTimerList.remove(i);
                        break;
                    }
                }
            }
            Map<Object, Object> map = new HashMap<>();
            map.put(INDEX_KEY, index);
            map.put(TIMER_KEY, countDownTimer);
            countDownTimerList.add(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arms a load timeout for the index that calls load() when it runs out, using the retry delay
     * from getFailedTime (at least 5000 ms). Which stored setting is read depends on
     * AppContextHolder.isSettingA(). This method checks the activity passed in, not mActivity.
     */
    public void startTimeoutTimer(Activity activity, int index, LoadAdInterface clickListener) {
        if (activity != null && activity.isDestroyed()) return;
        try {
            boolean isA = AppContextHolder.isSettingA();
            String timeoutreset;
            if (isA) {
                timeoutreset = AppSettings.getInstance(activity).getTimeoutSettingA();
            } else {
                timeoutreset = AppSettings.getInstance(activity).getTimeoutSettingB();
            }
            // A value of "0" turns the timeout off before anything is built, so an existing
            // timeout timer for the index is also left in place.
            if ("0".equals(timeoutreset)) return;
            long time = getFailedTime(index);
            CountDownTimer countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Runs before load so that a new timeout armed during load survives.
                    cancelAdTimeoutTimer(index);
                    clickListener.load();
                }
            };
            if (!isPause) {
                countDownTimer.start();
            }
            if (timeOutList != null && timeOutList.size() > 0) {
                for (int i = 0; i < timeOutList.size(); i++) {
                    Map<Object, Object> map = timeOutList.get(i);
                    if ((int) map.get(INDEX_KEY) == index) {
                        if (map.get(TIMER_KEY) != null) ((CountDownTimer) map.get(TIMER_KEY)).cancel();
                        timeOutList.remove(i);
                        break;
                    }
                }
            }
            Map<Object, Object> map = new HashMap<>();
            map.put(INDEX_KEY, index);
            map.put(TIMER_KEY, countDownTimer);
            timeOutList.add(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels and removes the timeout entry for the index; entries that hold no timer are passed
     * over.
     */
    public void cancelAdTimeoutTimer(int index) {
        if (timeOutList != null) {
            for (int i = 0; i < timeOutList.size(); i++) {
                Map<Object, Object> map = timeOutList.get(i);
                if ((int) map.get(INDEX_KEY) == index) {
                    Object timer = map.get(TIMER_KEY);
                    if (timer != null) {
                        ((CountDownTimer) timer).cancel();
                        timeOutList.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stores the refresh delay in ms for the index, replacing an earlier one. It takes effect on
     * the next startNativeTimer call, not on timers already running.
     */
    public void setRefreshTime(int index, long time) {
        if (refreshTimeList != null && refreshTimeList.size() > 0) {
            for (int i = 0; i < refreshTimeList.size(); i++) {
                Map<Object, Object> map = refreshTimeList.get(i);
                if ((int) map.get(INDEX_KEY) == index) {
                    refreshTimeList.remove(i);
                    break;
                }
            }
        }
        Map<Object, Object> map = new HashMap<>();
        map.put(INDEX_KEY, index);
        map.put(TIME_VALUE_KEY, time);
        refreshTimeList.add(map);
    }

    /**
     * Falls back to 30000 ms when there is no override or the override is zero or negative. Unlike
     * getFailedTime there is no lower bound for positive values, so 1000 is used as is.
     */
    public long getRefreshTime(int index) {
        long time = 30 * 1000;
        try {
            if (refreshTimeList == null || refreshTimeList.size() == 0) return time;
            for (int i = 0; i < refreshTimeList.size(); i++) {
                Map<Object, Object> map = refreshTimeList.get(i);
                if ((int) map.get(INDEX_KEY) == index) {
                    time = (long) map.get(TIME_VALUE_KEY);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (time <= 0) {
            time = 30 * 1000;
        }
        return time;
    }

    /**
     * Cancels and drops the refresh entry for the index; does nothing when none is pending.
     */
    public void stopNativeTimer(int index) {
        if (countDownTimerList != null) {
            for (int i = 0; i < countDownTimerList.size(); i++) {
                Map<Object, Object> map = countDownTimerList.get(i);
                if ((int) map.get(INDEX_KEY) == index) {
                    Object timer = map.get(TIMER_KEY);
                    if (timer != null) {
                        ((CountDownTimer) timer).cancel();
                        countDownTimerList.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Cancels every stored timer but keeps the entries, so onResume can start them again; failed
     * counts are left as they are.
     */
    public void onPause() {
        isPause = true;
        if (countDownTimerList != null && countDownTimerList.size() > 0) {
            for (int i = 0; i < countDownTimerList.size(); i++) {
                Map<Object, Object> map = countDownTimerList.get(i);
                if (map != null) {
                    Object timer = map.get(TIMER_KEY);
                    if (timer != null) {
                        ((CountDownTimer) timer).cancel();
                    }
                }
            }
        }
        if (failedList != null && failedList.size() > 0) {
            for (int i = 0; i < failedList.size(); i++) {
                Map<Object, Object> map = failedList.get(i);
                if (map != null) {
                    Object timer = map.get(TIMER_KEY);
                    if (timer != null) {
                        ((CountDownTimer) timer).cancel();
                    }
                }
            }
        }
        if (timeOutList != null && timeOutList.size() > 0) {
            for (int i = 0; i < timeOutList.size(); i++) {
                Map<Object, Object> map = timeOutList.get(i);
                if (map != null) {
                    Object timer = map.get(TIMER_KEY);
                    if (timer != null) {
                        ((CountDownTimer) timer).cancel();
                    }
                }
            }
        }
    }

    public void destorySplash() {

    }

    /**
     * CountDownTimer.start begins the full original duration again, so a timer paused partway runs
     * its whole delay once more. Timers created while paused were stored unstarted and start here
     * too. Retry entries whose timer already fired hold no timer and are not restarted.
     */
    public void onResume() {
        isPause = false;
        if (countDownTimerList != null && countDownTimerList.size() > 0) {
            for (int i = 0; i < countDownTimerList.size(); i++) {
                Map<Object, Object> map = countDownTimerList.get(i);
                if (map != null) {
                    Object timer = map.get(TIMER_KEY);
                    if (timer != null) {
                        ((CountDownTimer) timer).start();
                    }
                }
            }
        }
        if (failedList != null && failedList.size() > 0) {
            for (int i = 0; i < failedList.size(); i++) {
                Map<Object, Object> map = failedList.get(i);
                if (map != null) {
                    Object timer = map.get(TIMER_KEY);
                    if (timer != null) {
                        ((CountDownTimer) timer).start();
                    }
                }
            }
        }
        if (timeOutList != null && timeOutList.size() > 0) {
            for (int i = 0; i < timeOutList.size(); i++) {
                Map<Object, Object> map = timeOutList.get(i);
                if (map != null) {
                    Object timer = map.get(TIMER_KEY);
                    if (timer != null) {
                        ((CountDownTimer) timer).start();
                    }
                }
            }
        }
    }

    /**
     * Sets the count to 0 on the existing entry without touching its timer; when the index has no
     * entry it does nothing.
     */
    public void resetFailedCount(int index) {
        try {
            if (failedList != null) {
                for (int i = 0; i < failedList.size(); i++) {
                    Map<Object, Object> map = failedList.get(i);
                    if ((int) map.get(INDEX_KEY) == index) {
                        map.put(FAILED_COUNT_KEY, 0);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the index has no entry, so the first failure on a slot is retried whenever m
     * is above 0.
     */
    public int getFailedCount(int index) {
        int count = 0;
        try {
            if (failedList == null || failedList.size() == 0) return 0;
            for (int i = 0; i < failedList.size(); i++) {
                Map<Object, Object> map = failedList.get(i);
                if ((int) map.get(INDEX_KEY) == index) {
                    return (int) map.get(FAILED_COUNT_KEY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * The retry limit comes from the config's m; a null config or a negative m gives 0, which
     * means no retries.
     */
    public int getServerFailedCount(SdkConfigBean configBean) {
        if (configBean != null && configBean.getM() >= 0) {
            return configBean.getM();
        } else {
            return 0;
        }
    }

    /**
     * Returns the config's request_count when it is above 0 and otherwise 1, so callers always ask
     * for at least one ad.
     */
    public int getRequestCount(SdkConfigBean configBean) {
        if (configBean != null && configBean.getRequest_count() > 0) {
            return configBean.getRequest_count();
        } else {
            return 1;
        }
    }

    /**
     * This and the next two methods only write a status line for the slot index through
     * AdsManager.
     */
    public void requestSuccessLog(int index, String pv_id, int fromId) {
        AdsManager.getInstance().setCacheShowStatus(index, pv_id, "请求成功", true);
    }

    public void startRequestLog(int index, String pv_id) {
        AdsManager.getInstance().setCacheShowStatus(index, pv_id, "开始请求", true);
    }

    public void showSuccessLog(int index, String pv_id) {
        AdsManager.getInstance().setCacheShowStatus(index, pv_id, "显示成功", true);
    }

    /**
     * Clears the static showing flag for every instance, then cancels every timer and drops every
     * per-index override and failed count.
     */
    public void destroyCurrent() {
        this.isShowingAd = false;
        destroyTime();
    }

    /**
     * Unlike onPause, this empties the lists, so a later onResume has nothing to restart and retry
     * counts begin again from 1.
     */
    private void destroyTime() {
        if (timeOutList != null && timeOutList.size() > 0) {
            for (int i = 0; i < timeOutList.size(); i++) {
                Map<Object, Object> map = timeOutList.get(i);
                if (map != null) {
                    Object value = map.get(TIMER_KEY);
                    if (value != null) {
                        ((CountDownTimer) value).cancel();
                    }
                }
            }
            timeOutList.clear();
        }

        if (failedList != null && failedList.size() > 0) {
            for (int i = 0; i < failedList.size(); i++) {
                Map<Object, Object> map = failedList.get(i);
                if (map != null) {
                    Object value = map.get(TIMER_KEY);
                    if (value != null) {
                        ((CountDownTimer) value).cancel();
                    }
                }
            }
            failedList.clear();
        }
        if (failedTimeList != null && failedTimeList.size() > 0) {
            // Dropping the overrides makes later timers fall back to 5000 and 30000 ms until the
            // delays are set again.
            failedTimeList.clear();
        }
        if (countDownTimerList != null && countDownTimerList.size() > 0) {
            for (int i = 0; i < countDownTimerList.size(); i++) {
                Map<Object, Object> map = countDownTimerList.get(i);
                if (map != null) {
                    Object value = map.get(TIMER_KEY);
                    if (value != null) {
                        ((CountDownTimer) value).cancel();
                    }
                }
            }
            countDownTimerList.clear();
        }
        if (refreshTimeList != null && refreshTimeList.size() > 0) {
            refreshTimeList.clear();
        }
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setAdClickListener(IAdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void setAdExposureListener(IAdExposureListener adExposureListener) {
        this.adExposureListener = adExposureListener;
    }

    public IAdClickListener getAdClickListener() {
        return adClickListener;
    }
}
