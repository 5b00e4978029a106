/*
 * Handles user sign-in and session upkeep against the user API. Requests are signed by putting
 * their parameters and a fresh random string into a TreeMap and passing it to
 * Utility.getSignString. Results come back through LoginResult, RefreshSuccess or DeviceResult
 * callbacks. login stores the returned tokens and user, loads pay records and the block list, and
 * sets the blacklist state. requestUserInfo first runs refreshToken, which reads the expiry from
 * the stored tokens and then passes, refreshes through requestRefreshToken, or logs the user out;
 * both login and requestUserInfo call xiaomiBlackList with add for VIP users and remove otherwise.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvevia.ergedd.event.BlocksChangedEvent;

import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.DeviceAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.api.UserInfoAPI;
import com.lorvevia.ergedd.data.RefreshToken;
import com.lorvevia.ergedd.data.ServerDevice;
import com.lorvevia.ergedd.data.TokenDecode;
import com.lorvevia.ergedd.data.Tokens;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.UserLoginExcpetion;
import com.lorvevia.ergedd.data.shield.ShieldAlbum;
import com.lorvevia.ergedd.pay.PayRecordManager;

import app.shield.BlockListManager;
import app.shield.HttpCacheManager;

import java.util.List;
import java.util.TreeMap;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

public class LoginUtil {


    /**
     * Values for the type argument of xiaomiBlackList; the calls in this class pass the same
     * literals directly.
     */
    public static final String ADD_BLACK_LIST = "add";
    public static final String REMOVE_BLACK_LIST = "remove";

    public interface LoginResult {
        void onSuccess(User data);

        void onFailed(ApiErrorMessage error);
    }

    public static void login(final Context context, String code, final LoginResult loginResult) {
        String rand_str = Utility.getRandomParam();
        // A TreeMap iterates keys in sorted order, so the map given to getSignString has the same
        // key order whatever the order of the put calls.
        final TreeMap<String, Object> kv = new TreeMap<String, Object>();
        kv.put("type", "weixin");
        kv.put("need", "all");
        kv.put("code", code);
        kv.put("rand_str", rand_str);
        String sign = Utility.getSignString(context, kv);

        UserAPI userAPI = RetrofitUserAdapter.getInstance().create(UserAPI.class);
        userAPI.login("weixin", "all", code, rand_str, sign).enqueue(new BaseApiListener<User>() {
            @Override
            public void onApiSuccess(User data) {

                int is_30 = data.getIs_30();
                if (is_30 == 1) {
                    TrackUtil.trackEvent("login", "logout.again.come");
                }


                // Tokens and the current user are stored before the steps below, because
                // xiaomiBlackList reads User.getCurrent() and returns early when there is no user.
                User.setTokens(data.getSid());
                AppSettings.getInstance(AppContextHolder.getContext()).setLoginType("微信");
                User.setCurrent(data);

                if (data.getBaby() != null) {
                    AppSettings.getInstance(context).setBabyStatus(0);
                }

                // The caller's onSuccess is called from the pay-record ready callback rather than
                // directly, so it fires only once fetchRecords reports ready.
                PayRecordManager.getInstance().fetchRecords(new PayRecordManager.OnReadyListener() {
                    @Override
                    public void onReady() {
                        loginResult.onSuccess(data);
                    }
                });

                BlockListManager.getSharedInstance().loadBlocks(context, new BlockListManager.BlocksCallback() {
                    @Override
                    public void onGetBlocksSucc(List<ShieldAlbum> albumList) {
                        // After new blocks are loaded, the HTTP cache flags are reset and a
                        // BlocksChangedEvent is posted on the default EventBus for any
                        // subscribers.
                        HttpCacheManager.getSharedInstance().resetFlags();
                        // 发送屏蔽更新通知
                        EventBus.getDefault().post(new BlocksChangedEvent());
                    }

                    @Override
                    public void onDeleteBlocksSucc() {

                    }
                });
                //小米黑名单
                if(data.isVip()){
                    xiaomiBlackList(context,"add");
                }else{
                    xiaomiBlackList(context,"remove");
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // The failure is tracked with the server message and code, then forwarded
                // unchanged.
                TrackUtil.trackEvent("login", "vip.login.fail",
                        error.getMessage(), error.getCode());
                loginResult.onFailed(error);
            }
        });
    }

    private static void loginThirdParty(final Context context, final User userInfo, final LoginResult loginResult) {
        UserAPI userAPI = RetrofitAdapter.getInstance().create(UserAPI.class);
        // Uses RetrofitAdapter rather than RetrofitUserAdapter and sends type 3, the unionid and
        // the whole user serialized as JSON.
        userAPI.loginThirdParty(3, userInfo.getUnionid(), JSONUtil.toJSON(userInfo)).enqueue(new BaseApiListener<User>() {
            @Override
            public void onApiSuccess(User data) {
                // Tokens come from the passed userInfo's sid, not from the response; only the id
                // is taken from the response, and the caller receives userInfo.
                User.setTokens(userInfo.getSid());
                userInfo.setId(data.getId());
                loginResult.onSuccess(userInfo);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                TrackUtil.trackEvent("login_third_party", "vip.login.fail",
                        error.getMessage(), error.getCode());
                loginResult.onFailed(error);
            }
        });
    }

    public interface RefreshSuccess {
        void onSuccess();

        /**
         * A default no-op, so callers that only care about success can implement onSuccess alone.
         */
        default void onFailed() {
        }
    }

    public interface DeviceResult {
        void onSuccess();

        void onFailed();
    }

    public static int getExp(String token) {
        // Expects a dot-separated token whose second segment is Base64 JSON with an exp field in
        // seconds; a token with no dot throws ArrayIndexOutOfBoundsException, which refreshToken
        // catches.
        String[] split = token.split("\\.");
        String value = split[1];

        TokenDecode tokenDecode = JSONUtil.toObject(Base64Util.base64Decode(value), TokenDecode.class);
        return tokenDecode.getExp();
    }

    public static void initDeviceInfo(final Context context, final DeviceResult deviceResult) {
        String rand_str = Utility.getRandomParam();
        final TreeMap<String, Object> kv = new TreeMap<String, Object>();
        kv.put("rand_str", rand_str);
        String sign = Utility.getSignString(context, kv);

        DeviceAPI deviceAPI = RetrofitUserAdapter.getInstance().create(DeviceAPI.class);
        // With a null response body neither onSuccess nor onFailed is called.
        deviceAPI.deveceInfo(rand_str, sign).enqueue(new BaseApiListener<ServerDevice>() {
            @Override
            public void onApiSuccess(ServerDevice data) {
                if (data != null) {
                    data.toString();
                    String did = data.getDid();
                    if (data.getBaby() != null) {
                        // The baby from the response replaces the App's baby only when present,
                        // while the did is stored whatever its value.
                        App.getInstance().setBaby(data.getBaby());
                    }
                    AppSettings.getInstance(context).setDid(did);
                    deviceResult.onSuccess();
                }
            }


            @Override
            public void onApiFailure(ApiErrorMessage error) {
                deviceResult.onFailed();
            }
        });
    }

    /**
     * Refreshes when the access token expires within 24 hours (86400 s), so exp = now + 3600
     * triggers a refresh. With no stored tokens, and after the logout below, onFailed is called.
     */
    public static void refreshToken(final RefreshSuccess refreshSuccess) {
        try {
            Tokens tokens = User.getTokens();
            // Expiry values are in seconds, so the clock is converted from milliseconds before
            // comparing.
            long curTime = System.currentTimeMillis() / 1000;
            if (tokens != null) {
                int expAccessToken = getExp(tokens.getAccess_token());
                // Example: exp = now + 90000 leaves 90000 − 86400 = 3600 s outside the window, so
                // no request is made and onSuccess is called at once.
                if (expAccessToken - 24 * 60 * 60 < curTime) {
                    int expRefreshToken = getExp(tokens.getRefresh_token());
                    // The refresh token has no margin: it counts as usable until its exp passes.
                    if (expRefreshToken < curTime) {
                        try {
                            // Recording the login exception is best effort; any error there is
                            // swallowed, so the logout and onFailed still follow.
                            UserLoginExcpetion excpetion = new UserLoginExcpetion();
                            excpetion.a = "2";
                            User.loginException(excpetion);
                        } catch (Exception e) {

                        }
                        User.logout();
                        refreshSuccess.onFailed();
                    } else {
                        requestRefreshToken(refreshSuccess);
                    }
                } else {
                    refreshSuccess.onSuccess();
                }
            } else {
                refreshSuccess.onFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a malformed token, is reported as success, so callers go on
            // with the tokens they have.
            refreshSuccess.onSuccess();
        }
    }

    /**
     * On failure the user is logged out and onFailed is called.
     */
    public static void requestRefreshToken(final RefreshSuccess refreshSuccess) {
        // Before logging out, the failure path also shows a toast and passes the server message in
        // the exception record.
        UserAPI userAPI = RetrofitUserAdapter.getInstance().create(UserAPI.class);
        userAPI.refreshToken().enqueue(new BaseApiListener<RefreshToken>() {

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                ToastUtils.show(AppContextHolder.getContext(), "用户信息过期", Toast.LENGTH_SHORT);
                try {
                    UserLoginExcpetion excpetion = new UserLoginExcpetion();
                    excpetion.a = "2";
                    excpetion.z = error.getMessage();
                    User.loginException(excpetion);
                } catch (Exception e) {

                }
                User.logout();
                refreshSuccess.onFailed();
            }

            @Override
            public void onApiSuccess(RefreshToken data) {
                // New tokens are stored only while User.getTokens() is non-null; onSuccess is
                // called either way.
                if (User.getTokens() != null) {
                    User.setTokens(data.getSid());
                }
                refreshSuccess.onSuccess();

            }
        });
    }


    public static void requestUserInfo(Context context, final LoginResult loginResult) {
        // This shared error, with code -1 and the network-error string, is reported when there is
        // no user, no uid, an empty response or a failed token refresh; API failures forward the
        // server's own error instead.
        final ApiErrorMessage apiErrorMessage = new ApiErrorMessage(-1, AppContextHolder.getContext().getResources().getString(R.string.message_network_error));

        refreshToken(new RefreshSuccess() {
            @Override
            public void onSuccess() {
                final User user = User.getCurrent();
                if (user == null) {
                    loginResult.onFailed(apiErrorMessage);
                    return;
                }

                final String uid = user.getUid();
                // The id is read before the request and written back onto the response below, so
                // the stored id survives replacing the current user.
                final String id = user.getId();
                if (TextUtils.isEmpty(uid)) {
                    loginResult.onFailed(apiErrorMessage);
                    return;
                }

                String rand_str = Utility.getRandomParam();
                final TreeMap<String, Object> kv = new TreeMap<String, Object>();
                kv.put("need", "all");
                kv.put("rand_str", rand_str);
                String sign = Utility.getSignString(context, kv);


                final UserInfoAPI userInfoAPI = RetrofitUserAdapter.getInstance().create(UserInfoAPI.class);
                userInfoAPI.getUserInfo("all", rand_str, sign).enqueue(new BaseApiListener<User>() {

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        loginResult.onFailed(error);
                    }


                    @Override
                    public void onApiSuccess(User data) {
                        if (data == null) {
                            loginResult.onFailed(apiErrorMessage);
                            return;
                        }
                        data.setId(id);
                        if (data.getBaby() != null) {
                            AppSettings.getInstance(context).setBabyStatus(0);
                        }
                        //小米黑名单
                        if(data.isVip()){
                            // xiaomiBlackList runs before setCurrent, so it reads the uid of the
                            // user stored before this response.
                            xiaomiBlackList(context,"add");
                        }else{
                            xiaomiBlackList(context,"remove");
                        }
                        User.setCurrent(data);
                        loginResult.onSuccess(data);
                    }
                });
            }

            @Override
            public void onFailed() {
                loginResult.onFailed(apiErrorMessage);
            }
        });
    }

    /**
     * @param context
     * @param type    add/remove
     */
    public static void xiaomiBlackList(Context context,String type){
        // Nothing is sent when the blacklist is disabled or when there is no current user or uid;
        // the result of the request is ignored either way.
        if(AppContextHolder.isBlacklistDisabled()){
            return;
        }
        final User user = User.getCurrent();
        if (user == null) {
            return;
        }
        final String uid = user.getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        String rand_str = Utility.getRandomParam();
        String imei = DeviceUtils.getImei(context);
        String oaid = DeviceUtils.getOaid();

        // When an IMEI is available, its lower-case MD5 hex replaces the OAID as the key;
        // otherwise the OAID is sent as is.
        if (!TextUtils.isEmpty(imei)){
            oaid = MD5Util.getMd5Value(imei).toLowerCase();
        }
        final TreeMap<String, Object> kv = new TreeMap<String, Object>();
        kv.put("uid",uid);
        kv.put("key",oaid);
        kv.put("type",type);
        kv.put("rand_str", rand_str);
        String sign = Utility.getSignString(context, kv);

        final DeviceAPI deviceAPI = RetrofitUserAdapter.getInstance().create(DeviceAPI.class);
        deviceAPI.blacklist(uid,oaid,type,rand_str, sign).enqueue(new BaseApiListener<Void>() {
            @Override
            public void onApiSuccess(Void data) {

            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {

            }
        });
    }


}
