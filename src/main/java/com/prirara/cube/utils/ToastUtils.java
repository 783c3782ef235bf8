/*
 * Shows short toasts on the application context through GlobalContext, optionally centred on the
 * screen. show reposts itself onto the main thread when it is called from any other thread.
 */
package com.prirara.cube.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.prirara.cube.app.GlobalContext;

/**
 * Short toasts on the application context; calls from other threads are posted to the main
 * thread.
 */
public class ToastUtils {

    public static void showToast(String text) {
        show(text, false);
    }

    public static void showCenterToast(String text) {
        show(text, true);
    }

    private static void show(final String text, final boolean center) {
        // A plain worker thread has no Looper, so myLooper() returns null and the call is also
        // posted.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, so this second call passes the check and shows the
                    // toast.
                    show(text, center);
                }
            });
            return;
        }
        // Uses the application context so that the toast does not hold an activity.
        Toast toast = Toast.makeText(GlobalContext.getContext(), text, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
