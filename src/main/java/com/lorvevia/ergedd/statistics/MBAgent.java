/*
 * Sends analytics events as query strings to a click-tracking endpoint and stores unsent ones
 * locally for later upload. EventConfBuilder.create must run first: it builds the shared
 * EventParam with device and app info and installs it on the single agent. Until then, onEvent and
 * onTempEvent return without sending. Each event overwrites that EventParam, is serialized by
 * splitProperty and sent. When offline, or after a failure that is not an ad view, the string is
 * stored with type 1. startTask runs RateTask every second, uploading one stored entry at a time
 * and deleting it on success.
 */
package com.lorvevia.ergedd.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.RetrofitTestAdapter;
import com.lorvevia.ergedd.api.StatisAPI;
import com.lorvevia.ergedd.api.SwooleAPI;
import com.lorvevia.ergedd.data.ClientReportInfo;
import com.lorvevia.ergedd.statistics.db.EventCache;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.Network;
import com.lorvevia.track.sdk.tool.RandomUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import v1.AppContextHolder;
import v1.MiscPreference;

public class MBAgent {
    private final static String TAG = "MBAgent";
    /**
     * True while a stored entry is being uploaded. It is set in startUpload and cleared by either
     * network callback, so pushLocalDataToServer does not start a second upload while one is in
     * flight.
     */
    private boolean isRequesting = false;
    /**
     * Chosen once when the agent is constructed; every event string and every stored type 1 entry
     * is appended to this prefix.
     */
    private String baseUrl = AppContextHolder.useHttps() ? "https://click.kidsapp.example/click.html?" : "http://log.kidsapp.example/click.html?";
    /**
     * Shared by all events in the process; incrementAndGet makes the first event number 1 and
     * keeps numbers distinct across threads.
     */
    private static AtomicInteger mOrderNum = new AtomicInteger();
    private static WeakReference<MBAgent> WeakReferenceInstance;
    private EventParam eventParam;
    private ScheduledFuture future;
    private String m;
    private String m2;
    /**
     * Generated once per agent and copied into CommonInfo by initParam, so every event from this
     * agent carries the same value.
     */
    private String randomId = RandomUtil.generateNumber2(6);
    private boolean isCanUpload;

    public static MBAgent getInstance() {
        return Inner.agent;
    }

    private static MBAgent getManager() {
        // Creates a new agent when none exists or the old one was collected; Inner.agent holds a
        // strong reference to the result, which keeps this weak reference filled.
        if (WeakReferenceInstance == null || WeakReferenceInstance.get() == null) {
            WeakReferenceInstance = new WeakReference<>(new MBAgent());
        }
        return WeakReferenceInstance.get();
    }

    private boolean isRateValid() {
        return Network.isConnected(eventParam.context) || isCanUpload;
    }

    private synchronized void pushLocalDataToServer() {
        // The flag is reset only by a network callback, so each one-second tick returns here while
        // an upload waits for its response.
        if (isRequesting) {
            return;
        }
        EventCache cache = StatisSDK.getInstance().getDb().getLocalEvent();
        // A null result leaves isRequesting false and sends nothing.
        if (cache == null) {
            return;
        }
        startUpload(eventParam.context, cache);
    }

    /**
     * 上报统计事件，无网络或失败时缓存到本地
     *
     * @param event
     */
      private void pushServer(String event, boolean isAdShow) {
        // Offline events are stored as type 1, which startUpload later sends to the same baseUrl.
        // Ad view events are stored here too, because the ad check applies only to failed
        // requests.
        if (!Network.isConnected(eventParam.context)) {
            StatisSDK.getInstance().getDb().addEvent(event, 1);
            return;
        }
        String url = baseUrl + event;
        new StringBuilder().append("最终拼接：").append(url);
        StatisAPI statisAPI = RetrofitAdapter.getInstance().create(StatisAPI.class);
        statisAPI.uploadStatic(url)
                .enqueue(new BaseApiListener<JSONObject>() {
                    @Override
                    public void onApiSuccess(JSONObject responseBody) {

                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage e) {
                        new StringBuilder().append("上报失败").append(e.getMessage().toString());
                        if (isAdShow) {
                            // 如果是广告上报则不进行二次请求上报
                            return;
                        }
                        // Non-ad failures are stored as type 1 for RateTask to retry.
                        StatisSDK.getInstance().getDb().addEvent(event, 1);
                    }
                });
    }

