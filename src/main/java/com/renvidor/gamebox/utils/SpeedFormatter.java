/*
 * Formats a bytes-per-second value by dividing by 1024 until it drops below 1024 of a unit. The
 * unit is one of b/s, k/s, m/s, g/s or t/s. Units from k upward are rounded half-up to two
 * decimals.
 */
package com.renvidor.gamebox.utils;

import java.math.BigDecimal;

public class SpeedFormatter {
    public static	String formatSpeed(double commonSpeed){
        StringBuilder speed = new StringBuilder();
        // 单位换算
        double kSpeed = commonSpeed / 1024;
        if (kSpeed < 1) { // B
            // Below 1024 the raw double is printed unrounded, for example 512 gives "512.0b/s"; a
            // negative input also lands here.
            speed.append(commonSpeed).append("b/s");
        } else {
            double mSpeed = kSpeed / 1024;
            if ( mSpeed < 1) { //K
                // For example 1536 gives kSpeed 1.5, shown as "1.50k/s".
                speed.append(new BigDecimal(Double.toString(kSpeed)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()).append("k/s");
            } else {
                double gSpeed = mSpeed / 1024;
                if ( gSpeed < 1) { //M
                    speed.append(new BigDecimal(Double.toString(mSpeed)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()).append("m/s");
                } else {
                    double tSpeed = gSpeed / 1024;
                    if ( tSpeed < 1) { //G
                        speed.append(new BigDecimal(Double.toString(gSpeed)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()).append("g/s");
                    } else { //T
                        // T is the last unit, so any larger value stays in t/s, such as 2048 t/s.
                        speed.append(new BigDecimal(tSpeed).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()).append("t/s");
                    }
                }
            }
        }
        return speed.toString();
    }
}
