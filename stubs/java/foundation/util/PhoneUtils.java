// Stand-in for the maker's base library (not served): phone number display.
package foundation.util;

public class PhoneUtils {
    /** "13812345678" -> "138****5678"; shorter input is returned as it is. */
    public static String getStarMobile(String mobile) {
        if (mobile == null || mobile.length() < 7) return mobile;
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }
}
