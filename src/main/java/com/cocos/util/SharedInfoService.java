/*
 * Stores the agreement choice as a boolean in a private preferences file, creating the single
 * instance on the first getInstance call; later calls ignore their context.
 */
package com.cocos.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the player's choices in SharedPreferences. There is one instance for the app.
 */
public class SharedInfoService {
    private static final String PREFS_NAME = "shared_info";
    private static final String KEY_IS_AGREE_PROTOCOL = "isAgreeProtocl";
    private static SharedInfoService instance;

    private final SharedPreferences mPreferences;

    private SharedInfoService(Context context) {
        // Taking the application context means the cached instance holds no reference to an
        // activity that was passed in.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedInfoService getInstance(Context context) {
        if (instance == null) {
            instance = new SharedInfoService(context);
        }
        return instance;
    }

    public void setIsAgreeProtocol(boolean isAgree) {
        // apply saves in the background.
        mPreferences.edit().putBoolean(KEY_IS_AGREE_PROTOCOL, isAgree).apply();
    }
}
