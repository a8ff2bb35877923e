// Stand-in for the maker's base library (not served): debug logging.
package foundation.log;

import android.util.Log;

public class LogUtil {
    private static boolean debug;

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String fmt, Object... args) {
        if (debug) Log.d("LogUtil", args.length == 0 ? String.valueOf(fmt) : String.format(fmt, args));
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }
}
