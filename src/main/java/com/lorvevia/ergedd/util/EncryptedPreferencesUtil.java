/*
 * Lazily builds one EncryptedPreferences on the context from AppContextHolder and returns that
 * same object on later calls.
 */
package com.lorvevia.ergedd.util;

import com.pddstudio.preferences.encrypted.EncryptedPreferences;

import v1.AppContextHolder;

public class EncryptedPreferencesUtil {
    static EncryptedPreferences encryptedPreferences;

    public static EncryptedPreferences getInstance() {
        if (encryptedPreferences == null) {
            encryptedPreferences = new EncryptedPreferences.Builder(AppContextHolder.getContext()).withEncryptionPassword("").build();
        }
        return encryptedPreferences;
    }
}
