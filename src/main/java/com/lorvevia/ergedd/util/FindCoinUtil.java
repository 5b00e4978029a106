/*
 * Builds the signed coin/find request for the points service. It reads did from AppSettings and
 * uid from the current User, adds a random string, signs all three and enqueues the call, handing
 * the answer to a FindResult. One shared instance serves all callers, and each call keeps no state
 * between requests.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.IntegralAPI;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.data.CoinResult;
import com.lorvevia.ergedd.data.User;

import java.util.TreeMap;

import common.AppSettings;

/**
 * Asks the points service for the coins waiting to be picked up (coin/find) for this device and
 * user; the request is signed like the other points calls.
 */
public class FindCoinUtil {

    /** Answer of the coin lookup. */
    public interface FindResult {
        void onSuccess(CoinResult coinResult);

        void onFailed(ApiErrorMessage errorMessage);
    }

    private static final FindCoinUtil INSTANCE = new FindCoinUtil();

    public static FindCoinUtil getInstance() {
        return INSTANCE;
    }

    public void FindConin(Context context, final FindResult result) {
        String did = AppSettings.getInstance(context).getDid();
        User user = User.getCurrent();
        // With no current user or an empty uid, an empty string is sent and signed in its place.
        String uid = user != null && !TextUtils.isEmpty(user.getUid()) ? user.getUid() : "";
        String randStr = Utility.getRandomParam();
        // TreeMap keeps the keys sorted as did, rand_str, uid, so getSignString always sees the
        // same order for the same values.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("did", did);
        params.put("uid", uid);
        params.put("rand_str", randStr);
        String sign = Utility.getSignString(context, params);
        RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class)
                .findCoin(did, uid, randStr, sign)
                .enqueue(new BaseApiListener<CoinResult>() {
                    @Override
                    public void onApiSuccess(CoinResult data) {
                        // result may be null; the answer is then dropped.
                        if (result != null) {
                            result.onSuccess(data);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        if (result != null) {
                            result.onFailed(error);
                        }
                    }
                });
    }
}
