/*
 * Builds analytics events and hands each one to the MBAgent singleton as a scene, an event, an
 * action and a query-style argument string such as "v=12&tv=34". Most methods read player reports,
 * device values, account settings or permission state. They join these as "key=value" pairs with
 * "&", leave out empty values, and catch any exception so a failed report never reaches the
 * caller. setAdErrorInfo stores two values on MBAgent, and statisAdActionInfo later reads them
 * back into its "m" and "m2" fields. statisBufferInfo differs from the rest: it looks up the
 * resource host's IP on the io scheduler and reports on the main thread.
 */
package com.lorvevia.ergedd.statistics;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.PlayReportAudio;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.util.AppUtils;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.MD5Util;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.permission.PermissionManager2;

import io.reactivex.schedulers.Schedulers;

import v1.AppContextHolder;
import common.AppSettings;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

/**
 * All members are static, so callers use the class directly and no instance state exists here; any
 * shared state lives in MBAgent, AppSettings and the source managers.
 */
public class StaticsEventUtil {

    /**
     * The time is sent unchanged as "v=<time>" with no action, under the same sys scene that
     * statisAppInit uses.
     */
    public static void statisAppInitEnd(long time) {
        MBAgent.getInstance().onEvent(StatisBusiness.Scene.sys, StatisBusiness.Event.ready, (StatisBusiness.Action)null, "v=" + time);
    }

    /**
     * The builder is never filled, so the event goes out with an empty argument string.
     */
    public static void statisAppInit() {
        StringBuilder arg = new StringBuilder();
        MBAgent.getInstance().onEvent(StatisBusiness.Scene.sys, StatisBusiness.Event.init, (StatisBusiness.Action)null, arg.toString());
    }

