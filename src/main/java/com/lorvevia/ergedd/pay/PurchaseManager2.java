/*
 * Places paid orders for albums, audio playlists and books, hands the returned order to the WeChat
 * pay client, and polls the server for the order's outcome. Both purchase methods store the
 * caller's callback, report onPayStart, and send the user id, pay type, product id and a price. On
 * success they pass the order info to invokeWeChatPay, which records orderId and resets pollCount.
 * queryOrder and schedulePoll then share orderId, pollCount, callback and handler: each unsettled
 * answer schedules another query one second later until the attempt limit, and clearing orderId
 * stops further queries. One shared instance holds this state, so a new purchase replaces the
 * callback and order of any earlier one.
 */
package com.lorvevia.ergedd.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.OrderResult;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.WXOrderInfo;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.share.WeChatClient;

import java.lang.ref.WeakReference;

/**
 * 购买管理类
 */
public class PurchaseManager2 {
    public static PurchaseManager2 instance;

    /**
     * Overwritten by every getInstance call; invokeWeChatPay casts it to Activity, so the last
     * context passed in must be an Activity by the time payment starts.
     */
    public static Context appContext;

    public static WeakReference<PurchaseManager2> instanceRef;
    /**
     * Receives every outcome event for the most recent purchase call.
     */
    public PurchaseCallback callback;

    public Runnable pollTask;
    /**
     * Created with the looper of the thread that builds the instance, so poll tasks run on that
     * thread.
     */
    public Handler handler = new Handler();
    /**
     * Id of the order being polled; when it is null or empty, queryOrder returns at once.
     */
    public String orderId;
    /**
     * Number of retried queries for the current order; invokeWeChatPay resets it to 0, and so does
     * schedulePoll's task when it gives up.
     */
    public int pollCount;

