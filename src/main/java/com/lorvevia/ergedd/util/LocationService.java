/*
 * Finds the device's location in two ways and caches both results. A Baidu LocationClient delivers
 * a coordinate fix and area code, and a two-step HTTP lookup turns the public IP into a code. The
 * constructor wires up the client and starts the IP lookup. Callers then call start, and the
 * listener stops the client after the first GPS, network or offline fix. Results are saved through
 * SearchHistoryStore, so the getters fall back to stored values before a fresh result arrives.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorvevia.ergedd.AppConfig;
import com.lorvevia.ergedd.SearchHistoryStore;
import com.lorvevia.ergedd.StringDecoder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationService {

    /**
     * Read by getManager; Inner.agent holds a strong reference to the same object, so this
     * reference is not cleared while Inner is loaded.
     */
    private static WeakReference<LocationService> WeakReferenceInstance;
    private static LocationService locationService;
    private String cityCode;
    private String ipCode;
    /**
     * Fix stored as [longitude, latitude]; it stays {0, 0} until the first successful fix.
     */
    private double[] coordinates = new double[2];

    public LocationClient mLocationClient = null;


    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                // A null location or a server error is dropped without stopping, so the client
                // keeps requesting at the scan span.
                if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                    return;
                }
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                float radius = location.getRadius();
                String coorType = location.getCoorType();
                int errorCode = location.getLocType();
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + latitude + StringDecoder.decode("") + longitude + StringDecoder.decode("") + radius + StringDecoder.decode("") + coorType + StringDecoder.decode("") + errorCode);
                // GPS、网络或离线定位成功
                if (errorCode == BDLocation.TypeGpsLocation || errorCode == BDLocation.TypeNetWorkLocation || errorCode == BDLocation.TypeOffLineLocation) {
                    // Longitude goes first, matching the [0]=longitude, [1]=latitude layout that
                    // getLc hands out.
                    coordinates[0] = longitude;
                    coordinates[1] = latitude;
                    cityCode = location.getAdCode();
                    // 缓存cityCode
                    SearchHistoryStore.getInstance(AppConfig.getInstance()).saveCityCode(cityCode);
                    // Stopping after the first good fix means each start stores at most one
                    // result; stop also unregisters this listener.
                    stop();
                }
            } catch (Exception e) {
                // Exceptions are caught and printed here, so they never leave the SDK callback.
                e.printStackTrace();
            }
        }
    };

    /**
     * Only reached through getManager; it registers the listener before any start and kicks off
     * the IP lookup, so merely obtaining the instance can cause network traffic.
     */
    private LocationService() {
        // 百度地图定位
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(AppConfig.getInstance().getApplicationContext());
            LocationClientOption option = getLocationOptions();
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(locationListener);
        }
        // 获取IP，根据IP获取相关市的code
        getNetIp();
    }

    public String getIpCode() {
        // The in-memory value wins once set; while it is null or empty, whatever the store holds
        // is returned.
        if (TextUtils.isEmpty(ipCode)) {
            ipCode = SearchHistoryStore.getInstance(AppConfig.getInstance()).loadIpCode();
        }
        return ipCode;
    }

    /**
     * Returns the live field rather than a copy, so later fixes change arrays already handed out.
     */
    public double[] getLc() {
        return coordinates;
    }

    public String getCityCode() {
        // Same fallback as getIpCode: a null or empty code is replaced by the stored one.
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = SearchHistoryStore.getInstance(AppConfig.getInstance()).loadCityCode();
        }
        return cityCode;
    }

    /**
     * Builds a new instance when the reference was never set or has been cleared.
     */
    private static LocationService getManager() {
        if (WeakReferenceInstance == null || WeakReferenceInstance.get() == null) {
            WeakReferenceInstance = new WeakReference<>(new LocationService());
        }
        return WeakReferenceInstance.get();
    }

    public static LocationService getInstance(Context context) {
        // The instance comes from the Inner holder, which the JVM initializes once, on first
        // access to Inner, through getManager.
        return Inner.agent;
    }

    public static class Inner {
        public static LocationService agent = LocationService.getManager();
    }

    public void start() {
        // Locks on the class so two concurrent starts cannot both pass the isStarted check.
        synchronized (LocationService.class) {
            if (mLocationClient != null && !mLocationClient.isStarted()) {
                // stop() unregisters the listener, so it is registered again for this start
                mLocationClient.registerLocationListener(locationListener);
                mLocationClient.start();
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        // Unregisters first, even when the client is already stopped; start registers the listener
        // again.
        unregisterListener();
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.stop();
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + cityCode);
        }
    }

    /**
     * 注销定位监听
     */
    public void unregisterListener() {
        if (null != locationListener) {
            mLocationClient.unRegisterLocationListener(locationListener);
        }
    }

    private LocationClientOption getLocationOptions() {
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        option.setCoorType(StringDecoder.decode(""));

        // 5000 ms between requests, so the client keeps requesting every 5 s until the listener
        // calls stop.
        option.setScanSpan(5000);
/***
 * 可选，设置是否使用gps，默认false
 * 使用高精度和仅用设备两种定位模式的，参数必须设置为true
 */

        option.setOpenGps(true);
/***
 * 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
 */

        option.setLocationNotify(false);

        /**
         * 可选，定位SDK内部是一个service，并放到了独立进程。
         * 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
         */

        option.setIgnoreKillProcess(true);

        option.SetIgnoreCacheException(false);

        /**
         * 可选，是否需要地址信息，默认为不需要，即参数为false
         * 如果开发者需要获得当前点的地址信息，此处必须为true
         */
        option.setIsNeedAddress(true);

        return option;
    }


    /**
     * Second step of the IP lookup: it sends the ip to a lookup URL and stores the code it
     * returns. A failure only logs, leaving ipCode and the store unchanged.
     */
    private void getLocationByIP(String ip) {
        OkHttpManager.getInstance().getData(StringDecoder.decode("")+ip, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(StringDecoder.decode(""), e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = "";
                // The body is read into a string once and then reused for logging and parsing; a
                // missing response or body leaves it empty and skips parsing.
                if(response != null){
                    if(response.body() != null){
                        body = response.body().string();
                    }
                }
                Log.d(StringDecoder.decode(""), body);
                if(!TextUtils.isEmpty(body)){
                    try {
                        // Walks two nested objects; if either level or the final key is missing,
                        // nothing is stored and the previous ipCode stays.
                        JSONObject jsonObject = new JSONObject(body).optJSONObject(StringDecoder.decode(""));
                        if(jsonObject != null && jsonObject.has(StringDecoder.decode(""))){
                            JSONObject dataObject = jsonObject.optJSONObject(StringDecoder.decode(""));
                            if(dataObject != null && dataObject.has(StringDecoder.decode(""))){
                                ipCode = dataObject.optString(StringDecoder.decode(""));
                                Log.d(StringDecoder.decode(""), ipCode);
                                // 缓存Ip code
                                SearchHistoryStore.getInstance(AppConfig.getInstance()).saveIpCode(ipCode);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Skips the network when a code is already held in memory or in the store, so the lookup
     * repeats on each construction only until one succeeds.
     */
    private void getNetIp(){
        if(!TextUtils.isEmpty(getIpCode())){
            return;
        }
        // requestIp blocks on an io thread; the result is delivered on the main thread, where
        // getLocationByIP only starts the second request.
        Observable.create(new ObservableOnSubscribe<String>(){
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String ip = requestIp();
                // RxJava rejects null items, so a null or empty ip is replaced before onNext.
                emitter.onNext(TextUtils.isEmpty(ip) ? StringDecoder.decode("") : ip);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Empty results and the sentinel value end the chain without a second request.
                if(TextUtils.isEmpty(s)){
                    return;
                }
                if(StringDecoder.decode("").equals(s)){
                    return;
                }
                getLocationByIP(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Returns the extracted field, or "" when the status isn't 200 or the markers are missing. It
     * returns null when the markers are found but the JSON fails to parse, because result still
     * holds readLine's final null. Other exceptions are printed and the current result is
     * returned.
     */
    private String requestIp(){
        String result = "";
        try {
            URL url = new URL(StringDecoder.decode(""));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            int stateCode = connection.getResponseCode();
            if(stateCode == 200) {
                StringBuilder sb = new StringBuilder();
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, StringDecoder.decode("")));//设置编码
                // result is reused as the line buffer, so it is null once reading has finished
                while ((result = reader.readLine()) != null) {
                    sb.append(result + "\n");
                }
                is.close();
                int index1 = sb.indexOf(StringDecoder.decode(""));
                int index2 = sb.indexOf(StringDecoder.decode(""));
                // Both markers must be present and the first must not come after the second; the
                // substring keeps the char at index2, e.g. index1 = 4 and index2 = 20 give
                // substring(4, 21), 17 chars.
                if(index1 != -1 && index2 != -1 && index1 < index2 + 1){
                    String string = sb.substring(index1, index2+1);
                    if(string != null){
                        JSONObject object = null;
                        try {
                            object = new JSONObject(string);
                            // optString yields "" for an absent key, which getNetIp treats as no
                            // ip.
                            result = object.optString(StringDecoder.decode(""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    result = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