    /**
     * 上报统计事件，成功后记录到本地设置
     *
     * @param event
     */
    private void pushTempServer(String event, boolean isAdShow) {
        if (!Network.isConnected(eventParam.context)) {
            StatisSDK.getInstance().getDb().addEvent(event, 1);
            return;
        }
        String url = baseUrl + event;
        new StringBuilder().append("最终拼接：").append(url);
        StatisAPI statisAPI = RetrofitAdapter.getInstance().create(StatisAPI.class);
        statisAPI.uploadStatic(url)
                .enqueue(new BaseApiListener<JSONObject>() {
                    @Override
                    public void onApiSuccess(JSONObject responseBody) {
                        // A successful send records in MiscPreference that the temp event was
                        // reported; failure handling matches pushServer.
                        MiscPreference.getInstance(AppContextHolder.getContext().getApplicationContext()).setTempEventReported(true);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage e) {
                        new StringBuilder().append("上报失败").append(e.getMessage().toString());
                        if (isAdShow) {
                            // 如果是广告上报则不进行二次请求上报
                            return;
                        }
                        StatisSDK.getInstance().getDb().addEvent(event, 1);
                    }
                });
    }

    private void startUpload(Context context, EventCache cache) {
        isRequesting = true;
        String url = "";
        // Type 1 entries go to the statistics endpoint under baseUrl, and type 2 entries go to the
        // retry log endpoint through SwooleAPI; in both cases the stored string is the query part.
        switch (cache.getType()) {
            case 1:
                url = baseUrl + cache.getEvent();
                uploadSC(cache, url);
                break;
            case 2:
                url = RetrofitTestAdapter.getRetryLogBaseUrl() + cache.getEvent();
                uploadActive(cache, url);
                break;
        }
        new StringBuilder().append("最终拼接：").append(url);
    }

    private void uploadActive(EventCache cache, String event) {
        SwooleAPI retryLogAPI = RetrofitTestAdapter.getInstance().create(SwooleAPI.class);
        retryLogAPI.diyouReport(event)
                .enqueue(new BaseApiListener<ClientReportInfo>() {
                    @Override
                    public void onApiSuccess(ClientReportInfo responseBody) {
                        deleteBySucc(cache);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage e) {
                        // Failure only clears the flag; the entry stays stored so a later tick can
                        // send it again.
                        isRequesting = false;
                    }
                });
    }

    private void uploadSC(EventCache cache, String event) {
        StatisAPI statisAPI = RetrofitAdapter.getInstance().create(StatisAPI.class);
        statisAPI.uploadStatic(event)
                .enqueue(new BaseApiListener<JSONObject>() {
                    @Override
                    public void onApiSuccess(JSONObject responseBody) {
                        deleteBySucc(cache);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage e) {
                        isRequesting = false;
                    }
                });
    }

    private void deleteBySucc(EventCache cache) {
        // Cleared before the null check, so a null entry cannot leave uploads blocked.
        isRequesting = false;
        if (cache == null) {
            return;
        }
        StatisSDK.getInstance().getDb().deleteEvent(cache);
    }

    public void cancelTask() {
        if (future == null) {
            return;
        }
        // cancel(true) also interrupts a RateTask run that is in progress.
        future.cancel(true);
        future = null;
    }

    public String getM() {
        return m;
    }

    public String getM2() {
        return m2;
    }

    public EventParam getEventParam() {
        return eventParam;
    }

    public String getRandomId() {
        return randomId;
    }

