package com.jalnoren.bbmodule.utils.frameworkutils;

/**
 * Calls a global function of the game's Lua scripts through the engine's Java bridge (found by
 * reflection; it throws when the engine is not in the build).
 */
public class ReflectLuaCallerUtil {

    private static final String BRIDGE = "org.cocos2dx.lib.Cocos2dxLuaJavaBridge";

    public static void callGlobalLuaFunctionV_AS(String function) throws Exception {
        Class.forName(BRIDGE)
                .getMethod("callLuaGlobalFunctionWithString", String.class, String.class)
                .invoke(null, function, "");
    }
}
