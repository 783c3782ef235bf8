/*
 * Gives the screen size in pixels from the application context's display metrics, and converts dp
 * to pixels.
 */
package com.prirara.cube.utils;

import android.content.Context;

import com.prirara.cube.app.GlobalContext;

public class ScreenUtils {

    public static int getScreenWidth() {
        return GlobalContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return GlobalContext.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
