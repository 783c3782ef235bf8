/*
 * Gathers identifiers for this install and this device: the comment text stored in the installed
 * APK's ZIP file, the Settings.Secure ANDROID_ID and the Wi-Fi MAC address. Each method returns ""
 * instead of null when the value cannot be had.
 */
package com.prirara.cube.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.zip.ZipFile;

public class DeviceUtils {

    /**
     * The referral data ({"exten_code": ...}) the distribution server writes into the ZIP comment
     * of the installed APK; "" when there is none.
     */
    public static String getShareId(Context context) {
        ZipFile apk = null;
        try {
            // sourceDir is the path of the installed APK; ZipFile reads the archive comment from
            // its end record.
            apk = new ZipFile(context.getApplicationInfo().sourceDir);
            String comment = apk.getComment();
            return comment == null ? "" : comment;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Closed in finally so the file handle is released on the error path as well.
            if (apk != null) {
                try {
                    apk.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        // The application context is used so that the system service is not tied to an activity's
        // lifetime.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // Both a missing connection info and a missing address lead to "".
        if (info == null || info.getMacAddress() == null) {
            return "";
        }
        return info.getMacAddress();
    }
}
