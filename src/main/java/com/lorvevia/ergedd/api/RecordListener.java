/*
 * Turns a Retrofit Callback for RecordResponse replies into two simpler callbacks: onApiSuccess
 * with the record and onApiFailure with an ApiErrorMessage, plus an optional getMessage hook.
 * Transport errors, non-2xx HTTP codes, envelope statuses outside 200–299 and exceptions thrown by
 * onApiSuccess all end in onApiFailure.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.JSONUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import v1.AppContextHolder;

public abstract class RecordListener<T> implements Callback<RecordResponse<T>> {
    public abstract void onApiSuccess(T response);

    public abstract void onApiFailure(final ApiErrorMessage message);

    /**
     * Does nothing unless overridden; it is called after success handling whenever the envelope
     * carries a message.
     */
    public void getMessage(String text){
    }

    @Override
    public void onFailure(final Call<RecordResponse<T>> call, final Throwable t) {
        t.printStackTrace();
        onApiFailure(new ApiErrorMessage(0, AppContextHolder.getContext().getResources().getString(R.string.message_network_error)));
    }

    @Override
    public void onResponse(final Call<RecordResponse<T>> call, final Response<RecordResponse<T>> response) {
        // When HTTP succeeds but the envelope status fails, Retrofit provides no errorBody, so the
        // read below throws and the catch reports code 0 with the network error text instead of
        // the server's message.
        if (response == null || response.body() == null || !response.isSuccessful() || !response.body().isSuccess()) {
            try {
                ApiResponse error = JSONUtil.toObject(response.errorBody().string(), ApiResponse.class);
                // The server's own message is used only if the error body parsed into an
                // ApiResponse; otherwise the localized network error string is reported.
                ApiErrorMessage apiErrorMessage = new ApiErrorMessage(response.code(), (error == null) ? AppContextHolder.getContext().getResources().getString(R.string.message_network_error) : error.message);
                onApiFailure(apiErrorMessage);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    ApiErrorMessage apiErrorMessage = new ApiErrorMessage(0, AppContextHolder.getContext().getResources().getString(R.string.message_network_error));
                    onApiFailure(apiErrorMessage);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

        } else {
            // A null record still counts as success and reaches onApiSuccess as null. If the
            // subclass throws there, onApiFailure follows, so both callbacks can run for one
            // reply.
            if (response.body().getData() != null) {
                try {
                    onApiSuccess(response.body().getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    ApiErrorMessage apiErrorMessage = new ApiErrorMessage(0, AppContextHolder.getContext().getResources().getString(R.string.message_network_error));
                    onApiFailure(apiErrorMessage);
                }
            }else {
                try {
                    onApiSuccess(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApiErrorMessage apiErrorMessage = new ApiErrorMessage(0, AppContextHolder.getContext().getResources().getString(R.string.message_network_error));
                    onApiFailure(apiErrorMessage);
                }
            }
            if(response.body().getMessage()!= null){
                getMessage(response.body().getMessage());
            }
        }

    }
}
