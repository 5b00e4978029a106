/*
 * Wraps TalkingData's TCAgent for one Activity, which setActivity must store before pause, resume
 * or event calls, since each passes it to TCAgent. Pause and resume forward only when the
 * ENABLE_TALKINGDATA flag, read through ReflectFrameworkConstUtil, is true; event sending has no
 * such check.
 */
package com.jalnoren.bbmodule.plugin.base.talkingdata;

import android.app.Activity;

import com.jalnoren.bbmodule.utils.frameworkutils.ReflectFrameworkConstUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * TalkingData统计基类
 */
public class BaseTalkingDataPo {

    private Activity activity;

    public void load() {
        // Only prints the stored Activity, which is still null if setActivity has not run.
        System.out.println(activity);
    }

    public void trackBeginTD(String tag) {

    }

    public void unload() {

    }

    public void trackEndTD(String tag) {
    }

    public void sendEventTD(String label, String value) {
        TCAgent.onEvent(activity, label, value);
    }

    public void pauseLogic() {
        boolean boo = ReflectFrameworkConstUtil.getStaticPropertyB_S("ENABLE_TALKINGDATA");
        if (boo) {
            TCAgent.onPause(activity);
        }
    }

    public void resumeLogic() {
        boolean boo = ReflectFrameworkConstUtil.getStaticPropertyB_S("ENABLE_TALKINGDATA");
        if (boo) {
            TCAgent.onResume(activity);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

}
