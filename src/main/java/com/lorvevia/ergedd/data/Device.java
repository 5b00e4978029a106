/*
 * Describes this device and app install: hardware and OS details, API key, version, profile fields
 * such as nickname, gender and grade, and A/B test groups. getCurrent keeps a static copy restored
 * from JSON in AppSettings, or falls back to getDefault built from DeviceUtils and ChannelUtil.
 * setCurrent stores a non-null device back as JSON along with the time of the update.
 */
package com.lorvevia.ergedd.data;

import android.text.TextUtils;

import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.JSONUtil;

import java.io.Serializable;

import v1.AppContextHolder;
import common.AppSettings;

public class Device implements Serializable {
    //性别：未知（未设置）
    public static final int GENDER_UNKNOWN  = 1;
    //性别：女
    public static final int GENDER_FEMALE  = 2;
    //性别：男
    public static final int GENDER_MALE  = 3;


    private static Device current;
    String device_key;
    long birthday;
    String osc;
    String ip;
    String osv;
    String model;
    String brand;
    String api_key;
    String cpu_arch;
    String version;
    String nickname;
    int grade;
    /**
     * Starts at 1, the same value as GENDER_UNKNOWN.
     */
    int gender = 1;
    long server_time;
    ABTest[] grayscale;
    String getui_client_id;
    /**
     * Excluded from Java serialization, so it must be set again after a device is deserialized
     * that way.
     */
    transient User user;

    /**
     * Strips a ".debug" or ".release" suffix from the version literal, e.g. "7.0.0.debug" would
     * give "7.0.0"; the literal as written has neither suffix and is returned unchanged.
     */
    public static String getAppVersion() {
        String version = "7.0.0";
        if (version.contains(".debug")) {
            version = version.replace(".debug", "");
        }
        if (version.contains(".release")) {
            version = version.replace(".release", "");
        }
        return version;
    }

    /**
     * The default built on a miss is cached in memory only and not written to settings until
     * setCurrent is called.
     */
    public static Device getCurrent() {
        if (current == null) {
            try {
                String device = AppSettings.getInstance(AppContextHolder.getContext()).getDeviceJson();
                if (!TextUtils.isEmpty(device)) {
                    current = JSONUtil.toObject(device, Device.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (current == null) {
            current = getDefault();
        }
        return current;
    }

    /**
     * Fills only hardware, OS, API key, device id and app version; profile fields keep their
     * defaults, such as gender 1 and grade 0.
     */
    public static Device getDefault() {
        Device device = new Device();
        device.setBrand(DeviceUtils.getBrand());
        device.setCpu_arch(DeviceUtils.getCPUArch());


        device.setApi_key(ChannelUtil.getAPIKEY());
        device.setDevice_key(DeviceUtils.getDeviceId(AppContextHolder.getContext()));
        device.setModel(DeviceUtils.getModel());
        device.setOsc("Android");
        device.setOsv(DeviceUtils.getOSVersion());
        device.setVersion(getAppVersion());
        return device;
    }

    /**
     * Passing null clears the cache without touching storage, so the next getCurrent reloads the
     * saved JSON.
     */
    public static void setCurrent(Device current) {
        Device.current = current;
        if (current != null) {
            AppSettings.getInstance(AppContextHolder.getContext()).setDeviceJson(JSONUtil.toJSON(current));
            AppSettings.getInstance(AppContextHolder.getContext()).setDeviceUpdateTime(System.currentTimeMillis());
        }
    }

    public String getApi_key() {
        return api_key;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getBrand() {
        return brand;
    }

    public String getCpu_arch() {
        return cpu_arch;
    }

    public String getDevice_key() {
        return device_key;
    }

    public int getGender() {
        return gender;
    }

    public String getGetui_client_id() {
        return getui_client_id;
    }

    public int getGrade() {
        return grade;
    }

    public ABTest[] getGrayscale() {
        return grayscale;
    }

    public String getIp() {
        return ip;
    }

    public String getModel() {
        return model;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOsc() {
        return osc;
    }

    public String getOsv() {
        return osv;
    }

    public long getServer_time() {
        return server_time;
    }

    public String getVersion() {
        return version;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCpu_arch(String cpu_arch) {
        this.cpu_arch = cpu_arch;
    }

    public void setDevice_key(String device_key) {
        this.device_key = device_key;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGetui_client_id(String getui_client_id) {
        this.getui_client_id = getui_client_id;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGrayscale(ABTest[] grayscale) {
        this.grayscale = grayscale;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOsc(String osc) {
        this.osc = osc;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
