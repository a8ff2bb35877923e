package com.lanlatro.epark.qz.tool;

import android.text.InputFilter;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

public class Utils {

    /** Duration between two "yyyyMMddHHmmss" times (either order), e.g. "2小时5分钟"; "" if unreadable. */
    public static String getDatePoor(String end, String start) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            long ms = Math.abs(f.parse(end).getTime() - f.parse(start).getTime());
            return minutesText(ms / 60000);
        } catch (Exception e) {
            return "";
        }
    }

    /** Same text from a count of minutes. */
    public static String getDatePoor(String minutes) {
        try {
            return minutesText(new BigDecimal(minutes.trim()).longValue());
        } catch (Exception e) {
            return "";
        }
    }

    private static String minutesText(long min) {
        long day = min / 1440, hour = min % 1440 / 60, m = min % 60;
        if (day > 0) return day + "天" + hour + "小时" + m + "分钟";
        if (hour > 0) return hour + "小时" + m + "分钟";
        return m + "分钟";
    }

    /** Great-circle distance: "850m" below 1 km, else km with the given decimals, e.g. "1.2km". */
    public static String getShortDistance(double lng1, double lat1, double lng2, double lat2, int decimals) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        long m = Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
        if (m < 1000) return m + "m";
        return String.format(Locale.US, "%." + decimals + "f", m / 1000.0) + "km";
    }

    /** Removes emoji and other characters outside the BMP, then trims. */
    public static String filteringText(String s) {
        return s.replaceAll("[\\x{10000}-\\x{10FFFF}\\ud800-\\udfff\\u2600-\\u27bf\\ufe0f]", "").trim();
    }

    /** Adds a filter keeping only letters (CJK too), digits, spaces, brackets and '-'. */
    public static void setEditTextInhibitInputSpeChat(EditText et) {
        InputFilter[] old = et.getFilters();
        InputFilter[] all = Arrays.copyOf(old, old.length + 1);
        all[old.length] = (source, start, end, dest, dstart, dend) -> {
            String s = source.subSequence(start, end).toString();
            String kept = s.replaceAll("[^\\p{L}\\p{N} ()（）-]", "");
            return kept.equals(s) ? null : kept;
        };
        et.setFilters(all);
    }
}
