/*
 * Reads this app's version and package name through GlobalContext, and checks, for another
 * package, whether it is installed and launches it if it has a launcher entry.
 */
package com.prirara.cube.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.prirara.cube.app.GlobalContext;

public class AppUtils {

    /**
     * Depends on GlobalContext having been set in onCreate; it returns "" if the package manager
     * cannot find this app.
     */
    public static String getVersionName() {
        Context context = GlobalContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPackageName() {
        return GlobalContext.getContext().getPackageName();
    }

    /**
     * Null or "" is answered false without asking the package manager; any other name counts as
     * installed exactly when getPackageInfo does not throw NameNotFoundException.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.equals("")) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startApp(Context context, String packageName) {
        // Null when the package is missing or has no launcher activity; then nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
