package com.cocos.util;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

/**
 * Reports the player's choice on the consent notice to the game's JS, on the game thread.
 */
public class DialogTipsUtil {

    public void TipsAgree() {
        evalOnGameThread("require('jsbScript').TipsAgree()");
    }

    public void TipsDisagree() {
        evalOnGameThread("require('jsbScript').TipsDisagree()");
    }

    private static void evalOnGameThread(final String script) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
