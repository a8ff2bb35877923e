/*
 * Parses each string with dec and compares values as BigDecimal. Sums, differences and products
 * are rounded half-up to two places by two, so results are always decimal strings.
 */
package com.lanlatro.epark.qz.tool;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Amounts as decimal strings; null or empty counts as 0. */
public class MoneyUtil {

    private static BigDecimal dec(String s) {
        // Trims before parsing, so " 3.5 " works; text that is not a number makes new BigDecimal
        // throw NumberFormatException.
        return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
    }

    private static String two(BigDecimal d) {
        // HALF_UP rounds ties away from zero, so 6.665 becomes "6.67" and -6.665 becomes "-6.67".
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** a <= b */
    public static boolean moneyCompSmall(String a, String b) { return dec(a).compareTo(dec(b)) <= 0; }

    /** a > 0 */
    public static boolean moneyCompLarge(String a) { return dec(a).signum() > 0; }

    public static boolean moneyCompareLarge(String a, String b) { return dec(a).compareTo(dec(b)) > 0; }

    public static boolean moneyCompareSmall(String a, String b) { return dec(a).compareTo(dec(b)) < 0; }

    /**
     * compareTo ignores scale, so "1" and "1.00" count as equal here, unlike BigDecimal.equals.
     */
    public static boolean moneyCompareEqual(String a, String b) { return dec(a).compareTo(dec(b)) == 0; }

    public static String moneySub(String a, String b) { return two(dec(a).subtract(dec(b))); }

    public static String moneyAdd(String a, String b) { return two(dec(a).add(dec(b))); }

    public static String moneyMul(String a, String b) { return two(dec(a).multiply(dec(b))); }

    /** a - b as a whole number */
    public static String moneySubOfNotPoint(String a, String b) {
        // For example, "5.5" minus "0" gives "6", and "-2.5" minus "0" gives "-3".
        return dec(a).subtract(dec(b)).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    public static double div(String a, String b, int scale) throws IllegalAccessException {
        // A null or empty b also counts as zero here. As an example, div("1", "3", 2) returns
        // 0.33.
        if (dec(b).signum() == 0) throw new IllegalAccessException("除数不能为0");
        return dec(a).divide(dec(b), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
