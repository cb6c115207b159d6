package id.paket.tiki.tools;

import android.util.Log;

/**
 * App-wide log written to android.util.Log under one tag. It keeps no state, so it works before
 * init() and from any thread.
 */
public final class AppLogger {

    private static final String TAG = "CourierApp";

    private AppLogger() {
    }

    /**
     * Android's log needs no setup; kept for the callers that prepare logging first.
     */
    public static void init() {
    }

    /**
     * Same as init().
     */
    public static void initialize() {
        init();
    }

    /**
     * Logs that the calling method was reached, e.g. "reached BookingDetailActivity.bindBooking".
     */
    public static void log() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        log(Log.DEBUG, "reached " + caller.getClassName() + "." + caller.getMethodName());
    }

    /**
     * priority is a Log level such as Log.INFO or Log.ERROR. A null message is logged as "null".
     */
    public static void log(int priority, String msg) {
        Log.println(priority, TAG, String.valueOf(msg));
    }

    public static void log(int priority, String msg, Throwable t) {
        Log.println(priority, TAG, msg + '\n' + Log.getStackTraceString(t));
    }
}
