/*
 * Holds one process-wide cache of a mobile-operator login token and one set of auto-login
 * callbacks. Callers store a token through setTokenInfo or dialogShowMobileStyle, which stamp it
 * with an absolute expiry in epoch milliseconds. Readers get it back through getTokenInfo, which
 * hides it once that time has passed, and loginSuccess drops it. Build collects the success and
 * failure callbacks and installs them in the singleton when builder() is called. Until then both
 * callback getters return null.
 */
package com.lorvevia.ergedd.view.login.auto;

import android.text.TextUtils;

import com.lorvevia.ergedd.data.MobileTokenInfo;
import com.lorvevia.ergedd.data.User;

public class LoginAutoApi {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile LoginAutoApi instance = null;
    /**
     * Once stored, the token's validity field holds an absolute epoch-millisecond deadline, not
     * the raw server lifetime.
     */
    private MobileTokenInfo.ResultDataBean tokenInfo;
    private Build mBuild;

    private LoginAutoApi() {
    }

    /**
     * Turns a lifetime in seconds into a deadline: "600" gives now + 600000 ms. An empty or
     * unparsable string becomes 0 seconds, so the deadline is now and the token reads as expired
     * at once.
     */
    private long getExpires(String expires) {
        long currentTimeMillis = System.currentTimeMillis();
        int expiresSeconds = 0;
        try {
            expiresSeconds = TextUtils.isEmpty(expires) ? 0 : Integer.parseInt(expires);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return currentTimeMillis + 1000 * expiresSeconds;
    }

    public static LoginAutoApi getInstance() {
        if (LoginAutoApi.instance == null) {
            synchronized (LoginAutoApi.class) {
                if (LoginAutoApi.instance == null) {
                    LoginAutoApi.instance = new LoginAutoApi();
                }
            }
        }
        return LoginAutoApi.instance;
    }

    public boolean dialogShowMobileStyle(MobileTokenInfo.ResultDataBean tokenInfo) {
        if (tokenInfo == null) {
            return false;
        }

        // The token is stored only when its validity is unset (0) or already past. A token that
        // still carries a future deadline is not stored, but the method still returns true.
        if (tokenInfo.getValidity() == 0 || tokenInfo.getValidity() <= System.currentTimeMillis()) {
            this.tokenInfo = tokenInfo;
            String expires = this.tokenInfo.getExpires();
            this.tokenInfo.setValidity(getExpires(expires));
        }
        return true;
    }

    public AutoLoginFailed getAutoLoginFailed() {
        if (mBuild == null) {
            return null;
        }
        return mBuild.mAutoLoginFailed;
    }

    public AutoLoginSuccess getAutoLoginSuccess() {
        if (mBuild == null) {
            return null;
        }
        return mBuild.mAutoLoginSuccess;
    }


    public MobileTokenInfo.ResultDataBean getTokenInfo() {
        if (tokenInfo == null) {
            return null;
        }

        // An expired token has its validity and access code cleared in place and yields null. The
        // field itself stays set until loginSuccess or a new store replaces it.
        if (tokenInfo.getValidity() <= System.currentTimeMillis()) {
            tokenInfo.setValidity(0L);
            tokenInfo.setAccessCode("");
            return null;
        } else {
            return tokenInfo;
        }
    }

    public void loginSuccess() {
        if (tokenInfo != null) {
            tokenInfo = null;
        }
    }


    public void setBuildInfo(Build build) {
        this.mBuild = build;
    }

    public boolean setTokenInfo(MobileTokenInfo.ResultDataBean tokenInfo) {
        // Unlike dialogShowMobileStyle, this also rejects a token with no access code.
        if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.getAccessCode())) {
            return false;
        }

        if (tokenInfo.getValidity() == 0 || tokenInfo.getValidity() <= System.currentTimeMillis()) {
            this.tokenInfo = tokenInfo;
            String expires = this.tokenInfo.getExpires();
            this.tokenInfo.setValidity(getExpires(expires));
        }
        return true;
    }


    public static final class Build {
        private AutoLoginSuccess mAutoLoginSuccess;
        private AutoLoginFailed mAutoLoginFailed;

        public Build setFailed(AutoLoginFailed autoLoginFailed) {
            this.mAutoLoginFailed = autoLoginFailed;
            return this;
        }

        public Build setSuccess(AutoLoginSuccess autoLoginSuccess) {
            this.mAutoLoginSuccess = autoLoginSuccess;
            return this;
        }

        /**
         * Callbacks take effect only after this call. A later Build replaces both callbacks, even
         * ones it left null.
         */
        public void builder() {
            LoginAutoApi.getInstance().setBuildInfo(this);
        }
    }

    public interface AutoLoginSuccess {
        void loginSuccess(int loginSuccessType, User mUser);
    }

    public interface AutoLoginFailed {
        void loginFailed(int loginFailedType, String errorTips);
    }

}
