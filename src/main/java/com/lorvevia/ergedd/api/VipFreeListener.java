/*
 * Turns a Retrofit reply into exactly one onApiSuccess or onApiFailure call on the subclass, with
 * an extra check for the VIP redemption endpoint. A 2xx reply whose envelope reports success
 * passes its data, or null, to onApiSuccess. One whose envelope reports failure is mapped to an
 * ApiErrorMessage, and some codes also log the user out. Non-2xx replies take their message from
 * the parsed error body, and any exception along the way becomes a code-0 network error.
 */
package com.lorvevia.ergedd.api;

import android.text.TextUtils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.UserLoginExcpetion;
import com.lorvevia.ergedd.util.JSONUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import v1.AppContextHolder;

public abstract class VipFreeListener<T> extends BaseApiListener<T> {
    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        try {
            if (response != null && response.isSuccessful()) {
                if (response.body() == null) {
                    onApiSuccess(null);
                } else {
                    if (response.body().isSuccess()) {
                        if (response.body().getData() != null) {
                            // For the get_vip URL a success flag is not enough. The message must
                            // equal the exact redemption-success text, or the call is reported as
                            // failure code 10086 with an already-participated message.
                            if (call.request().url().toString().contains("user/wallet/get_vip")) {
                                if ("兑换成功!".equals(response.body().message)) {
                                    onApiSuccess(response.body().getData());
                                } else {
                                    onApiFailure(new ApiErrorMessage(10086, "您已参与过此活动，不能重复参加"));
                                }
                            } else {
                                onApiSuccess(response.body().getData());
                            }
                        } else {
                            onApiSuccess(null);
                        }
                    } else {
                        String code = response.body().getCode();
                        if ("-101".equals(code) || "-102".equals(code) || "-103".equals(code) || "-104".equals(code)) {
                            // Codes -101 to -104 are recorded through User.loginException, and
                            // then the user is logged out. The inner catch swallows any error
                            // while recording, so the logout still happens.
                            try {
                                UserLoginExcpetion exception = new UserLoginExcpetion();
                                exception.a = "0";
                                // b carries the request URL here.
                                exception.b = call.request().url().url().toString();
                                exception.z = code;
                                User.loginException(exception);
                            } catch (Exception e) {
                            }
                            User.logout();
                        }
                        // An empty code becomes -1 so Integer.parseInt gets a number. A
                        // non-numeric code such as "abc" throws and ends in the outer catch as a
                        // code-0 network error.
                        if (TextUtils.isEmpty(code)) {
                            code = "-1";
                        }
                        String message = response.body().message;
                        if (TextUtils.isEmpty(message)) {
                            message = AppContextHolder.getContext().getResources().getString(R.string.message_network_error);
                        }
                        onApiFailure(new ApiErrorMessage(Integer.parseInt(code), message));
                    }
                }
            } else {
                if (response == null) {
                    onApiFailure(new ApiErrorMessage(0, AppContextHolder.getContext().getResources().getString(R.string.message_network_error)));
                } else {
                    ResponseBody responseBody = response.errorBody();
                    if (responseBody == null) {
                        onApiFailure(new ApiErrorMessage(response.code(), AppContextHolder.getContext().getResources().getString(R.string.message_network_error)));
                    } else {
                        // string() reads the whole error body once. If JSONUtil cannot parse it
                        // into an ApiResponse, the network-error text is used; otherwise the
                        // parsed message is passed on as it is.
                        String errorBodyString = responseBody.string();
                        ApiResponse apiResponse = JSONUtil.toObject(errorBodyString, ApiResponse.class);
                        onApiFailure(new ApiErrorMessage(response.code(), apiResponse == null ? AppContextHolder.getContext().getResources().getString(R.string.message_network_error) : apiResponse.message));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onApiFailure(new ApiErrorMessage(0, AppContextHolder.getContext().getResources().getString(R.string.message_network_error)));
        }
    }
}
