package com.lorvevia.ergedd.base;

import com.lorvevia.ergedd.data.User;

/**
 * Told when the user has logged in.
 */
public interface LoginSuccess {
    void onSuccess(User user);
}
