package com.cocos.protocol;

import android.content.Context;

import com.cocos.util.SharedInfoService;

import java.lang.reflect.Field;

/**
 * Reads the stored agreement. Each test gets a new Application, so the app-wide SharedInfoService
 * of an earlier test is dropped first.
 */
final class Agreement {
    static void reset() throws ReflectiveOperationException {
        Field instance = SharedInfoService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static Boolean stored(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("shared_info", Context.MODE_PRIVATE);
        return prefs.contains("isAgreeProtocl") ? prefs.getBoolean("isAgreeProtocl", false) : null;
    }
}
