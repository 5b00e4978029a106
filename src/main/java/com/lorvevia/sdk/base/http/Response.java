package com.lorvevia.sdk.base.http;

import com.android.volley.VolleyError;

/**
 * The parsed result of a {@link Request}; the request's own listener is told of failures through
 * {@link ResponseListener#onErrorResponse}.
 */
public class Response<T> {

    public interface ResponseListener {
        void onErrorResponse(VolleyError error);
    }
}
