// Stand-in for MobSDK (com.mob.tools.log): MobUncaughtExceptionHandler, whose crash reporting is switched off.
package com.mob.tools.log;

public class MobUncaughtExceptionHandler {

    /** The stand-in installs no crash handler, so there is nothing to switch off. */
    public static void disable() {
    }
}
