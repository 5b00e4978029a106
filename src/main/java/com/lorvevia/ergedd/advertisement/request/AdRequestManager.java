/*
 * Queues ad load requests per SDK firm type and releases them one at a time, keeping at least each
 * config's request_delay between two loads of the same firm type. addAdRunable appends to a queue
 * in taskMap; requestAdRunable or requestAllAdRunable then drain a queue through startRequest,
 * which either runs the head at once or parks it behind a CountDownTimer. taskDelayedTimeMap holds
 * the time of the last load per firm type, and taskDelayedMap marks a firm type whose head is
 * waiting, so that a type never runs two timer chains at once. Requests in back-off according to
 * ADUtil are dropped and reported through NextAdCallback. Timers are kept in countDownTimerList so
 * that onPause, onResume and clearAll can stop, restart or drop them.
 */
package com.lorvevia.ergedd.advertisement.request;

import android.app.Activity;
import android.os.CountDownTimer;

import com.lorvevia.ergedd.advertisement.AdsManager;
import com.lorvevia.ergedd.base.AdLoadSuccessCallback;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.base.LoadAdTimeOutInterface;
import com.lorvevia.ergedd.base.NextAdCallback;
import com.lorvevia.ergedd.data.ad.AdParamsBean;
import com.lorvevia.ergedd.data.ad.SdkConfigBean;
import com.lorvevia.ergedd.util.ADUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdRequestManager {
    private static AdRequestManager instance;

    private static final String[] ALL_AD_GROUPS = new String[] {
            "baidu_stream",
            "gdt_stream",
            "csj_stream",
            "xiaomi_stream",
            "kuaishou_stream",
            "oppo_stream"
    };

    /**
     * Maps each firm type to a FIFO queue of pending requests. startRequest removes entries from
     * the stored list itself, so the queue in this map shrinks as requests run or are skipped.
     */
    private Map<String, List<ADRequest>> taskMap = new HashMap<>();
    /**
     * True for a firm type while its head request waits on a timer; startRequest refuses to start
     * a second chain for that type until onFinish removes the flag.
     */
    private Map<String, Boolean> taskDelayedMap = new HashMap<>();
    /**
     * Time in milliseconds of the last load per firm type. A missing entry means no load yet,
     * which getDelayedTime treats as time 0.
     */
    private Map<String, Long> taskDelayedTimeMap = new HashMap<>();

    private final String INDEX_KEY = "index_key";
    private final String TIMER_KEY = "timer_key";
    /**
     * One entry per timer that has not yet finished: INDEX_KEY holds the position and TIMER_KEY
     * the CountDownTimer.
     */
    private final List<Map<Object, Object>> countDownTimerList = new ArrayList<>();

    /**
     * While true, new timers are created but not started; onResume starts them.
     */
    private boolean isPause = false;

    /**
     * Lazily creates the single shared manager. The second null check inside the lock stops two
     * threads that both passed the first check from each building an instance.
     */
    public static AdRequestManager getInstance() {
        if (instance == null) {
            synchronized (AdRequestManager.class) {
                if (instance == null) {
                    instance = new AdRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Appends a request to its firm type's queue without starting it; a null config is queued
     * under the empty-string key. The request is flagged delayed when the queue already had
     * entries, so the third request added for one firm type is delayed and the first is not.
     */
    public synchronized void addAdRunable(SdkConfigBean sdkConfigBean, Activity mActivity, int position, List<AdParamsBean> adParamsBeanList, IAdClickListener adClickListener, IAdExposureListener adExposureListener, AdLoadSuccessCallback adLoadSuccessCallback, String pv) {
        String sdkFirmType = "";
        if (sdkConfigBean != null) {
            sdkFirmType = sdkConfigBean.getSdk_firm_type();
        }


        List<ADRequest> requestList = new ArrayList<>();
        if (taskMap != null) {
            if (taskMap.containsKey(sdkFirmType)) {
                requestList = taskMap.get(sdkFirmType);
            } else {
                requestList = new ArrayList<>();
            }
        } else {
            requestList = new ArrayList<>();
        }

        boolean isDelayed = false;
        if (requestList != null && requestList.size() != 0) {
            isDelayed = true;
        }
        requestList.add(
                new ADRequest(sdkConfigBean, mActivity, position, isDelayed, adParamsBeanList, adClickListener, adExposureListener, adLoadSuccessCallback, pv));
        // For a new firm type this stores the fresh list; for an existing one it stores the same
        // list again.
        taskMap.put(sdkFirmType, requestList);
    }

    /**
     * Drops every queue, wait flag and last-load time and cancels all timers, so the first request
     * queued afterwards for any firm type has no earlier load to wait on.
     */
    public void clearAll() {
        if (taskMap != null) {
            taskMap.clear();
        }
        if (taskDelayedMap != null) {
            taskDelayedMap.clear();
        }
        if (taskDelayedTimeMap != null) {
            taskDelayedTimeMap.clear();
        }
        destroyTime();
    }

    /**
     * Returns the stored queue itself rather than a copy, so changes the caller makes alter what
     * startRequest will run. Returns null when nothing was ever queued for that type.
     */
    public List<ADRequest> getRequests(String sdkFirmType) {
        if (taskMap != null) {
            return taskMap.get(sdkFirmType);
        }
        return null;
    }

    /**
     * Cancelled timers never reach onFinish, so their continuations never run, and the list is
     * emptied to forget them.
     */
    private void destroyTime() {
        if (countDownTimerList != null && countDownTimerList.size() > 0) {
            for (int i = 0; i < countDownTimerList.size(); i++) {
                Map<Object, Object> map = countDownTimerList.get(i);
                if (map != null) {
                    Object tObject = map.get(TIMER_KEY);
                    if (tObject != null) {
                        ((CountDownTimer) tObject).cancel();
                    }
                }
            }
            countDownTimerList.clear();
        }
    }

    /**
     * Cancels the timers but keeps their entries so that onResume can start them again. The wait
     * flags in taskDelayedMap stay set, so no new requests start for those firm types in the
     * meantime.
     */
    public void onPause() {
        isPause = true;
        if (countDownTimerList != null && countDownTimerList.size() > 0) {
            for (int i = 0; i < countDownTimerList.size(); i++) {
                Map<Object, Object> map = countDownTimerList.get(i);
                if (map != null) {
                    Object tObject = map.get(TIMER_KEY);
                    if (tObject != null) {
                        ((CountDownTimer) tObject).cancel();
                    }
                }
            }
        }
    }

    /**
     * CountDownTimer.start() counts the full duration again, so a 5000 ms wait paused after 3000
     * ms lasts another 5000 ms after resume. Timers created while paused are started here for the
     * first time.
     */
    public void onResume() {
        isPause = false;
        if (countDownTimerList != null && countDownTimerList.size() > 0) {
            for (int i = 0; i < countDownTimerList.size(); i++) {
                Map<Object, Object> map = countDownTimerList.get(i);
                if (map != null) {
                    Object tObject = map.get(TIMER_KEY);
                    if (tObject != null) {
                        ((CountDownTimer) tObject).start();
                    }
                }
            }
        }
    }

    /**
     * Remaining wait in milliseconds: request_delay, clamped to at least 0, minus the time since
     * the last load of this firm type. Example: request_delay 3000 with the last load 1000 ms ago
     * gives 2000. With no earlier load the last time is 0, so the result is far below 0 and the
     * request goes out at once.
     */
    private long getDelayedTime(String sdkFirmType, SdkConfigBean sdkConfigBean) {
        long lastDelayedTime = 0;
        if (taskDelayedTimeMap.containsKey(sdkFirmType)) {
            lastDelayedTime = taskDelayedTimeMap.get(sdkFirmType).longValue();
        }
        long delayedTime = sdkConfigBean != null ? sdkConfigBean.getRequest_delay() : 0;
        if (delayedTime < 0) {
            delayedTime = 0;
        }
        return delayedTime - Math.abs(System.currentTimeMillis() - lastDelayedTime);
    }

    /**
     * Drains one firm type's queue. Any exception is printed and swallowed so the caller carries
     * on.
     */
    public synchronized void requestAdRunable(Activity mActivity, String sdkFirmType, NextAdCallback nextAdCallback) {
        if (taskMap == null) {
            return;
        }
        try {
            List<ADRequest> requestList = taskMap.get(sdkFirmType);
            if (requestList != null && requestList.size() > 0) {
                startRequest(mActivity, sdkFirmType, requestList, nextAdCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the queue of every firm type in turn; a type already waiting on a timer returns at
     * once inside startRequest.
     */
    public synchronized void requestAllAdRunable(Activity mActivity, NextAdCallback nextAdCallback) {
        if (taskMap == null) {
            return;
        }
        try {
            Set<String> set = taskMap.keySet();
            for (String sdkFirmType : set) {
                List<ADRequest> requestList = taskMap.get(sdkFirmType);
                if (requestList != null && requestList.size() > 0) {
                    startRequest(mActivity, sdkFirmType, requestList, nextAdCallback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursive drain of one queue. Each pass handles the head and then calls itself with the
     * shortened list, until the list is empty or a wait is needed. With request_delay 0, every
     * queued request runs in a single call. With request_delay 3000, the first request runs now
     * and the next one sets a 3000 ms timer, because the load time just recorded makes its
     * remaining wait positive.
     */
    private synchronized void startRequest(Activity mActivity, String sdkFirmType,
            List<ADRequest> adRequests, NextAdCallback nextAdCallback) {
        if (adRequests == null || adRequests.size() == 0) {// 没有需要请求的广告，直接返回
            return;
        }
        if (taskDelayedMap.containsKey(sdkFirmType)) {//最近一次请求还在延时中，此时不能进行请求
            boolean isDelayed = taskDelayedMap.get(sdkFirmType);
            if (isDelayed) {
                return;
            }
        }

        ADRequest adRequest = adRequests.get(0);
        if (adRequest == null) {
            return;
        }
        int position = adRequest.getPosition();
        SdkConfigBean sdkConfigBean = adRequest.getSdkConfigBean();
        long realTime = getDelayedTime(sdkFirmType, sdkConfigBean);
        if (realTime <= 0) {//负数和0都直接请求广告
            // A config in back-off is dropped: its status is marked, the callback can move on to
            // the next ad, and no load time is recorded, so the next request is not held back by
            // the skipped one.
            if (ADUtil.isDelayRequest(ADUtil.getAdDelayList(mActivity), sdkConfigBean)) {//因退避，而不请求
                AdsManager.getInstance().setCacheShowStatus(position, sdkConfigBean.getAds_id(), "因退避，不请求", true);
                if (adRequests.size() > 0) {
                    adRequests.remove(0);
                }
                if (nextAdCallback != null) {
                    nextAdCallback.delayNextAd(position, sdkConfigBean.getCounter_key());
                }
                startRequest(mActivity, sdkFirmType, adRequests, nextAdCallback);
            } else {//不在退避策略内的，则直接请求广告
                adRequest.run();//请求广告
                // Recording the time after run() is what makes the next head of this firm type
                // wait out request_delay.
                taskDelayedTimeMap.put(sdkFirmType, System.currentTimeMillis());//记录这一次请求时间
                if (adRequests.size() > 0) {
                    adRequests.remove(0);//删除已请求过的广告
                }
                startRequest(mActivity, sdkFirmType, adRequests, nextAdCallback);//继续请求下面的广告
            }
        } else {//当前这个广告要延时
            // Nothing is scheduled for a destroyed activity. The head stays queued and no wait
            // flag is set, so a later call can try again.
            if (mActivity != null && mActivity.isDestroyed()) {
                return;
            }
            // The flag is set before the timer starts, so any call arriving during the wait
            // returns at the flag check instead of starting a second chain.
            taskDelayedMap.put(sdkFirmType, true);
            startNativeTimer(mActivity, position, realTime, new LoadAdTimeOutInterface() {
                @Override
                public void load(int index) {
                    taskDelayedMap.remove(sdkFirmType);//表示后面的广告可以继续不延时，直接请求了。
                    // Back-off is checked when the timer fires rather than when it was set, using
                    // the delay list read at that moment.
                    if (ADUtil.isDelayRequest(ADUtil.getAdDelayList(mActivity), sdkConfigBean)) {//因退避，而不请求
                        AdsManager.getInstance().setCacheShowStatus(position, sdkConfigBean.getAds_id(), "因退避，不请求", true);
                        if (adRequests.size() > 0) {
                            adRequests.remove(0);
                        }
                        if (nextAdCallback != null) {
                            nextAdCallback.delayNextAd(position, sdkConfigBean.getCounter_key());
                        }
                        // Both branches continue the drain, so one timer leads to the next until
                        // the queue is empty.
                        startRequest(mActivity, sdkFirmType, adRequests, nextAdCallback);
                    } else {//不在退避策略内的，则直接请求广告
                        adRequest.run();//请求广告
                        taskDelayedTimeMap.put(sdkFirmType, System.currentTimeMillis());//记录这一次请求时间
                        if (adRequests.size() > 0) {
                            adRequests.remove(0);//删除已请求过的广告
                        }
                        startRequest(mActivity, sdkFirmType, adRequests, nextAdCallback);//继续请求下面的广告
                    }
                }
            });
        }
    }

    /**
     * Calls loadAdTimeOutInterface once after outTime ms. While paused the timer is created but
     * waits for onResume to start it. No timer is created once the activity is destroyed.
     */
    private void startNativeTimer(Activity mActivity, int index, long outTime, LoadAdTimeOutInterface loadAdTimeOutInterface) {
        if (mActivity != null) {
            if (mActivity.isDestroyed()) {
                return;
            }
        }
        try {
            // The 1000 ms tick interval has no effect because onTick is empty; only onFinish
            // matters.
            CountDownTimer timer = new CountDownTimer(outTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Removes this timer's own entry, matched by identity, before the continuation
                    // runs, so later onPause, onResume or clearAll calls no longer touch a
                    // finished timer.
                    for (int i = 0; i < countDownTimerList.size(); i++) {
                        if (countDownTimerList.get(i).get(TIMER_KEY) == this) {
                            countDownTimerList.remove(i);
                            break;
                        }
                    }
                    // Runs the continuation passed in by startRequest; index is the same position
                    // stored under INDEX_KEY.
                    loadAdTimeOutInterface.load(index);
                }
            };
            if (!isPause) {
                timer.start();
            }
            // Two firm types may each wait on the same position, so every timer keeps its own
            // entry until it finishes.
            Map<Object, Object> map = new HashMap<>();
            map.put(INDEX_KEY, index);
            map.put(TIMER_KEY, timer);
            // The entry is added even when the timer was not started, so that onResume can find it
            // and start it.
            countDownTimerList.add(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
