/*
 * Reads the device's Wi-Fi MAC address. The public method walks the network interfaces for wlan0
 * and formats its hardware address as colon-separated upper-case hex. It maps a missing result or
 * 02:00:00:00:00:00 to null. Two private helpers read the address instead from the sysfs file or
 * from WifiManager.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MacUtils {

    private static String getMacAddress() {
        String macAddress = null;
        try {
            // Returns only the first line of the file, or null if it cannot be read.
            macAddress = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address"))).readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return macAddress;
    }


    private static String getMacDefault(Context context) {
        if (context == null) {
            return null;
        }


        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return null;
        }
        // Upper-cased with the English locale so the result does not depend on the device
        // language; an empty or null value is returned unchanged.
        String mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            // Log here is this package's Log class, whose methods write nothing.
            Log.d("Utils", "all:" + all.size());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // Only wlan0 passes the name check, so a wlan0 without an address ends the search
                // with null.
                if (macBytes == null) {
                    return null;
                }

                Log.d("Utils", "macBytes:" + macBytes.length + "," + nif.getName());

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Example: bytes 0A and -1 become "0A:FF:"; %X adds 256 to a negative Byte, so
                    // each byte gives two digits, and the trailing colon is removed below.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMacFromHardware(Context context) {
        String mac = getMacFromHardware();
        if (mac == null || mac.equalsIgnoreCase("02:00:00:00:00:00")) {
            mac = null;
        }

        return mac;
    }

}
