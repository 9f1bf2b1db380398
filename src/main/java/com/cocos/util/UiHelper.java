/*
 * Converts dp to pixels by display density, so 10dp at density 2.0 is 20px, and reads screen width
 * in pixels.
 */
package com.cocos.util;

import android.content.Context;

/**
 * Sizes from the display metrics.
 */
public class UiHelper {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
