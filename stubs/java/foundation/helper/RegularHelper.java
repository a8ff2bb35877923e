// Stand-in for the maker's base library (not served): input checks.
package foundation.helper;

public class RegularHelper {
    /** 11 digits starting with 1. */
    public static boolean isMobileNO(String s) {
        return s != null && s.matches("1\\d{10}");
    }
}
