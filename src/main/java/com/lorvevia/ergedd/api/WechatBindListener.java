/*
 * Adapts a Retrofit callback into onApiSuccess and onApiFailure for WeChat binding, and treats
 * only envelope code "1" as success.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import v1.AppContextHolder;

public abstract class WechatBindListener<T> implements Callback<ApiResponse<T>> {
    public abstract void onApiSuccess(T data);

    public abstract void onApiFailure(ApiErrorMessage error);

    /**
     * Every transport failure, whatever the Throwable, is reported as code 0 with the
     * network-error text.
     */
    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
        onApiFailure(new ApiErrorMessage(0, AppContextHolder.getContext().getResources().getString(R.string.message_network_error)));
    }

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        try {
            // A null or non-2xx response is reported as a bind failure.
            if (response != null && response.isSuccessful()) {
                ApiResponse<T> apiResponse = response.body();
                if (apiResponse == null) {
                    onApiFailure(new ApiErrorMessage(0, "微信绑定失败。"));
                    return;
                }
                // Switching on a null code throws a NullPointerException, which the catch turns
                // into the network-error failure. Any code other than "1" reports the server
                // message with code 0.
                switch (apiResponse.code) {

                    default: {
                        onApiFailure(new ApiErrorMessage(0, apiResponse.message));
                        break;
                    }
                    case "1": {
                        onApiSuccess(apiResponse.data);
                        break;
                    }

                }
            } else {
                onApiFailure(new ApiErrorMessage(0, "微信绑定失败。"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onApiFailure(new ApiErrorMessage(0, AppContextHolder.getContext().getResources().getString(R.string.message_network_error)));
        }
    }
}
