/*
 * Static logging gate over android.util.Log: each method logs only when level is greater than its
 * threshold, from error at 1 up to verbose at 5. With the default level 6 all five log; at level 3
 * only error and warn do.
 */
package com.telvorix.app.ui.base;

import android.util.Log;

import java.io.Serializable;

public class Logger implements Serializable {
    /**
     * Public and mutable; setting it to 1 or lower silences every method, and e and v go through
     * the same checks.
     */
    public static int level = 6;
    public static int errorLevel = 1;
    public static int warnLevel = 2;
    public static int infoLevel = 3;
    public static int debugLevel = 4;
    public static int verboseLevel = 5;

    public static void logError(String tag, String msg) {
        if (Logger.level > Logger.errorLevel)
            Log.e(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        if (Logger.level > Logger.warnLevel)
            Log.w(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (Logger.level > Logger.infoLevel)
            Log.i(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (Logger.level > Logger.debugLevel)
            Log.d(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        if (Logger.level > Logger.verboseLevel)
            Log.v(tag, msg);
    }

    /** Short form of logError. */
    public static void e(String tag, String msg) {
        logError(tag, msg);
    }

    /** Short form of logVerbose. */
    public static void v(String tag, String msg) {
        logVerbose(tag, msg);
    }
}
