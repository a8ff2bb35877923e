// Stand-in for the maker's base library (not served): update helpers.
package foundation.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class UpdateUtil {
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
