package com.lorvevia.ergedd;

import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.util.Utility;

import org.robolectric.RuntimeEnvironment;

import java.util.TreeMap;

import server.LocalServer;

/**
 * Signs a phone number in the way the app's phone-code login does (PhoneCodeLoginFragment and LoginDialog):
 * asks the server for the SMS code, logs in with it, and keeps the user and the tokens the server answers.
 */
public final class CodeSignIn {

    private CodeSignIn() {
    }

    public static User signIn(String mobile) throws Exception {
        User.logout();
        UserAPI api = RetrofitUserAdapter.getInstance().create(UserAPI.class);
        String random = Utility.getRandomParam();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("rand_str", random);
        api.requestVerifyCode(mobile, random, Utility.getSignString(RuntimeEnvironment.getApplication(), params)).execute();
        User user = api.phoneNumLogin(mobile, LocalServer.sentCode(mobile)).execute().body().getData();
        User.setCurrent(user);
        User.setTokens(user.getSid());
        return user;
    }

    /** How many requests the stand-in server has got so far. */
    public static int mark() {
        return LocalServer.requests().size();
    }

    /** True if a request since the mark has a method and path that contain the text. */
    public static boolean requested(int mark, String text) {
        java.util.List<String> all = LocalServer.requests();
        for (int i = mark; i < all.size(); i++) {
            if (all.get(i).contains(text)) {
                return true;
            }
        }
        return false;
    }
}
