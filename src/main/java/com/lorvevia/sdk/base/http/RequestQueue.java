package com.lorvevia.sdk.base.http;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the requests in flight. A request removes itself through {@link #finish} and reports its
 * progress codes through {@link #notifyRequestEvent}.
 */
public class RequestQueue {

    public interface RequestEventListener {
        void onRequestEvent(Request<?> request, int event);
    }

    private final Set<Request<?>> currentRequests = new HashSet<>();
    private final List<RequestEventListener> eventListeners = new ArrayList<>();

    void finish(Request<?> request) {
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
    }

    void notifyRequestEvent(Request<?> request, int event) {
        synchronized (eventListeners) {
            for (RequestEventListener listener : eventListeners) {
                listener.onRequestEvent(request, event);
            }
        }
    }
}
