/*
 * Forwards activity pause and resume to global Lua functions by name through ReflectLuaCallerUtil.
 * A resume is passed on only after a pause has been passed on at least once.
 */
package com.jalnoren.bbmodule.plugin.luacallback;

import android.support.v4.app.FragmentActivity;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.utils.frameworkutils.ReflectLuaCallerUtil;

public class PluginLuaCallback extends Plugin {


    /**
     * Static, so every instance shares it. It is set on the first pause and never set back to
     * false.
     */
    private static boolean canResume = false;//pause触发前resume不回调

    public PluginLuaCallback() {

    }

    public PluginLuaCallback(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void load() {

    }

    @Override
    public void unload() {

    }

    @Override
    public void pauseLogic() {
        try {
            // Set before the Lua call, so a later resume is still forwarded even if the pause call
            // throws.
            canResume = true;
            ReflectLuaCallerUtil.callGlobalLuaFunctionV_AS("GLOBAL_EVENT_PAUSE");
        } catch (Exception e) {
            System.err.println("[Plugin]LuaCallback pause()!");
        }
    }

    @Override
    public void resumeLogic() {
        if (canResume) {
            try {
                ReflectLuaCallerUtil.callGlobalLuaFunctionV_AS("GLOBAL_EVENT_RESUME");
            } catch (Exception e) {
                System.err.println("[Plugin]LuaCallback resume()!");
            }
        }
    }


}
