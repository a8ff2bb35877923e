// Stand-in for the maker's base library (not served): dimension conversion.
package foundation.util;

import android.content.Context;

public class DimensUtils {
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
