/*
 * Static wrappers around android.util.Log that drop any message whose priority is below a single
 * process-wide threshold, which starts at WARN and can be changed with setLevel.
 */
package util;

import android.util.Log;

public class Logger {
    /**
     * Shared by all callers; setLevel changes it for every later call.
     */
    private static int level = Log.WARN;

    public static void debug(String category, String message) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(category, message);
        }
    }

    public static void debug(String category, String message, Throwable exception) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(category, message, exception);
        }
    }

    public static void error(String category, String message) {
        if (isLoggable(Log.ERROR)) {
            Log.e(category, message);
        }
    }

    public static void error(String category, String message, Throwable exception) {
        if (isLoggable(Log.ERROR)) {
            Log.e(category, message, exception);
        }
    }

    public static void info(String category, String message) {
        if (isLoggable(Log.INFO)) {
            Log.i(category, message);
        }
    }

    public static void info(String category, String message, Throwable exception) {
        if (isLoggable(Log.INFO)) {
            Log.i(category, message, exception);
        }
    }

    public static void setLevel(int level) {
        Logger.level = level;
    }

    /**
     * A message passes when its priority is at or above the threshold. With the default WARN, warn
     * and error messages are written, while debug, info and verbose are dropped, since Log orders
     * VERBOSE < DEBUG < INFO < WARN < ERROR.
     */
    private static boolean isLoggable(int level) {
        return Logger.level <= level;
    }

    public static void verbose(String category, String message) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(category, message);
        }
    }

    public static void verbose(String category, String message, Throwable exception) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(category, message, exception);
        }
    }

    public static void warn(String category, String message) {
        if (isLoggable(Log.WARN)) {
            Log.w(category, message);
        }
    }
}
