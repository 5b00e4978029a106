// Stand-in for Tinker's TinkerInstaller (not served by any registry): only setLogIml, which sets the log Tinker
// writes through.
package com.tencent.tinker.lib.tinker;

import com.tencent.tinker.lib.util.TinkerLog;

public final class TinkerInstaller {
    private TinkerInstaller() {
    }

    public static void setLogIml(TinkerLog.TinkerLogImp imp) {
        TinkerLog.setTinkerLogImp(imp);
    }
}
