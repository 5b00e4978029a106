/*
 * Chooses which ad SDK configuration to request next and runs per-slot load timeouts for native
 * ads. getSdkConfigBean reads the stored show counts and delay lists through ADUtil and returns
 * the first usable config at or after a given position. startNativeTimer, stopNativeTimer,
 * onPause, onResume and destory all work on one shared list of index-to-CountDownTimer entries.
 * The pause flag decides whether new timers start at once or wait for onResume.
 */
package com.lorvevia.ergedd.advertisement.request;

import android.app.Activity;
import android.os.CountDownTimer;

import com.lorvevia.ergedd.base.LoadAdTimeOutInterface;
import com.lorvevia.ergedd.data.ad.AdCountBean;
import com.lorvevia.ergedd.data.ad.AdDelayBean;
import com.lorvevia.ergedd.data.ad.SdkConfigBean;
import com.lorvevia.ergedd.util.ADUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkConfigManager {
    /**
     * Lazily created shared instance; getInstance builds it under a lock on the class and checks
     * for null again inside the lock, so two threads that both pass the first check do not both
     * construct it.
     */
    private static SdkConfigManager instance;

    private final String INDEX_KEY = "index_key";
    private final String TIMER_KEY = "timer_key";
    /**
     * Holds one entry per pending timeout: each map stores the slot index under INDEX_KEY and its
     * CountDownTimer under TIMER_KEY. startNativeTimer replaces any earlier entry, so each index
     * has at most one entry.
     */
    private final List<Map<Object, Object>> countDownTimerList = new ArrayList<>();

    public SdkConfigManager() {
    }

    public static SdkConfigManager getInstance() {
        if (instance == null) {
            synchronized (SdkConfigManager.class) {
                if (instance == null) {
                    instance = new SdkConfigManager();
                }
            }
        }
        return instance;
    }

    public void destory() {
        destroyTime();
    }

    /**
     * Cancels every timer and then clears the list, so a later onResume finds nothing to restart.
     */
    private void destroyTime() {
        if (null != countDownTimerList && countDownTimerList.size() > 0) {
            for (int i = 0; i < countDownTimerList.size(); i++) {
                Map<Object, Object> mapData = countDownTimerList.get(i);
                if (null != mapData) {
                    Object timerData = mapData.get(TIMER_KEY);
                    if (null != timerData) {
                        ((CountDownTimer) timerData).cancel();
                    }
                }
            }
            countDownTimerList.clear();
        }
    }

    public SdkConfigBean getSdkConfigBean(Activity activity, List<SdkConfigBean> targetSdkConfigList, int index, int refer) {
        return getAvailableSdk(ADUtil.getAdCountList(activity), ADUtil.getAdDelayList(activity), targetSdkConfigList, index, refer);
    }

    /**
     * Scans from position index onward and returns the first config that ADUtil reports as neither
     * shown to its limit nor in a request delay. For example, with three configs and index 1,
     * position 0 is skipped; if position 1 is exhausted, position 2 is returned if usable,
     * otherwise null. An index at or past the size also yields null.
     */
    private SdkConfigBean getAvailableSdk(List<AdCountBean> adCountList, List<AdDelayBean> adDelayList, List<SdkConfigBean> targetSdkConfigList, int index, int refer) {
        if (targetSdkConfigList == null || targetSdkConfigList.size() == 0) {
            return null;
        }
        for (int i = 0; i < targetSdkConfigList.size(); i++) {
            if (i >= index) {
                SdkConfigBean localBean = targetSdkConfigList.get(i);
                if (!ADUtil.isShowComplete(adCountList, localBean) && !ADUtil.isDelayRequest(adDelayList, localBean)) {
                    // available
                    return localBean;
                }
            }
        }
        return null;
    }

    /**
     * Set by onPause and cleared by onResume; timers created in between are registered but not
     * started.
     */
    private boolean isPause = false;

    /**
     * Cancels the timers but keeps their entries, so onResume can start the same objects again.
     */
    public void onPause() {
        isPause = true;
        if (null != countDownTimerList && countDownTimerList.size() > 0) {
            for (int i = 0; i < countDownTimerList.size(); i++) {
                Map<Object, Object> mapData = countDownTimerList.get(i);
                if (null != mapData) {
                    Object timerData = mapData.get(TIMER_KEY);
                    if (null != timerData) {
                        ((CountDownTimer) timerData).cancel();
                    }
                }
            }
        }
    }

    /**
     * CountDownTimer.start counts the full duration again, so a resumed timeout waits its whole
     * timeOut anew, not just the time that was left at pause.
     */
    public void onResume() {
        isPause = false;
        if (null != countDownTimerList && countDownTimerList.size() > 0) {
            for (int i = 0; i < countDownTimerList.size(); i++) {
                Map<Object, Object> mapData = countDownTimerList.get(i);
                if (null != mapData) {
                    Object timerData = mapData.get(TIMER_KEY);
                    if (null != timerData) {
                        ((CountDownTimer) timerData).start();
                    }
                }
            }
        }
    }

    /**
     * A null activity is allowed; only a non-null, destroyed activity stops the timer from being
     * created.
     */
    public void startNativeTimer(Activity activity, final int index, long timeOut, LoadAdTimeOutInterface loadAdInterface) {
        // While paused the timer is created but waits for onResume to start it.
        if (null != activity && activity.isDestroyed()) {
            return;
        }

        try {
            // Counts down timeOut milliseconds with a one-second tick that does nothing. On
            // finish, the entry for this index is removed before load runs, so the callback can
            // register a new timer for the same index.
            CountDownTimer countDownTimer = new CountDownTimer(timeOut, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    stopNativeTimer(index);
                    loadAdInterface.load(index);
                }
            };
            if (!isPause) {
                countDownTimer.start();
            }
            // Cancels and removes an earlier timer for the same index before the new entry is
            // added, so the old timeout can no longer fire.
            if (null != countDownTimerList && countDownTimerList.size() > 0) {
                for (int i = 0; i < countDownTimerList.size(); i++) {
                    Map<Object, Object> mapData = countDownTimerList.get(i);
                    int indexData = (int) mapData.get(INDEX_KEY);
                    if (indexData == index) {
                        ((CountDownTimer) mapData.get(TIMER_KEY)).cancel();
                        countDownTimerList.remove(i);
                        break;
                    }
                }
            }

            Map<Object, Object> dataMap = new HashMap<>();
            dataMap.put(INDEX_KEY, index);
            dataMap.put(TIMER_KEY, countDownTimer);
            countDownTimerList.add(dataMap);

        } catch (Exception e) {
            // Any exception, for example a null entry in the list, is only printed; the caller is
            // not told, and the new timer may have started without being registered.
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first entry with this index, and only when its timer is non-null; an
     * unknown index leaves the list unchanged.
     */
    public void stopNativeTimer(int index) {
        if (null != countDownTimerList) {
            for (int i = 0; i < countDownTimerList.size(); i++) {
                Map<Object, Object> mapData = countDownTimerList.get(i);
                int indexData = (int) mapData.get(INDEX_KEY);
                if (indexData == index) {
                    Object timerData = mapData.get(TIMER_KEY);
                    if (null != timerData) {
                        ((CountDownTimer) timerData).cancel();
                        countDownTimerList.remove(i);
                        break;
                    }
                }
            }
        }
    }
}
