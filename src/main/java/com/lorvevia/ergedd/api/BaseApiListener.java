/*
 * Retrofit callback that turns each ApiResponse into one of two abstract callbacks: onApiSuccess
 * with the unwrapped data, or onApiFailure with an ApiErrorMessage. onResponse first passes the
 * server Date header to responseData, then handles 2xx replies, business failures (the body's
 * success flag false, where login codes also log the user out) and HTTP errors. onFailure reports
 * a network error and evicts the URL from the OkHttp disk cache. Successful bodies from the two
 * base URLs also drive a once-a-day reset of the stored banner data.
 */
package com.lorvevia.ergedd.api;

import android.text.TextUtils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.UserLoginExcpetion;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.TimeUtils;

import app.shield.HttpCacheManager;

import java.lang.reflect.Field;
import java.util.Date;

import okhttp3.Cache;
import okhttp3.ResponseBody;
import okhttp3.internal.cache.DiskLruCache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import v1.AppContextHolder;
import common.AppSettings;

public abstract class BaseApiListener<T> implements Callback<ApiResponse<T>> {

    /**
     * 根据首页topic/banner下发的键值判断是否清空首页缓存
     *
     * @param call
     * @param response
     */
    private void setBannerStatus(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        try {
            String url = call.request().url().url().toString();
            if (!TextUtils.isEmpty(url) && (url.startsWith(RetrofitTestAdapter.ERGEDD_TEST_URL) || url.startsWith(RetrofitTestAdapter.ERGEDD_URL))) {
                long timestamp = response.body().getTimestamp();
                long bannerDate = AppSettings.getInstance(AppContextHolder.getContext()).getBannerDate();
                // A stored date of 0 means nothing has been recorded, so the first response only
                // saves its timestamp and clears nothing.
                if (bannerDate == 0) {
                    AppSettings.getInstance(AppContextHolder.getContext()).setBannerDate(timestamp);
                } else {
                    try {
                        // Both timestamps are reduced to yyyyMMdd strings, so clearing happens
                        // only on a change of calendar day; two responses hours apart on the same
                        // day give equal strings and keep the data.
                        String now = TimeUtils.formatBySecond(timestamp, "yyyyMMdd");                          // 本次更新的时间
                        String yes = TimeUtils.formatBySecond(bannerDate, "yyyyMMdd");         // 上次更新时间
                        if (!TextUtils.isEmpty(yes) && !yes.equals(now)) {
                            // The stored date moves only on a day change, so it holds the first
                            // timestamp seen on its day.
                            AppSettings.getInstance(AppContextHolder.getContext()).setBannerJson("");
                            AppSettings.getInstance(AppContextHolder.getContext()).setBannerList(null);
                            AppSettings.getInstance(AppContextHolder.getContext()).setBannerDate(timestamp);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
        t.printStackTrace();
        onApiFailure(new ApiErrorMessage(0, AppContextHolder.getContext().getResources().getString(R.string.message_network_error)));
        try {
            // Reaches the private cache field of OkHttp's Cache by reflection and removes this
            // URL's entry under Cache.key, so the next request for the URL finds no cached copy.
            // If the field or the cache is absent, the exception is only printed, after
            // onApiFailure has already run.
            Cache cache = OkHttpCacheHolder.get();
            Field field = Cache.class.getDeclaredField("cache");
            field.setAccessible(true);
            DiskLruCache lruCache = (DiskLruCache) field.get(cache);
            String key = Cache.key(call.request().url());
            lruCache.remove(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        try {
            Date date = response.headers().getDate("Date");
            if (date != null) {
                responseData(date);
            }
            if (response.isSuccessful()) {

                try {

                    HttpCacheManager.getSharedInstance().clearIfFlagged(call.request().url().url().toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A 2xx reply with no body counts as success with null data; the banner logic and
                // the hooks are skipped.
                if (response.body() == null) {
                    onApiSuccess(null);
                    return;
                }
                if (response.body().isSuccess()) {
                    //每次api请求 设置数据清除状态
                    setBannerStatus(call, response);
                    if (null != response.body().getData()) {
                        onApiSuccess(response.body().getData());
                    } else {
                        onApiSuccess(null);
                    }
                    // getOffset and getMessage run after onApiSuccess, so anything they store is
                    // not yet updated while onApiSuccess runs.
                    getOffset(response.body().getNext());
                    if (response.body().getMessage()!=null){
                        getMessage(response.body().getMessage());
                    }
                } else {
                    String code = response.body().getCode();
                    // Codes -101 to -104 report the URL and code through User.loginException and
                    // then log out; a failure while reporting is ignored, so the logout still
                    // happens.
                    if ("-101".equals(code) || "-102".equals(code) || "-103".equals(code) || "-104".equals(code)) {
                        try {
                            //上传后台服务器
                            UserLoginExcpetion userLoginExcpetion = new UserLoginExcpetion();
                            userLoginExcpetion.a = "0";
                            userLoginExcpetion.b = call.request().url().url().toString();
                            userLoginExcpetion.z = code;
                            User.loginException(userLoginExcpetion);
                        } catch (Exception ex) {
                            //login_req_error
                        }
                        User.logout();
                    }
                    // An empty code becomes -1. A non-numeric code makes Integer.parseInt throw,
                    // and the outer catch then reports code 0 with the network error text instead
                    // of the server's message.
                    code = TextUtils.isEmpty(code) ? "-1" : code;
                    String message = response.body().message;
                    if (TextUtils.isEmpty(message)) {
                        message = AppContextHolder.getContext().getResources().getString(R.string.message_network_error);
                    }
                    onApiFailure(new ApiErrorMessage(Integer.parseInt(code), message));
                }
            } else {
                ResponseBody errorBody = response.errorBody();
                if (errorBody == null) {
                    onApiFailure(new ApiErrorMessage(response.code(), AppContextHolder.getContext().getResources().getString(R.string.message_network_error)));
                    return;
                }
                // The error body is read once and parsed only for its message: a 404 whose body
                // carries a message gives code 404 with that message, and a null parse result
                // gives the network error text.
                ApiResponse apiResponse = JSONUtil.toObject(errorBody.string(), ApiResponse.class);
                onApiFailure(new ApiErrorMessage(response.code(),
                        apiResponse == null ? AppContextHolder.getContext().getResources().getString(R.string.message_network_error) : apiResponse.message));
            }
        } catch (Exception ex) {
            // Also catches exceptions thrown from a subclass's onApiSuccess, so that subclass then
            // receives onApiFailure for the same response as well.
            ex.printStackTrace();
            onApiFailure(new ApiErrorMessage(0, AppContextHolder.getContext().getResources().getString(R.string.message_network_error)));
        }
    }
    public void responseData(Date date) {
    }

    public void getOffset(int offset) {
    }
    public void getMessage(String message){
    }
    protected abstract void onApiSuccess(T data);

    /**
     * The code is the HTTP status for non-2xx replies, the server code for business failures, and
     * 0 for network or handling errors.
     */
    protected abstract void onApiFailure(ApiErrorMessage error);
}
