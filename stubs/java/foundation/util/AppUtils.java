// Stand-in for the maker's base library (not served): package version info.
package foundation.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {
    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo i = info(context);
        return i == null ? 0 : i.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo i = info(context);
        return i == null ? "" : i.versionName;
    }
}
