package com.lorvevia.ergedd.advertisement.utils;

import android.content.Context;

import com.lorvevia.ergedd.StringDecoder;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;

/**
 * 单例模式，建议只初始化和获取QyClient一次，避免重复初始化和创建多个实例对象。
 */
public class QyAdManagerHolder {
    private static boolean sInit;

    public static QyClient get() {
        if (!sInit) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        return QySdk.getAdClient();
    }

    /**
     * 初始化奇遇广告解决方案 SDK，参考
     * 1）{@link QySdkConfig.Builder} 参数
     * 2）{@link QyClient} 获取 QyClient 的使用方式
     */
    public static void init(Context context) {
        if (!sInit) {
            QySdk.init(context, buildConfig(context));
            sInit = true;
        }
    }

    /**
     * 构建奇遇 Android SDK 配置信息，参考
     * 1）{@link QySdkConfig#newAdConfig()} 获取 Ad 类型的 Builder
     * 2）{@link QySdkConfig.Builder} 设置 SDK 配置参数
     */
    private static QySdkConfig buildConfig(Context context) {
        return QySdkConfig.newAdConfig()
            .appId(StringDecoder.decode(""))
            .appName(DeviceUtils.getAppName(context))
            .debug(false)
            .build();
    }
}
