package com.cocos.lib;

import android.util.Log;

/**
 * Stand-in for the game engine's JS bridge, which is not part of this app shell. There is no JS
 * engine here, so the script is only logged.
 */
public class CocosJavascriptJavaBridge {
    private static final String TAG = "CocosJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
