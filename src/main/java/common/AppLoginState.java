package common;

import android.content.Context;

import com.lorvevia.ergedd.util.Utility;

/**
 * The user's login state, read from the current user.
 */
public class AppLoginState {

    private static final AppLoginState INSTANCE = new AppLoginState();

    public static AppLoginState get(Context context) {
        return INSTANCE;
    }

    /** A user with an id is logged in. */
    public boolean isLoggedIn() {
        return Utility.getUserStatus();
    }
}
