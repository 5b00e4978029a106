/*
 * Wraps the Umeng MobclickAgent for one Activity, which setActivity must supply first because
 * load, events, pause and resume all pass it on. load turns on debug mode and fetches online
 * configuration. Pause and resume, in both the logic and plugin-activity forms, forward only when
 * the ENABLE_UMENG flag, read through ReflectFrameworkConstUtil, is true.
 */
package com.jalnoren.bbmodule.plugin.base.umeng;

import android.app.Activity;

import com.jalnoren.bbmodule.utils.frameworkutils.ReflectFrameworkConstUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计基类
 */
public class BaseUmengPo {

    private Activity activity;

    public void load() {
        //---- 友盟 统计 ----
        MobclickAgent.setDebugMode(true);

        // 在线参数
        MobclickAgent.updateOnlineConfig(activity);
    }

    public void trackBeginUMeng(String tag) {

    }

    public void unload() {

    }

    public void openFeedBack() {
    }

    public void trackEndUMeng(String tag) {
    }

    public void sendEventUMeng(String label, String value, int number) {
        // An empty value sends a bare event with just the label, and number is dropped; value ""
        // with number 5 records only the label.
        if ("".equals(value)) {
            MobclickAgent.onEvent(activity, label);
        } else {
            // Otherwise the value goes into a one-entry map under the key "value", and number is
            // passed alongside it to onEventValue.
            Map<String, String> map = new HashMap<String, String>();
            map.put("value", value);
            MobclickAgent.onEventValue(activity, label, map, number);
        }
    }

    public void pauseLogic() {
        boolean boo = ReflectFrameworkConstUtil.getStaticPropertyB_S("ENABLE_UMENG");
        if (boo) {
            MobclickAgent.onPause(activity);
        }
    }

    public void resumeLogic() {
        boolean boo = ReflectFrameworkConstUtil.getStaticPropertyB_S("ENABLE_UMENG");
        if (boo) {
            MobclickAgent.onResume(activity);
        }
    }

    public void pausePluginActivity() {
        boolean boo = ReflectFrameworkConstUtil.getStaticPropertyB_S("ENABLE_UMENG");
        if (boo) {
            MobclickAgent.onPause(activity);
        }
    }

    public void resumePluginActivity() {
        boolean boo = ReflectFrameworkConstUtil.getStaticPropertyB_S("ENABLE_UMENG");
        if (boo) {
            MobclickAgent.onResume(activity);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

}
