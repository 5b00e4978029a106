/*
 * Sets up Bugly crash reporting with the application context, channel and version, then starts it
 * with the app id argument and this strategy. init needs AppConfig to already hold its application
 * context.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;

import com.lorvevia.ergedd.AppConfig;
import com.lorvevia.ergedd.StringDecoder;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyUtils {
    public static void init() {
        Context context = AppConfig.getInstance().getApplicationContext();
        String pkgName = context.getPackageName();
        String processName = AppUtils.getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(ChannelUtil.getChannel());  //设置渠道
        strategy.setAppVersion(StringDecoder.decode(""));      //App的版本
        // Only the process whose name equals the package name uploads reports; a null process name
        // also uploads.
        strategy.setUploadProcess(processName == null || processName.equals(pkgName)); // 设置是否上报进程
        CrashReport.setIsDevelopmentDevice(context, false);
        CrashReport.initCrashReport(context, StringDecoder.decode(""), false, strategy);
    }
}