    /**
     * Synchronized because every event overwrites the shared eventParam before it is serialized.
     * Returns silently until create() has set eventParam.
     */
    public synchronized void onEvent(StatisBusiness.Scene p, StatisBusiness.Event event, StatisBusiness.Action action, String extValue) {
        try {
            if (eventParam == null)
                return;
            eventParam.p = p;
            eventParam.k = event;
            eventParam.m = action;
            eventParam.setE(extValue);
            eventParam.setT(System.currentTimeMillis());
            eventParam.getCommonInfo().setN(NetStateUtils.getNetWorkStatusInfo(eventParam.context).getmType());
            // 事件序号自增
            eventParam.getCommonInfo().setEm(mOrderNum.incrementAndGet());
            // An event counts as an ad view when the scene is ad and the event is v; such events
            // are not stored again after a failed request.
            pushServer(eventParam.splitProperty(), eventParam.p == StatisBusiness.Scene.ad && eventParam.k == StatisBusiness.Event.v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as onEvent, but sends through pushTempServer, so a successful send also sets the
     * temp-event flag.
     */
    public synchronized void onTempEvent(StatisBusiness.Scene scene, StatisBusiness.Event event, StatisBusiness.Action action, String extValue) {
        try {
            if (eventParam == null)
                return;
            eventParam.p = scene;
            eventParam.k = event;
            eventParam.m = action;
            eventParam.setE(extValue);
            eventParam.setT(System.currentTimeMillis());
            eventParam.getCommonInfo().setN(NetStateUtils.getNetWorkStatusInfo(eventParam.context).getmType());
            // 事件序号自增
            eventParam.getCommonInfo().setEm(mOrderNum.incrementAndGet());
            pushTempServer(eventParam.splitProperty(), eventParam.p == StatisBusiness.Scene.ad && eventParam.k == StatisBusiness.Event.v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    public void setEventParam(EventParam param) {
        this.eventParam = param;
    }

    /**
     * 每秒定时上传本地缓存的事件
     */
    public void startTask() {
        // Cancelling first keeps a single schedule even if startTask is called repeatedly; the
        // first run starts at once and later runs follow every second.
        if (future != null) {
            cancelTask();
        }
        future = ThreadManager.getScheduledThreadPool().
                scheduleAtFixedRate(new RateTask(), 0, 1, TimeUnit.SECONDS);
    }

    public class RateTask implements Runnable {
        @Override
        public void run() {
            try {
                // The exception is caught here because scheduleAtFixedRate stops all later runs
                // once a task throws. That includes the NullPointerException from isRateValid when
                // eventParam is null.
                if (isRateValid()) {
                    LogUtils.i("new_Event---->开始上报统计");
                    pushLocalDataToServer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static class EventConfBuilder {
        public EventConfBuilder(Context context) {
            // parm is already built here, because field initializers run before the constructor
            // body even though it is declared below.
            parm.context = context;
        }

        private EventParam parm = new EventParam();

        private void initParam() {
            // Each call builds a fresh CommonInfo. The network type captured here is refreshed on
            // every event by onEvent and onTempEvent.
            CommonInfo commonInfo = new CommonInfo();
            commonInfo.setD(DeviceUtils.getDeviceId(parm.context));
            commonInfo.setV(ChannelUtil.getVersionName(parm.context));
            commonInfo.setC(ChannelUtil.getChannel(parm.context));
            commonInfo.setO(DeviceUtils.getDeviceModel());
            commonInfo.setN(NetStateUtils.getNetWorkStatusInfo(parm.context).getmType());
            commonInfo.setPk(ChannelUtil.getPackageName(parm.context));
            // 获取生成的随机数
            commonInfo.setEr(getInstance().getRandomId());
            parm.setCommonInfo(commonInfo);
            new StringBuilder().append("统计上报公共参数装配成功:").append(commonInfo.toString());
        }

        public EventConfBuilder setP(StatisBusiness.Scene p) {
            parm.p = p;
            return this;
        }

        /**
         * Reuses the singleton and replaces its eventParam, rebuilding CommonInfo on each call.
         */
        public MBAgent create() {
            // Returns the shared agent, so a later create from another builder replaces these
            // parameters for every caller.
            MBAgent agent = MBAgent.getInstance();
            initParam();
            agent.setEventParam(parm);
            return agent;
        }
    }

    public static class EventParam {
        @Transient
        private Context context;

        private StatisBusiness.Scene p;

        private StatisBusiness.Event k;

        private StatisBusiness.Action m;

        private CommonInfo commonInfo;

        private String e;

        private Long t;

        public CommonInfo getCommonInfo() {
            return commonInfo;
        }

        public void setCommonInfo(CommonInfo commonInfo) {
            this.commonInfo = commonInfo;
        }

        /**
         * Stores the raw value first, so null or empty input is kept as is. Otherwise the value is
         * URL-encoded as UTF-8 so it cannot break the query string; for example, "a b&c" becomes
         * "a+b%26c". If encoding throws, the raw value stays.
         */
        public void setE(String e) {
            try {
                this.e = e;
                if (TextUtils.isEmpty(e)) {
                    return;
                }
                this.e = URLEncoder.encode(e, "UTF-8");
                new StringBuilder().append("e未编码值：").append(e.toString());
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }

        public void setT(Long t) {
            this.t = t;
        }


        /**
         * 拆分实体属性
         */
        public String splitProperty() {
            // Pairs follow the TreeMap's key order.
            TreeMap<String, Object> map = ReflectUtil.sensorDataList(this);
            String s = "";
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Null values are skipped, and each kept pair is followed by '&'; for example,
                // p=ad and t=5 give "p=ad&t=5&" before the trim below.
                if (entry.getValue() != null) {
                    s += entry.getKey() + "=" + entry.getValue() + "&";
                    new StringBuilder().append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
                }
            }
            // Drops the trailing '&'; with no non-null values the result stays empty.
            if (!TextUtils.isEmpty(s)) {
                s = s.substring(0, s.length() - 1);
            }

            map.clear();
            return s;
        }
    }

    public static class Inner {
        /**
         * The agent is created the first time getInstance reads this field, because Inner is
         * initialized only then.
         */
        public static MBAgent agent = MBAgent.getManager();
    }

}
