/*
 * Keeps an in-memory list of Magnet entries shared across the app, seeded from the Hawk key-value
 * store and refreshed from MagnetAPI when the cache is empty or its lifetime has run out. The
 * singleton's constructor starts the first load, and getMagnet checks expiry again on each call.
 * It then keeps the entries whose own filter() passes and picks one at random in proportion to its
 * weight. A network refresh stores the list plus a save time, and the response's expiration is
 * kept in milliseconds under a separate key that isExpired compares against.
 */
package com.lorvevia.ergedd.util.Magnet;

import android.text.TextUtils;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.ApiResponse;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.MagnetAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Magnet;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import v1.AppContextHolder;

public class MagnetUtils {
    private static MagnetUtils instance;

    /**
     * Static, so all callers share it; it can still be null while no load has set it.
     */
    private static List<Magnet> magnets;


    /**
     * 构造函数
     */
    private MagnetUtils() {

        if (magnets == null) {
            loadMagnets();
        }
    }

    /**
     * 加载Magnet数据
     */
    private void loadMagnets() {

        // Without an app context the store can't be read, so an empty list keeps later reads
        // non-null and no request is sent.
        if (!AppContextHolder.isReady()) {
            MagnetUtils.magnets = new ArrayList<Magnet>();
            return;
        }

        List<Magnet> magnets = Hawk.get("magnets");
        MagnetUtils.magnets = magnets;
        // A non-empty, unexpired cached list is used as is; otherwise the cached list, possibly
        // null, stays visible while the asynchronous request runs.
        if (magnets != null && magnets.size() > 0 && !isExpired()) {
            return;
        }

        //　加载数据
        MagnetAPI api = RetrofitAdapter.getInstance().create(MagnetAPI.class);
        Call<ApiResponse<Magnet[]>> call = api.magnets();
        call.enqueue(new BaseApiListener<Magnet[]>() {
            @Override
            public void onApiSuccess(Magnet[] magnets) {
                // A null or empty array installs an empty list but leaves the save time untouched,
                // so the cache stays expired and the next getMagnet call requests again.
                if (magnets != null && magnets.length > 0) {
                    MagnetUtils.magnets = new ArrayList<Magnet>();
                    MagnetUtils.magnets.addAll(Arrays.asList(magnets));
                    Hawk.put("magnets", MagnetUtils.magnets);
                    Hawk.put("magnets_save_time", System.currentTimeMillis());

                } else {
                    MagnetUtils.magnets = new ArrayList<Magnet>();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }

            @Override
            public void onResponse(Call<ApiResponse<Magnet[]>> call, Response<ApiResponse<Magnet[]>> response) {
                super.onResponse(call, response);
                try {
                    if (response != null && response.body() != null) {
                        // Seconds become milliseconds to match the timestamps, e.g. 3600 becomes
                        // 3600000; a zero or negative value leaves the stored expiration
                        // unchanged.
                        long expiration = response.body().getExpiration() * 1000L;
                        if (expiration > 0) {
                            Hawk.put("magnets_expiration", expiration);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 判断缓存是否已经过期
     */
    private boolean isExpired() {

        long saveTime = Hawk.get("magnets_save_time", 0L);
        long expiration = Hawk.get("magnets_expiration", 0L);

        // A missing expiration counts as expired, so the list is requested again until a response
        // supplies a positive one.
        if (expiration == 0) {
            return true;
        }

        // Example: saved at 1000 with expiration 60000, the cache expires once the clock reaches
        // 61000.
        if (System.currentTimeMillis() - saveTime >= expiration) {
            return true;
        }

        return false;
    }

    /**
     * 过滤
     */
    private List<Magnet> filter(List<Magnet> magnets) {
        List<Magnet> result = new ArrayList<Magnet>();
        for (Magnet magnet : magnets) {
            if (magnet.filter()) {
                result.add(magnet);
            }
        }
        return result;
    }

    /**
     * 按权重随机选择
     */
    private Magnet random(List<Magnet> magnets) {

        if (magnets == null || magnets.size() == 0) {
            return null;
        }

        float totalWeight = 0.0f;
        for (Magnet magnet : magnets) {
            totalWeight += magnet.getWeight();
        }

        // Walks cumulative weights: with weights 1 and 3 the total is 4, and r = 2.5 passes the
        // first (s = 1) and picks the second (s = 4 > 2.5), so each entry wins with chance weight
        // / total.
        float r = (float)(Math.random() * totalWeight), s = 0.0f;
        for (Magnet magnet : magnets) {
            s += magnet.getWeight();
            if (s > r) {
                return magnet;
            }
        }

        // 保护代码，不应该到这里
        return magnets.get(0);
    }

    /**
     * 按id查找Magnet
     */
    public Magnet findMagnet(String id) {

        // Returns null for an empty list, an empty id or no match; ids must be exactly equal.
        if (magnets == null || magnets.size() == 0) {
            return null;
        }

        if (TextUtils.isEmpty(id)) {
            return null;
        }

        for (Magnet magnet : magnets) {
            if (id.equals(magnet.getId())) {
                return magnet;
            }
        }

        return null;
    }

    /**
     * 每次随机选择一个Magnet
     */
    public Magnet getMagnet() {

        // When a refresh is needed the call starts it and returns null without waiting, so callers
        // get a Magnet only on a later call after the request has finished.
        if (isExpired() || magnets == null) {
            loadMagnets();
            return null;
        }

        List<Magnet> filterMagnets = filter(magnets);

        if (filterMagnets != null && filterMagnets.size() > 0) {
            return random(filterMagnets);
        }

        return null;
    }

    public List<Magnet> getMagnets() {
        return magnets;
    }

    /**
     * Creates the single instance on first use, which also triggers the initial load.
     */
    public static MagnetUtils getInstance() {
        if (instance == null) {
            instance = new MagnetUtils();
        }
        return instance;
    }
}
