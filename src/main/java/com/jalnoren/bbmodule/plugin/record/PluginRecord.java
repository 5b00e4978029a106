/*
 * Exposes recording and microphone-level listening as plugin methods, each passing the work to the
 * RecorderUtil singleton. The lifecycle hooks pass load, unload, pause and resume to that
 * singleton, so its shared recorder state follows the activity. Every public call catches any
 * Exception, prints its stack trace and sends an error report through MessageUtil. The report
 * carries the class's simple name, the method name and a map of arguments, which is empty except
 * for startRecord. Calls that return a value give false or 0 when they fail.
 */
package com.jalnoren.bbmodule.plugin.record;

import android.support.v4.app.FragmentActivity;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.plugin.record.util.RecorderUtil;
import com.jalnoren.bbmodule.utils.MessageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 录音插件
 */
public class PluginRecord extends Plugin {

    public PluginRecord() {
    }

    public PluginRecord(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void load() {
        try {
            // init sets the shared buffer size and flags. A failure here is only logged, so later
            // calls run against whatever state it left.
            RecorderUtil.getInstance().init(activity);
        } catch (Exception e) {
            System.err.println("[RecorderUtil]init(..) fail!");
            e.printStackTrace();
        }

    }

    @Override
    public void unload() {
        //卸载
        RecorderUtil.getInstance().onDestory();
    }

    @Override
    public void pauseLogic() {
        //pause
        RecorderUtil.getInstance().onPause();
        // The recorder hardware is given up first, and only then does the base class's own pause
        // handling run.
        super.pauseLogic();
    }

    @Override
    public void resumeLogic() {
        //resume
        RecorderUtil.getInstance().onResume();
        super.resumeLogic();
    }

    public boolean canRecord() {
        // Stays false if the check throws, so a failure reads as "cannot record".
        boolean back = false;
        try {
            back = RecorderUtil.getInstance().canRecord();
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<String, String>();
            MessageUtil.error(getClass().getSimpleName(), "canRecord", params);
        }
        return back;
    }


    /**
     * A null pitch or rate throws while unboxing to float; that lands in the catch and is
     * reported. The report holds all six arguments as strings, with a null one written as "null".
     */
    public void startRecord(String srcPath, Integer fnSuccess, Integer fnFail, Float tempo, Float pitch, Float rate) {
        try {
            RecorderUtil.getInstance().startRecord(srcPath, pitch, rate);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<String, String>();
            params.put("path", srcPath);
            params.put("fnSuccess", fnSuccess + "");
            params.put("fnFail", fnFail + "");
            params.put("tempo", tempo + "");
            params.put("pitch", pitch + "");
            params.put("rate", rate + "");
            MessageUtil.error(getClass().getSimpleName(), "startRecord", params);
        }
    }

    public void stopRecord() {
        try {
            RecorderUtil.getInstance().stopRecord();
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<String, String>();
            MessageUtil.error(getClass().getSimpleName(), "stopRecord", params);
        }
    }

    public float recordAveragePower() {
        // 0 is returned when the level read throws, the same value as when no level has been
        // measured.
        float back = 0;
        try {
            back = RecorderUtil.getInstance().recordAveragePower();
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<String, String>();
            MessageUtil.error(getClass().getSimpleName(), "recordAveragePower", params);
        }
        return back;
    }


    public void startMuteListen() {
        try {
            System.out.println("PluginRecord startMuteListen");
            System.out.println("PluginRecord startMuteListen");
            System.out.println("PluginRecord startMuteListen");
            RecorderUtil.getInstance().startMuteListen();
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<String, String>();
            MessageUtil.error(getClass().getSimpleName(), "startMuteListen", params);
        }
    }

    public boolean isMuteListen() {
        boolean back = false;
        try {
            back = RecorderUtil.getInstance().isMuteListen();
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<String, String>();
            MessageUtil.error(getClass().getSimpleName(), "isMuteListen", params);
        }
        return back;
    }

    public void onlyMicVolumeListen() {
        try {
            RecorderUtil.getInstance().onlyMicVolumeListen();
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<String, String>();
            MessageUtil.error(getClass().getSimpleName(), "onlyMicVolumeListen", params);
        }
    }

    public void stopMuteListen() {
        try {
            RecorderUtil.getInstance().stopMuteListen();
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> params = new HashMap<String, String>();
            MessageUtil.error(getClass().getSimpleName(), "stopMuteListen", params);
        }
    }


}
