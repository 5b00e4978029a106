/*
 * Keeps one AdAnimConfig for the process behind a lazily created singleton. Five private builders,
 * getA through getE, each return a fresh preset with fixed numbers. initAdAnimConfig returns
 * getE's preset, the constructor stores it once, and getAnimConfig hands out that same object.
 * configAnim separately sets fill-after on an Animation passed in by the caller.
 */
package com.lorvevia.ergedd.data.ad;

import android.view.animation.Animation;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.Log;

public class AdAnimConfigManager {

    private AdAnimConfig animConfig;

    /**
     * Runs once, while Inner is class-initialised. It builds the config before logging the channel
     * from ChannelUtil.
     */
    private AdAnimConfigManager() {
        animConfig = initAdAnimConfig();
        Log.d("adAnim-->", "当前渠道为：" + ChannelUtil.getChannel());
    }

    private AdAnimConfig getA() {
        AdAnimConfig animConfig = new AdAnimConfig();
        animConfig.setRepeatCount(3);//播放三次
        animConfig.setInterval(10 * 1000);//10秒间隔
        animConfig.setAnimExcTime(2 * 1000);
        animConfig.setCancelAD(false);
        animConfig.setRandom(true);
        animConfig.setABTest(false);
        /**
         * 重复播放3次 通过随机数方式排列顺序 并且间隔10秒
         */
        return animConfig;
    }

    private AdAnimConfig getB() {
        AdAnimConfig animConfig = new AdAnimConfig();
        animConfig.setRepeatCount(1);//播放1次
        animConfig.setInterval(15 * 1000);//15秒间隔
        animConfig.setAnimExcTime(2 * 1000);
        animConfig.setCancelAD(true);
        animConfig.setRandom(true);
        animConfig.setABTest(false);
        /**
         * 播放一次 通过随机数方式排列顺序 并且间隔15秒
         */
        return animConfig;
    }

    private AdAnimConfig getC() {
        AdAnimConfig animConfig = new AdAnimConfig();
        animConfig.setRepeatCount(2);//播放2次
        animConfig.setInterval(15 * 1000);//15秒间隔
        animConfig.setAnimExcTime(5 * 1000);
        animConfig.setCancelAD(false);
        animConfig.setRandom(true);
        animConfig.setABTest(false);
        /**
         * 重复播放2次 通过随机数方式排列顺序 并且间隔15秒
         */
        return animConfig;
    }

    /**
     * The only preset that sets assignAnim, and one of two, with getE, that turn isRandom off and
     * isABTest on.
     */
    private AdAnimConfig getD() {
        AdAnimConfig animConfig = new AdAnimConfig();
        animConfig.setRepeatCount(3);//播放3次
        animConfig.setInterval(10 * 1000);//10秒间隔
        animConfig.setAnimExcTime(5 * 1000);
        animConfig.setCancelAD(false);
        animConfig.setRandom(false);
        animConfig.setABTest(true);
        animConfig.setAssignAnim(R.anim.ad_translat_top_to_bottom_enter);
        /**
         * 播放三次 按指定动画播放 并且间隔10秒
         */
        return animConfig;
    }

    /**
     * The preset the constructor stores through initAdAnimConfig. It turns random off but sets no
     * assignAnim, so that field stays 0. It is also the only preset that sets the two refresh
     * times.
     */
    private AdAnimConfig getE() {
        AdAnimConfig animConfig = new AdAnimConfig();
        animConfig.setRepeatCount(2);//播放2次
        animConfig.setInterval(15 * 1000);//15秒间隔
        animConfig.setAnimExcTime(5 * 1000);
        animConfig.setCancelAD(false);
        animConfig.setRandom(false);
        animConfig.setABTest(true);
        //B1方案的刷新时间
        animConfig.setB1RefreshTime(30 * 1000);
        //B2方案的刷新时间
        animConfig.setB2RefreshTime(30 * 1000);
        /**
         * 播放2次 不按指定动画播放 并且间隔15秒
         */
        return animConfig;
    }


    /**
     * The instance comes from the nested Inner class. The JVM initialises Inner once, on first
     * access, so the constructor runs a single time even if several threads call this together.
     */
    public static AdAnimConfigManager getInstance() {
        return AdAnimConfigManager.Inner.agent;
    }

    public static class Inner {
        public static AdAnimConfigManager agent = new AdAnimConfigManager();
    }

    private AdAnimConfig initAdAnimConfig() {
        return getE();
    }

    /**
     * Changes the given Animation in place so it keeps its final state after it ends, and returns
     * that same object. A null argument is passed back as null with no change.
     */
    public Animation configAnim(Animation animation) {
        if (animation != null) {
            animation.setFillAfter(true);
        }
        return animation;
    }

    /**
     * Returns the shared instance itself, so a setter called on the result changes the config seen
     * by every later caller.
     */
    public AdAnimConfig getAnimConfig() {
        return animConfig;
    }
}
