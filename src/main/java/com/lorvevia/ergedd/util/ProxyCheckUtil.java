/*
 * Reports whether the JVM system properties name an HTTP or HTTPS proxy host. Either one being
 * non-empty gives true, and any exception while reading them gives false.
 */
package com.lorvevia.ergedd.util;

import android.text.TextUtils;

import java.util.Properties;

/**
 * 检测本地代理是否存在
 */
public class ProxyCheckUtil {
    public static boolean isLocalProxyExists() {
        try {
            Properties props = System.getProperties();
            String httpProxyHost = props.getProperty("http.proxyHost");
            String httpsProxyHost = props.getProperty("https.proxyHost");
            return !TextUtils.isEmpty(httpProxyHost) || !TextUtils.isEmpty(httpsProxyHost);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