    /**
     * Stores the context before the null check, so it is refreshed even when the instance already
     * exists.
     */
    public static PurchaseManager2 getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            synchronized (PurchaseManager2.class) {
                if (instance == null) {
                    instance = createInstance();
                }
            }
        }
        return instance;
    }

    /**
     * Reuses the weakly held object if it is still alive, otherwise builds a new one.
     */
    public static PurchaseManager2 createInstance() {
        if (instanceRef == null || instanceRef.get() == null) {
            instanceRef = new WeakReference<>(new PurchaseManager2());
        }
        return instanceRef.get();
    }

    /**
     * The caller decides VIP pricing here. The id comes from Album, AudioPlaylistModel or
     * BookAlbumInfo and stays 0 for any other type, whose price is then null. A null user, product
     * or callback returns without calling anything.
     */
    public void purchaseWithVip(User user, Object product, boolean isVipUser, String payType, PurchaseCallback callback) {
        if (user == null || product == null || callback == null) {
            return;
        }
        this.callback = callback;
        callback.onPayStart();
        int id = 0;
        boolean isVip = isVipUser;
        if (product instanceof Album) {
            id = ((Album) product).getId();
        } else if (product instanceof AudioPlaylistModel) {
            id = ((AudioPlaylistModel) product).getId();
        } else if (product instanceof BookAlbumInfo) {
            id = ((BookAlbumInfo) product).getId();
        }

        String price = getPriceFor(product, isVip);

        AlbumAPI API = RetrofitAdapter.getInstance().create(AlbumAPI.class);
        API.purchase(user.getUid(), payType, id, price).enqueue(new BaseApiListener<WXOrderInfo>() {
            @Override
            public void onApiSuccess(WXOrderInfo data) {
                invokeWeChatPay(data);
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                // The error code goes straight to the callback; no order id is set, so no polling
                // starts.
                if (callback != null) {
                    callback.onPayFailure(errorMessage.getCode());
                }
            }
        });
    }


    /**
     * Like purchaseWithVip, but VIP pricing comes from the logged-in user through getCurrentPrice,
     * and only Album and AudioPlaylistModel give an id, so a book is sent with id 0.
     */
    public void purchase2(User user, Object product, String payType, PurchaseCallback callback) {
        if (user == null || product == null || callback == null) {
            return;
        }
        this.callback = callback;
        callback.onPayStart();
        int id = 0;
        if (product instanceof Album) {
            id = ((Album) product).getId();
        } else if (product instanceof AudioPlaylistModel) {
            id = ((AudioPlaylistModel) product).getId();
        }

        String price = getCurrentPrice(product);

        AlbumAPI API = RetrofitAdapter.getInstance().create(AlbumAPI.class);
        API.purchase(user.getUid(), payType, id, price).enqueue(new BaseApiListener<WXOrderInfo>() {
            @Override
            public void onApiSuccess(WXOrderInfo data) {
                invokeWeChatPay(data);
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                if (callback != null) {
                    callback.onPayFailure(errorMessage.getCode());
                }
            }
        });
    }

    /**
     * Removes the pending poll task and clears orderId; a reply still in flight can schedule one
     * more run, but the queryOrder it calls returns at once.
     */
    public void cancelPolling() {
        try {
            if (handler != null && pollTask != null) {
                handler.removeCallbacks(pollTask);
            }
            orderId = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The VIP price applies only when a user is logged in and User.getCurrent() is VIP; an unknown
     * product type gives null.
     */
    public final String getCurrentPrice(Object data) {
        boolean isVip = Utility.getUserStatus() && User.getCurrent().isVip();

        if (isVip) {
            if (data instanceof Album) {
                return ((Album) data).getVip_price();
            } else if (data instanceof AudioPlaylistModel) {
                return ((AudioPlaylistModel) data).getVip_price();
            } else if (data instanceof BookAlbumInfo) {
                return ((BookAlbumInfo) data).getVip_price();
            }
        } else {
            if (data instanceof Album) {
                return ((Album) data).getPrice();
            } else if (data instanceof AudioPlaylistModel) {
                return ((AudioPlaylistModel) data).getPrice();
            } else if (data instanceof BookAlbumInfo) {
                return ((BookAlbumInfo) data).getPrice();
            }
        }

        return null;
    }


    /**
     * Same lookup, with the VIP flag supplied by the caller; for example, isVip true with an Album
     * returns getVip_price().
     */
    public final String getPriceFor(Object data, boolean isVip) {
        if (isVip) {
            if (data instanceof Album) {
                return ((Album) data).getVip_price();
            } else if (data instanceof AudioPlaylistModel) {
                return ((AudioPlaylistModel) data).getVip_price();
            } else if (data instanceof BookAlbumInfo) {
                return ((BookAlbumInfo) data).getVip_price();
            }
        } else {
            if (data instanceof Album) {
                return ((Album) data).getPrice();
            } else if (data instanceof AudioPlaylistModel) {
                return ((AudioPlaylistModel) data).getPrice();
            } else if (data instanceof BookAlbumInfo) {
                return ((BookAlbumInfo) data).getPrice();
            }
        }

        return null;
    }

    /**
     * Status "1" ends the order as paid. With retry true, any other status or a failed request
     * schedules another query; with retry false, either one ends the order as cancelled. A null
     * body reschedules whatever retry is.
     */
    public void queryOrder(boolean retry) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        AlbumAPI API = RetrofitAdapter.getInstance().create(AlbumAPI.class);
        API.queryPurchase(orderId).enqueue(new BaseApiListener<OrderResult>() {
            @Override
            public void onApiSuccess(OrderResult data) {
                if (data == null) {
                    schedulePoll();
                    return;
                }
                if ("1".equals(data.getStatus())) {
                    if (callback != null) {
                        orderId = null;
                        callback.onPaySuccess(data);
                    }
                } else if (retry) {
                    schedulePoll();
                } else {
                    if (callback != null) {
                        orderId = null;
                        callback.onPayCancelled();
                    }
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                if (retry) {
                    schedulePoll();
                } else {
                    if (callback != null) {
                        orderId = null;
                        callback.onPayCancelled();
                    }
                }
            }
        });
    }

    /**
     * Each run while pollCount is below 5 adds one and queries again with retry true, so starting
     * from 0 there are at most 5 retried queries about one second apart. The sixth run resets the
     * count, clears orderId and reports cancellation. Each call replaces pollTask, so
     * cancelPolling removes only the latest one.
     */
    public final void schedulePoll() {
        pollTask = new Runnable() {
            @Override
            public void run() {
                if (pollCount < 5) {
                    pollCount++;
                    queryOrder(true);
                } else {
                    pollCount = 0;
                    orderId = null;
                    if (callback != null) {
                        callback.onPayCancelled();
                    }
                }
            }
        };
        handler.postDelayed(pollTask, 1000);
    }

    /**
     * Resets the poll count and saves orderId before opening the pay client, so later queryOrder
     * calls know which order to check.
     */
    public final void invokeWeChatPay(WXOrderInfo orderInfo) {
        pollCount = 0;
        String appid = orderInfo.getAppid();
        String partnerid = orderInfo.getPartnerid();
        String prepayid = orderInfo.getPrepayid();
        String noncestr = orderInfo.getNoncestr();
        String packagevalue = orderInfo.getPackagevalue();
        String timestamp = orderInfo.getTimestamp();
        String sign = orderInfo.getSign();
        orderId = orderInfo.getOrderid();
        WeChatClient client = WeChatClient.getInstance((Activity) appContext);
        client.pay(appid, partnerid, prepayid, noncestr, packagevalue, timestamp, sign);
    }

    /**
     * onPayStart fires before the network request. onPayFailure covers only a failed order
     * request, while onPayCancelled covers an order left unpaid or unconfirmed once polling stops.
     */
    public interface PurchaseCallback {
        void onPaySuccess(OrderResult data);

        void onPayFailure(int code);

        void onPayCancelled();

        void onPayStart();
    }
}
