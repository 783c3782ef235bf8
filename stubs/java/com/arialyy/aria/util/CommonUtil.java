// Stand-in for Aria 3.5 (com.arialyy.aria): file size formatting.
package com.arialyy.aria.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CommonUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private CommonUtil() {
    }

    /** e.g. 0 -> "0B", 524288 -> "512KB", 1572864 -> "1.5MB" (at most two decimals). */
    public static String formatFileSize(double size) {
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(size) + UNITS[unit];
    }
}