    /**
     * A null version is sent as the text "v=null", because string concatenation turns null into
     * "null".
     */
    public static void statisABTest(String version) {
        try {
            MBAgent.getInstance().onEvent(StatisBusiness.Scene.ab, StatisBusiness.Event.init, (StatisBusiness.Action)null, "v=" + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As in statisAppInit, the argument stays empty; only the temp scene and srv event tell this
     * report apart.
     */
    public static void statisAppProcessStart() {
        StringBuilder arg = new StringBuilder();
        MBAgent.getInstance().onEvent(StatisBusiness.Scene.temp, StatisBusiness.Event.srv, (StatisBusiness.Action)null, arg.toString());
    }

    /**
     * Collects device identifiers into one temp/au1 event; each identifier is lower-cased and
     * added only when non-empty, so a device with no OAID simply has no "oa=" pair.
     */
    public static void statisAppLastInit() {
        StringBuilder arg = new StringBuilder();
        String imei = DeviceUtils.getImei(AppContextHolder.getApplication());
        String androidId = DeviceUtils.getAndroidId(AppContextHolder.getApplication());
        String oaid = DeviceUtils.getOaid();
        String brand = DeviceUtils.getBrand();
        String os_version = DeviceUtils.getOSVersion();
        if (!TextUtils.isEmpty(imei)) {
            // The IMEI is lower-cased before hashing, so the same IMEI in any letter case gives
            // the same "lim" value.
            imei = imei.toLowerCase();
            String imei_md5_low = MD5Util.getMd5Value(imei);
            // "uim" is a second hash: the lower-case hex digest is upper-cased and then hashed
            // again, so it is derived from lim rather than from the raw IMEI.
            String imei_md5_usper = imei_md5_low.toUpperCase();
            imei_md5_usper = MD5Util.getMd5Value(imei_md5_usper);
            arg.append("lim=").append(imei_md5_low).append("&");
            arg.append("uim=").append(imei_md5_usper).append("&");
        }

        if (!TextUtils.isEmpty(androidId)) {
            androidId = androidId.toLowerCase();
            arg.append("an=").append(androidId).append("&");
        }

        if (!TextUtils.isEmpty(oaid)) {
            oaid = oaid.toLowerCase();
            arg.append("oa=").append(oaid).append("&");
        }

        if (!TextUtils.isEmpty(brand)) {
            brand = brand.toLowerCase();
            arg.append("o1=").append(brand).append("&");
        }

        if (!TextUtils.isEmpty(os_version)) {
            os_version = os_version.toLowerCase();
            arg.append("o2=").append(os_version).append("&");
        }

        try {
            // "ua=" is always the final pair and carries no "&"; a null property is appended as
            // the text "null".
            String ua = System.getProperty("http.agent");
            arg.append("ua=").append(ua);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // drop a trailing separator
        try {
            // This only trims when the builder really ends in "&", which happens here if reading
            // the user agent threw before "ua=" was appended.
            if (!TextUtils.isEmpty(arg) && arg.lastIndexOf("&") == arg.length() - 1) {
                arg = arg.deleteCharAt(arg.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MBAgent.getInstance().onEvent(StatisBusiness.Scene.temp, StatisBusiness.Event.au1, StatisBusiness.Action.v, arg.toString());
    }

    public static void statisAppReActive() {
        MBAgent.getInstance().onEvent(StatisBusiness.Scene.sys, StatisBusiness.Event.active, (StatisBusiness.Action)null,(String) null);
    }

    /**
     * Reports how far a video or audio item was played; a null object sends nothing.
     */
    public static void statisAVInfo(Object object) {
        if (object == null) {
            return;
        }

        try {
            // Every report from this method uses action d and event duration; only the scene and
            // the argument string depend on the object type.
            StatisBusiness.Action action = StatisBusiness.Action.d;
            StatisBusiness.Scene name = null;
            StringBuilder arg = new StringBuilder();

            PlayReport playReport;
            if(object instanceof PlayReport) {
                name = StatisBusiness.Scene.vi;
                playReport = (PlayReport) object;

                // The positions are divided by 1000L, and the integer division truncates, so 61500
                // becomes "v=61".
                arg.append("v=").append(playReport.getEnd_position() / 1000L);
                arg.append("&v2=").append(playReport.getPlayProgress() / 1000L);
                arg.append("&tv=").append(playReport.getVideo_id());
                arg.append("&tt=").append(playReport.getDuration() / 1000L);

                // The l1/l2/l3 source path and the switch value come from the shared SourceManager
                // report, not from the PlayReport, so they reflect whatever that report held when
                // this call ran.
                String l1 = SourceManager.getInstance().getReport().getL1();
                String l2 = SourceManager.getInstance().getReport().getL2();
                String l3 = SourceManager.getInstance().getReport().getL3();
                StatisBusiness.AVSwitch a = SourceManager.getInstance().getReport().getA();

                // the source levels are only reported when the first level is known
                if (!TextUtils.isEmpty(l1)) {
                    arg.append("&l1=").append(l1);
                    if (!TextUtils.isEmpty(l2)) {
                        arg.append("&l2=").append(l2);
                    }
                    // l3 needs three things: a non-empty value, a non-null switch, and a switch
                    // other than AVSwitch.d. With a == d, only l1, l2 and "a=d" are sent.
                    if (!TextUtils.isEmpty(l3) && a != null && a != StatisBusiness.AVSwitch.d) {
                        arg.append("&l3=").append(l3);
                    }
                    if (a != null) {
                        arg.append("&a=").append(a);
                    }
                }
            } else if(object instanceof PlayReportAudio) {
                // Audio reports carry no play progress and no source levels, only the end
                // position, the audio id and the duration.
                name = StatisBusiness.Scene.ai;
                PlayReportAudio playReportAudio = (PlayReportAudio) object;

                arg.append("v=").append(playReportAudio.getEnd_position() / 1000L);
                arg.append("&tv=").append(playReportAudio.getAudio_id());
                arg.append("&tt=").append(playReportAudio.getDuration() / 1000L);
            }

            // An object that is neither type still reaches onEvent, with a null scene and an empty
            // argument.
            StatisBusiness.Event duration1 = StatisBusiness.Event.duration;
            MBAgent.getInstance().onEvent(name, duration1, action, arg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These two values are kept on MBAgent and later added as "m" and "m2" by statisAdActionInfo
     * whenever they are non-empty.
     */
    public static void setAdErrorInfo(String first, String second) {
        MBAgent.getInstance().setM(first);
        MBAgent.getInstance().setM2(second);
    }

    /**
     * Only a PlayReport fills the scene and the argument. Any other non-null object still calls
     * onEvent with a null scene and an empty string. Note that "v" here is the video id and "tv"
     * is the end position, the opposite of statisAVInfo.
     */
    public static void statisADInfo(Object object, StatisBusiness.Event event) {
        if (object == null) {
            return;
        }

        try {
            StatisBusiness.Action action = StatisBusiness.Action.d;
            StringBuilder arg = new StringBuilder();
            StatisBusiness.Scene name = null;

            if(object instanceof PlayReport) {
                name = StatisBusiness.Scene.ad;
                PlayReport playReport = (PlayReport) object;

                arg.append("v=").append(playReport.getVideo_id());
                arg.append("&tv=").append(playReport.getEnd_position() / 1000L);
                arg.append("&tt=").append(playReport.getDuration() / 1000L);
            }

            MBAgent.getInstance().onEvent(name, event, action, arg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The l1 and l2 values are fixed as "client1" and "2", and only l3 varies. The built string is
     * also logged at error level under the "tdEventLog" tag.
     */
    public static void statisSensorEvent(String content) {
        try {
            StringBuilder arg = new StringBuilder();
            arg.append("l1=").append("client1").append("&l2=").append("2");
            if (TextUtils.isEmpty(content)) {
                // Empty or null content is sent as "l3=0", so that pair is always present.
                content = "0";
            }

            arg.append("&l3=").append(content);
            MBAgent.getInstance().onEvent(StatisBusiness.Scene.point, StatisBusiness.Event.v1, StatisBusiness.Action.v, arg.toString());
            Log.e("tdEventLog", "log : " + arg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds an ad event under the ad scene. "v" is the value and "t" is the type, always present,
     * followed by the optional wh, id, stored m/m2 and account fields, and the player fields last.
     */
    public static void statisAdActionInfo(String id, StatisBusiness.AdType type, Object value, StatisBusiness.Event event, StatisBusiness.Action action, int wh, IAdExposureListener... listeners) {
        try {


            PlayReport playReport = null;
            // Player details are read only for an exposure, meaning event v with action v. Only
            // the first listener is asked, and any further listeners are ignored.
            if (StatisBusiness.Event.v == event && StatisBusiness.Action.v == action) {
                if (listeners != null && listeners.length > 0) {
                    IAdExposureListener listener = listeners[0];
                    playReport = listener.getPlayerInfoForAd();
                }
            }

            StatisBusiness.Scene name = StatisBusiness.Scene.ad;
            StringBuilder arg = new StringBuilder();
            arg.append("v=").append(value).append("&t=").append(type);
            // A wh of -1 means "not supplied", and the overload without wh passes -1 so that no
            // "wh=" pair appears.
            if (wh != -1) {
                arg.append("&wh=").append(wh);
            }

            if (!TextUtils.isEmpty(id)) {
                arg.append("&i=").append(id);
            }

            String temp = MBAgent.getInstance().getM();
            if (!TextUtils.isEmpty(temp)) {
                arg.append("&m=").append(temp);
            }

            temp = MBAgent.getInstance().getM2();
            if (!TextUtils.isEmpty(temp)) {
                arg.append("&m2=").append(temp);
            }

            // "ac" prefers the account code and falls back to the account source, and it appears
            // at most once; with both empty there is no "ac" pair.
            temp = AppSettings.getInstance(AppContextHolder.getApplication()).getAccountCode();
            String channel = AppSettings.getInstance(AppContextHolder.getApplication()).getAccountSource();
            if (!TextUtils.isEmpty(temp)) {
                arg.append("&ac=").append(temp);
            } else if (!TextUtils.isEmpty(channel)) {
                arg.append("&ac=").append(channel);
            }

            // The playReport is non-null only in the exposure case above with a listener that
            // returned a report. "tc" is the end position here, and "tk=vi" marks the player
            // fields as video.
            if (playReport != null) {
                arg.append("&tv=").append(playReport.getVideo_id());
                arg.append("&tt=").append(playReport.getDuration() / 1000L);
                arg.append("&tc=").append(playReport.getEnd_position() / 1000L);
                arg.append("&tk=vi");
            }

            MBAgent.getInstance().onEvent(name, event, action, arg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Delegates with the position as the value and wh set to -1, with no listeners. Because of
     * that, this path never adds player fields, even for a v/v exposure.
     */
    public static void statisAdActionInfo(String id, StatisBusiness.AdType type, StatisBusiness.AdPosition position, StatisBusiness.Event event, StatisBusiness.Action action) {
        statisAdActionInfo(id, type, position, event, action, -1);
    }

    /**
     * Unlike statisAdActionInfo, this does not add the stored m/m2 values or a wh field. The
     * player fields, including "tc2" play progress, are added only when the object is a PlayReport
     * and the action is c.
     */
    public static void statisAdClickDurationByBanner(Object object, String id, StatisBusiness.AdType type, StatisBusiness.AdPosition position, StatisBusiness.Event event, StatisBusiness.Action action) {
        try {
            StatisBusiness.Scene name = StatisBusiness.Scene.ad;
            StringBuilder arg = new StringBuilder();
            arg.append("v=").append(position).append("&t=").append(type);
            if (!TextUtils.isEmpty(id)) {
                arg.append("&i=").append(id);
            }

            String accountCode = AppSettings.getInstance(AppContextHolder.getApplication()).getAccountCode();
            String channel = AppSettings.getInstance(AppContextHolder.getApplication()).getAccountSource();
            if (!TextUtils.isEmpty(accountCode)) {
                arg.append("&ac=").append(accountCode);
            } else if (!TextUtils.isEmpty(channel)) {
                arg.append("&ac=").append(channel);
            }

            // The instanceof test already rejects null, so the null check does not change the
            // outcome.
            if (object != null && object instanceof PlayReport) {
                if (action == StatisBusiness.Action.c) {
                    PlayReport playReport = (PlayReport) object;
                    arg.append("&tv=").append(playReport.getVideo_id());
                    arg.append("&tt=").append(playReport.getDuration() / 1000L);
                    arg.append("&tc=").append(playReport.getEnd_position() / 1000L);
                    arg.append("&tc2=").append(playReport.getPlayProgress() / 1000L);
                    arg.append("&tk=vi");
                }
            }

            MBAgent.getInstance().onEvent(name, event, action, arg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as the AdPosition overload, but it takes a string position and an optional wh, where -1
     * leaves it out.
     */
    public static void statisAdClickDurationByBanner(Object object, String id, StatisBusiness.AdType type, String position, StatisBusiness.Event event, StatisBusiness.Action action, int wh) {
        try {
            StatisBusiness.Scene name = StatisBusiness.Scene.ad;
            StringBuilder arg = new StringBuilder();
            arg.append("v=").append(position).append("&t=").append(type);
            if (wh != -1) {
                arg.append("&wh=").append(wh);
            }

            if (!TextUtils.isEmpty(id)) {
                arg.append("&i=").append(id);
            }

            String accountCode = AppSettings.getInstance(AppContextHolder.getApplication()).getAccountCode();
            String channel = AppSettings.getInstance(AppContextHolder.getApplication()).getAccountSource();
            if (!TextUtils.isEmpty(accountCode)) {
                arg.append("&ac=").append(accountCode);
            } else if (!TextUtils.isEmpty(channel)) {
                arg.append("&ac=").append(channel);
            }

            if (object != null && object instanceof PlayReport) {
                // Player fields are added only when the position text contains "vb". If position
                // is null and the object is a PlayReport, contains throws, the catch absorbs it,
                // and no event is sent.
                if (position.contains("vb") && action == StatisBusiness.Action.c) {
                    PlayReport playReport = (PlayReport) object;
                    arg.append("&tv=").append(playReport.getVideo_id());
                    arg.append("&tt=").append(playReport.getDuration() / 1000L);
                    arg.append("&tc=").append(playReport.getEnd_position() / 1000L);
                    arg.append("&tc2=").append(playReport.getPlayProgress() / 1000L);
                    arg.append("&tk=vi");
                }
            }

            MBAgent.getInstance().onEvent(name, event, action, arg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The content is sent unescaped after "l2=", so any "&" or "=" inside it becomes part of the
     * argument string's structure.
     */
    public static void statisAdAction(String content) {
        try {
            MBAgent.getInstance().onEvent(StatisBusiness.Scene.point, StatisBusiness.Event.v1, StatisBusiness.Action.v, "l1=ad1&l2=" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void statisCommonClick(String position, String id, String name, int index) {
        try {
            // The whole argument comes from one concatenation, so null parameters appear as the
            // text "null". "tt=vi" is fixed, and index is sent as its decimal value.
            MBAgent.getInstance().onEvent(StatisBusiness.Scene.click, StatisBusiness.Event.c, StatisBusiness.Action.c, "v=" + position + "&tv=" + id + "&tn=" + name + "&ti=" + index + "&tt=vi");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The class lock covers only the checks, the copy and the subscription. The callback that
     * builds and sends the event runs later on the main thread, outside the lock.
     */
    public static void statisBufferInfo(BufferReport data, StatisBusiness.Event event) {
        synchronized(StaticsEventUtil.class) {
            try {
                if (data == null) {
                    return;
                }

                // Reports that data marks as not reportable are dropped before any copy or network
                // lookup starts.
                if (!data.isCanReport()) {
                    return;
                }

                // The copy fixes the id, positions, resource and mark at call time. The dr field
                // is not copied, so getDr reads whatever a new BufferReport holds by default.
                final BufferReport bufferReport = new BufferReport();
                bufferReport.setId(data.getId());
                bufferReport.setTs(data.getTs());
                bufferReport.setStartBufferTime(data.getStartBufferTime());
                bufferReport.setEndBufferTime(data.getEndBufferTime());
                bufferReport.setCurrent_position(data.getCurrent_position());
                bufferReport.setCurrentResource(data.getCurrentResource());
                bufferReport.setBuffer_time(data.getBuffer_time());
                bufferReport.setMark(data.getMark());

                final StatisBusiness.Scene name = StatisBusiness.Scene.delay;
                final StatisBusiness.Action action = StatisBusiness.Action.v;
                final StringBuilder arg = new StringBuilder();
                // The domain is taken from the copied resource before subscribing, and the io
                // thread only looks up that host's IP.
                final String domain = AppUtils.getDomain(bufferReport.getCurrentResource());
                // resolve the resource host in the background, then report on the main thread
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // The IP returned by AppUtils.getIP is passed straight to onNext, and the
                        // value received later is what the report sends as "ti".
                        String ip = AppUtils.getIP(domain);
                        emitter.onNext(ip);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                if (bufferReport == null) {
                                    return;
                                }

                                bufferReport.setIp(s);

                                // The threshold reads buffer time and ts from the original data
                                // object, not from the copy, so changes made to data after the
                                // call can affect whether a report goes out.
                                long buffer_time = data.getBuffer_time();
                                int ts = data.getTs();

                                // Reports only when the buffer time is over 3000 and ts is
                                // non-zero. A buffer time of exactly 3000 is skipped, while 4500
                                // with ts 2 is sent with "td=4" after truncation.
                                if (!(buffer_time > 3000L && ts != 0)) {
                                    return;
                                }

                                arg.append("v=").append(bufferReport.getId());
                                // "dr" is added only for video buffer events; other events go
                                // straight to the position field.
                                if (event == StatisBusiness.Event.video) {
                                    arg.append("&dr=").append(bufferReport.getDr());
                                }

                                arg.append("&tv=").append(bufferReport.getCurrent_position() / 1000L);
                                arg.append("&td=").append(bufferReport.getBuffer_time() / 1000L);
                                arg.append("&ti=").append(bufferReport.getIp());
                                arg.append("&ts=").append(bufferReport.getTs());
                                try {
                                    String mark = bufferReport.getMark();
                                    if (!TextUtils.isEmpty(mark)) {
                                        // The mark is parsed as JSON, and only a non-empty
                                        // "source" property is added as "tim". A parse failure is
                                        // caught here, so the event below is still sent without
                                        // "tim".
                                        JsonObject object = JSONUtil.toObject(mark, JsonObject.class);
                                        String source = "";
                                        if (object != null && object.has("source")) {
                                            source = object.get("source").getAsString();
                                        }
                                        if (!TextUtils.isEmpty(source)) {
                                            arg.append("&tim=").append(source);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                MBAgent.getInstance().onEvent(name, event, action, arg.toString());
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends "l1=cmr1&l2=<code>" as a temp event and also tracks the same code under the
     * "permission" category.
     */
    public static void statisCameraCommonCounter(StatisBusiness.CameraAction action) {
        try {
            MBAgent.getInstance().onTempEvent(StatisBusiness.Scene.point, StatisBusiness.Event.v1, StatisBusiness.Action.v, "l1=" + StatisBusiness.Event.cmr1.toString() + "&l2=" + action.getCode());
            TrackUtil.trackEvent("permission", "" + action.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as the camera counter but tagged with cmr2, and the TrackUtil entry carries only the
     * code, so those entries look the same for both methods.
     */
    public static void statisCallCommonCounter(StatisBusiness.CameraAction action) {
        try {
            MBAgent.getInstance().onTempEvent(StatisBusiness.Scene.point, StatisBusiness.Event.v1, StatisBusiness.Action.v, "l1=" + StatisBusiness.Event.cmr2.toString() + "&l2=" + action.getCode());
            TrackUtil.trackEvent("permission", "" + action.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null op sends nothing. The argument is the op code, then a status part, then a fixed
     * trailing 0.
     */
    public static void statisCommonCounter(StatisBusiness.PermissionOp op, String raw) {
        if (op == null) {
            return;
        }
        try {
            StringBuilder arg = new StringBuilder();
            arg.append(op.getCode());
            // For START, POP and AFTER the status part is three digits for phone, location and
            // storage. If op's code is "1" and only phone and storage are granted, the argument
            // becomes "1" + "101" + "0" = "11010".
            if (op == StatisBusiness.PermissionOp.START || op == StatisBusiness.PermissionOp.POP || op == StatisBusiness.PermissionOp.AFTER) {
                // one digit per permission: phone, location, storage
                if (PermissionManager2.getInstance().hasReadPhonePermission(AppContextHolder.getApplication().getApplicationContext())) {
                    arg.append(1);
                } else {
                    arg.append(0);
                }
                if (PermissionManager2.getInstance().hasLocationPermission(AppContextHolder.getApplication().getApplicationContext())) {
                    arg.append(1);
                } else {
                    arg.append(0);
                }
                if (PermissionManager2.getInstance().hasStoragePermission(AppContextHolder.getApplication().getApplicationContext())) {
                    arg.append(1);
                } else {
                    arg.append(0);
                }
            } else {
                // Other ops append the caller's raw text instead, and a null raw becomes "null".
                arg.append(raw);
            }
            arg.append(0);
            // The l3 tag is "2" for an old user and "1" for a new one, while statisPermission uses
            // "old" and "new" for the same check.
            String tag = ChannelUtil.isOldUser(AppContextHolder.getApplication().getApplicationContext()) ? "2" : "1";

            MBAgent.getInstance().onTempEvent(StatisBusiness.Scene.point,StatisBusiness.Event.v1, StatisBusiness.Action.v,"l1=" + StatisBusiness.Event.role1.toString() + "&l2=" + arg.toString() + "&l3=" + tag);
            TrackUtil.trackEvent("permission", "" + arg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * l1 is fixed to "td", l2 always carries the type, and l3 is added only for non-empty values.
     * The result is also logged under "tdEventLog".
     */
    public static void statisCommonTdEvent(String type, String value) {
        try {
            StringBuilder arg = new StringBuilder();
            arg.append("l1=").append("td").append("&l2=").append(type);
            if (!TextUtils.isEmpty(value)) {
                arg.append("&l3=").append(value);
            }
            MBAgent.getInstance().onEvent(StatisBusiness.Scene.point, StatisBusiness.Event.v1, StatisBusiness.Action.v, arg.toString());
            Log.e("tdEventLog", "log : " + arg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both values are appended without a check, so null arguments are sent as "null". The event
     * goes out as temp/cfg2 with action v and is logged.
     */
    public static void statisAppReportEvent(String event, String content) {
        try {
            StringBuilder arg = new StringBuilder();
            arg.append("v=").append(event).append("&tv=").append(content);
            MBAgent.getInstance()
                    .onEvent(StatisBusiness.Scene.temp, StatisBusiness.Event.cfg2, StatisBusiness.Action.v, arg.toString());
            Log.e("tdEventLog", "log : " + arg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The l1 value joins the VipSourceManager source and the current user status with "_". A null
     * l1 gives "l1=null_<status>", while l2 and la are left out when they are empty or null.
     */
    public static void statisVipInfo() {
        try {
            int status = Utility.getCurrentUserStatus();
            StatisBusiness.Scene name = StatisBusiness.Scene.vip;
            StatisBusiness.Event event = StatisBusiness.Event.banner;
            StatisBusiness.Action action = StatisBusiness.Action.c;
            String l1 = VipSourceManager.getInstance().getReport().getL1();
            String l2 = VipSourceManager.getInstance().getReport().getL2();
            StatisBusiness.VipResult result = VipSourceManager.getInstance().getReport().getLa();
            StringBuilder builder = new StringBuilder();
            builder.append("l1=").append(l1).append("_").append(status);
            if (!TextUtils.isEmpty(l2)) {
                builder.append("&l2=").append(l2);
            }
            if (result != null) {
                builder.append("&la=").append(result);
            }
            MBAgent.getInstance().onEvent(name, event, action, builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports how long has passed since the App recorded its start time, and adds that delta to
     * the running total kept in AppSettings. A null application returns early, before any cast.
     */
    public static void statisAppDelay() {
        try {
            Application application = AppContextHolder.getApplication();
            if (application == null) {
                return;
            }
            // The delta is in milliseconds since the start time. It is stored as that raw total
            // but reported in whole seconds, so 2999 is added to the total but sent as "v=2".
            Long delta = System.currentTimeMillis() - ((App) application).getStartTime();
            long appDelay = AppSettings.getInstance(application).getAppDelay();
            AppSettings.getInstance(application).setAppDelay(appDelay + delta);
            StringBuilder arg = new StringBuilder();
            arg.append("v=" + (delta / 1000));
            arg.append("&b=" + DeviceUtils.getBatteryLevel());
            String userId = "";
            User user = User.getCurrent();
            // The uid is reported only for a current user who is a VIP, so non-VIP users send no
            // "vip" pair.
            if (null != user && user.isVip()) {
                userId = user.getUid();
            }
            if (!TextUtils.isEmpty(userId)) {
                arg.append("&vip=" + userId);
            }
            String accountCode = AppSettings.getInstance(AppContextHolder.getApplication()).getAccountCode();
            if (!TextUtils.isEmpty(accountCode)) {
                arg.append("&add=").append(accountCode);
            }
            MBAgent.getInstance().onEvent(StatisBusiness.Scene.sys, StatisBusiness.Event.duration, StatisBusiness.Action.d, arg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The local named imei actually holds the Android id, and it is sent as "v". Width, height and
     * the tablet flag are always appended, with p=2 for a tablet and 1 otherwise.
     */
    public static void statisSysInfo() {
        StringBuilder arg = new StringBuilder();
        String imei = DeviceUtils.getAndroidId(AppContextHolder.getApplication());
        String vendor = DeviceUtils.getManufacturer();
        String brand = DeviceUtils.getBrand();
        String oaid = DeviceUtils.getOaid();
        String os = DeviceUtils.getOSVersion();
        int width = DeviceUtils.getDeviceWidth(AppContextHolder.getApplication());
        int height = DeviceUtils.getDeviceHeight(AppContextHolder.getApplication());
        int tab = DeviceUtils.isTablet(AppContextHolder.getApplication()) ? 2 : 1;
        if (!TextUtils.isEmpty(imei)) {
            imei = imei.toLowerCase();
            arg.append("v=").append(imei).append("&");
        }

        if (!TextUtils.isEmpty(vendor)) {
            vendor = vendor.toLowerCase();
            arg.append("m=").append(vendor).append("&");
        }

        if (!TextUtils.isEmpty(brand)) {
            brand = brand.toLowerCase();
            arg.append("b=").append(brand).append("&");
        }

        if (!TextUtils.isEmpty(os)) {
            os = os.toLowerCase();
            arg.append("r=").append(os).append("&");
        }

        if (!TextUtils.isEmpty(oaid)) {
            oaid = oaid.toLowerCase();
            arg.append("oa=").append(oaid).append("&");
        }
        arg.append("w=").append(width).append("&");
        arg.append("h=").append(height).append("&");
        arg.append("p=").append(tab);

        try {
            if (!TextUtils.isEmpty(arg) && arg.lastIndexOf("&") == arg.length() - 1) {
                arg = arg.deleteCharAt(arg.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MBAgent.getInstance().onEvent(StatisBusiness.Scene.sys, StatisBusiness.Event.info, (StatisBusiness.Action)null, arg.toString());
    }

    /**
     * For tag s the method returns once AppSettings says permission was already requested. Every
     * other tag passes through, and each tag that reaches the chain below sends one role4 event.
     */
    public static void statisPermission(StatisBusiness.UserTag userTag) {
        try {
            if (userTag == StatisBusiness.UserTag.s && AppSettings.getInstance(AppContextHolder.getApplication().getApplicationContext()).isPermissionRequested()) {
                return;
            }

            StringBuilder builder = null;
            String tag = ChannelUtil.isOldUser(AppContextHolder.getApplication().getApplicationContext()) ? "old" : "new";
            // Only the listed tags produce a TrackUtil entry. A tag not in the chain still sends
            // the role4 event, but nothing is tracked.
            if (userTag == StatisBusiness.UserTag.s) {
                TrackUtil.trackEvent("permission", "request.permission");
            } else if (userTag == StatisBusiness.UserTag.p1) {
                TrackUtil.trackEvent("permission", "discard.permission.phone");
            } else if (userTag == StatisBusiness.UserTag.p2) {
                TrackUtil.trackEvent("permission", "discard.permission.storage");
            } else if (userTag == StatisBusiness.UserTag.p3) {
                TrackUtil.trackEvent("permission", "discard.permission.location");
            } else if (userTag == StatisBusiness.UserTag.e) {
                TrackUtil.trackEvent("permission", "request.all.permission.success");
            } else if (userTag == StatisBusiness.UserTag.cl) {
                TrackUtil.trackEvent("permission", "permission.pop.close");
            } else if (userTag == StatisBusiness.UserTag.s1) {
                TrackUtil.trackEvent("permission", "permission.pop.first.show");
            }

            // The builder is always created here, so the earlier null start has no effect. "tv"
            // holds "old" or "new" from the same old-user check that statisCommonCounter maps to
            // "2" and "1".
            builder = new StringBuilder();
            builder.append("v=").append(userTag).append("&tv=").append(tag);
            MBAgent.getInstance().onTempEvent(StatisBusiness.Scene.temp, StatisBusiness.Event.role4, StatisBusiness.Action.v, builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The credit value is always sent, "tv" is added only when event is non-empty, and the action
     * is fixed to c.
     */
    public static void statisCredit(String credit, String event, StatisBusiness.Event typeEvent) {
        try {
            StatisBusiness.Scene screen = StatisBusiness.Scene.credit;
            StatisBusiness.Action action = StatisBusiness.Action.c;
            StringBuilder builder = new StringBuilder();
            builder.append("v=").append(credit);
            if (!TextUtils.isEmpty(event)) {
                builder.append("&tv=").append(event);
            }
            MBAgent.getInstance().onEvent(screen, typeEvent, action, builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload lets the caller choose the action and sends only the credit value, with no
     * event text.
     */
    public static void statisCredit(String credit, StatisBusiness.Action action, StatisBusiness.Event typeEvent) {
        try {
            StatisBusiness.Scene screen = StatisBusiness.Scene.credit;
            MBAgent.getInstance().onEvent(screen, typeEvent, action, "v=" + credit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The elapsed time is the current epoch milliseconds minus realStart, divided by 1000 and
     * truncated, so a start 2500 ms earlier gives "l3=2". The l1 and l2 values are fixed as
     * "client1" and "3".
     */
    public static void statisCoinViewDelay(long realStart) {
        try {
            Long delay = System.currentTimeMillis() - Long.valueOf(realStart);
            delay = delay / 1000;
            MBAgent.getInstance().onEvent(StatisBusiness.Scene.point, StatisBusiness.Event.v1, StatisBusiness.Action.v, "l1=client1&l2=3&l3=" + delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each non-empty field is added with a trailing "&" except tv, which comes last. All empty
     * fields give an empty argument.
     */
    public static void statisClientReportInfo(String v, String t, String i, String tk, String tv) {
        StringBuilder arg = new StringBuilder();
        if (!TextUtils.isEmpty(v)) {
            arg.append("v=").append(v).append("&");
        }

        if (!TextUtils.isEmpty(t)) {
            arg.append("t=").append(t).append("&");
        }

        if (!TextUtils.isEmpty(i)) {
            arg.append("i=").append(i).append("&");
        }

        if (!TextUtils.isEmpty(tk)) {
            arg.append("tk=").append(tk).append("&");
        }

        if (!TextUtils.isEmpty(tv)) {
            arg.append("tv=").append(tv);
        }

        try {
            // The trim matters when tv is empty. With v "a", t and tv empty and the rest empty,
            // the builder holds "v=a&" and is sent as "v=a".
            if (!TextUtils.isEmpty(arg) && arg.lastIndexOf("&") == arg.length() - 1) {
                arg = arg.deleteCharAt(arg.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MBAgent.getInstance().onEvent(StatisBusiness.Scene.sys, StatisBusiness.Event.scheme, (StatisBusiness.Action)null, arg.toString());
    }
}
