// Stand-in for the maker's base library (not served): date helpers on compact "yyyyMMddHHmmss" strings.
package foundation.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String COMPACT = "yyyyMMddHHmmss";

    private static Date parse(String src, String pattern) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.CHINA);
            in.setLenient(false);
            return in.parse(src);
        } catch (Exception e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Reformats src (read with inPattern); unparseable input is returned as it is. */
    private static String format(String src, String inPattern, String outPattern) {
        Date d = parse(src, inPattern);
        return d == null ? src : format(d, outPattern);
    }

    private static String now(String pattern) {
        return format(new Date(), pattern);
    }

    public static String getCurrentTime() {
        return now(COMPACT);
    }

    public static String getCurrentTime2() {
        return now("yyyyMMdd");
    }

    /** date "yyyyMMdd" (a longer compact date-time is cut to its day). */
    public static String getDate1(String date, String pattern) {
        Date d = parse(date != null && date.length() > 8 ? date.substring(0, 8) : date, "yyyyMMdd");
        return d == null ? date : format(d, pattern);
    }

    public static String getDate2(String dateTime, String pattern) {
        return format(dateTime, COMPACT, pattern);
    }

    public static String getYear(String dateTime) {
        return format(dateTime, COMPACT, "yyyy");
    }

    public static String getMonth(String dateTime) {
        return format(dateTime, COMPACT, "M");
    }

    public static String getTradeDate(String dateTime) {
        return format(dateTime, COMPACT, "yyyy-MM-dd HH:mm:ss");
    }

    /** True while the day of date (yyyyMMdd, yyyyMMddHHmmss or yyyy-MM-dd HH:mm:ss) is today or later. */
    public static boolean DateCompare1(String date) {
        if (date == null) return false;
        String digits = date.replaceAll("\\D", "");
        if (digits.length() < 8) return false;
        String day = digits.substring(0, 8);
        return parse(day, "yyyyMMdd") != null && day.compareTo(getCurrentTime2()) >= 0;
    }
}
