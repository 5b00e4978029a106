/*
 * Holds the single active preset that limits playback, in one of three modes. The mode is off, a
 * count that drops by one on each startCountdown call, or a time budget in milliseconds that
 * startTimeCountdown drains by the wall-clock time elapsed between calls. setSelectPreSetModel
 * installs a preset and restarts the elapsed-time clock, and reset returns to the off mode. The
 * isCountDownOver checks report when the remaining value has fallen below one; the rest flag
 * changes only when callers set it.
 */
package com.lorvevia.ergedd.util;

import com.lorvevia.ergedd.data.video.TimeSetModel;

/**
 * 预设时间控制
 */
public class PresetTimeUtil {
    private static final String TAG = "PresettingTimeUtil";
    /**
     * 不开启
     */
    public static final int NONE_TYPE = 33;

    /**
     * 播放时间
     */
    public static final int COUNT_TYPE = 34;

    /**
     * 具体时间
     */
    public static final int TIME_TYPE = 35;


    private static PresetTimeUtil presettingTimeUtil;

    /**
     * Wall-clock milliseconds of the last TIME_TYPE tick or selection; startTimeCountdown measures
     * from here.
     */
    private long startCalculateTime; // 计算时间开始时间

    public static PresetTimeUtil getInstance() {
        if (presettingTimeUtil == null) {
            synchronized (PresetTimeUtil.class) {
                if (presettingTimeUtil == null) {
                    presettingTimeUtil = new PresetTimeUtil();
                    // The first instance starts with the off preset, so the getters see a model
                    // until a caller replaces it.
                    presettingTimeUtil.selectPreSetModel = new TimeSetModel(NONE_TYPE, 0, "不开启");
                }
            }
        }
        return presettingTimeUtil;
    }

    private TimeSetModel selectPreSetModel;
    private boolean isGoToRest = false;

    /**
     * 获取选择的预设时间
     *
     * @return
     */
    public TimeSetModel getSelectPreSetModel() {
        return selectPreSetModel;
    }

    /***
     * 获取预设类型
     * @return
     */
    public int getSelectSetType() {

        if (selectPreSetModel == null) {
            return NONE_TYPE;
        }

        return selectPreSetModel.getType();
    }

    /***
     * 计数是否结束
     * @return
     */
    public boolean isCountDownOver() {

        if (selectPreSetModel == null) {
            return false;
        }

        // Below 1 means zero or negative. For example, a COUNT preset at 1 reaches 0 after one
        // startCountdown call and counts as over.
        return (selectPreSetModel.getType() == PresetTimeUtil.COUNT_TYPE
                || selectPreSetModel.getType() == PresetTimeUtil.TIME_TYPE)
                && selectPreSetModel.getRemainingTime() < 1;
    }

    /**
     * return true of false 是否到休息时间了.
     *
     * @return
     */
    public boolean isGoToRest() {
        return isGoToRest;
    }

    /**
     * 是否为不开启类型
     *
     * @return
     */
    public boolean isNoneType() {
        return getSelectSetType() == NONE_TYPE;
    }

    /***
     * 是否为具体时间控制且时间使用结束
     * @return
     */
    public boolean isTimeCountDownOver() {

        if (selectPreSetModel == null) {
            return false;
        }

        return selectPreSetModel.getType() == PresetTimeUtil.TIME_TYPE
                && selectPreSetModel.getRemainingTime() < 1;
    }

    public void reset() {
        isGoToRest = false;
        selectPreSetModel = new TimeSetModel(NONE_TYPE, 0, "不开启");
    }

    /**
     * 重置开始计算时间
     */
    public void resetStartCalculateTime() {
        startCalculateTime = System.currentTimeMillis();
    }

    public void setGoToRest(boolean goToRest) {
        isGoToRest = goToRest;
    }

    public void setSelectPreSetModel(TimeSetModel selectPreSetModel) {
        // The clock is reset before the model is installed, so the first time tick measures only
        // the time since selection.
        resetStartCalculateTime();
        this.selectPreSetModel = selectPreSetModel;
        // selectPreSetModel must be non-null: the getRemainingTime call below throws otherwise,
        // after the field is already set.
        StringBuilder entry = new StringBuilder();
        entry.append("setSelectPreSetModel: ")
                .append(selectPreSetModel.getRemainingTime());
    }


    /***
     * 播放时间倒计时
     */
    public void startCountdown() {

        if (selectPreSetModel == null) {
            return;
        }

        if (selectPreSetModel.getType() == PresetTimeUtil.COUNT_TYPE) {
            // Drops one unit per call whatever time has passed; the caller's call rate sets the
            // pace.
            selectPreSetModel.setRemainingTime(selectPreSetModel.getRemainingTime() - 1);
            StringBuilder entry = new StringBuilder();
            entry.append("startCountdown: ")
                    .append(selectPreSetModel.getRemainingTime());
        }

    }


    /***
     * 具体时间倒计时
     */
    public void startTimeCountdown() {

        if (selectPreSetModel == null) {
            return;
        }

        // Other types leave the clock untouched.
        if (selectPreSetModel.getType() == PresetTimeUtil.TIME_TYPE) {
            long elapsedTime = System.currentTimeMillis() - startCalculateTime;
            // Example: 60000 ms left and 1500 ms since the last tick gives 58500, which is logged
            // as 58 seconds.
            long newRemainingTime = selectPreSetModel.getRemainingTime() - elapsedTime;
            selectPreSetModel.setRemainingTime(newRemainingTime);
            Log.d(TAG, "剩余时间: " + newRemainingTime / 1000);
            // Restarting the clock keeps the next call from subtracting the same interval again.
            startCalculateTime = System.currentTimeMillis();
        }
    }
}
