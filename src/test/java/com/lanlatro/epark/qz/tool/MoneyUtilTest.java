/*
 * Checks the static money helpers of MoneyUtil on decimal strings. Comparisons judge numeric
 * value, so trailing zeros never matter, and empty or null operands act as zero. moneyAdd,
 * moneySub and moneyMul return two-decimal strings rounded half up, while moneySubOfNotPoint
 * returns a whole number. div rounds to the given scale and throws IllegalAccessException for any
 * zero divisor.
 */
package com.lanlatro.epark.qz.tool;

import static com.lanlatro.epark.qz.tool.MoneyUtil.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class MoneyUtilTest {

    @Test
    public void comparisonsAtTheirBoundaries() {
        assertTrue(moneyCompSmall("1.00", "1"));      // <= includes equal
        assertFalse(moneyCompareSmall("1.00", "1"));  // < excludes equal
        assertTrue(moneyCompareSmall("0.99", "1"));
        assertFalse(moneyCompSmall("1.01", "1"));
        assertTrue(moneyCompareLarge("1.01", "1"));
        // Equal values are not larger: "1" against "1.0" is false.
        assertFalse(moneyCompareLarge("1", "1.0"));
        assertTrue(moneyCompareEqual("2.5", "2.50"));
        assertFalse(moneyCompareEqual("2.5", "2.51"));
        assertTrue(moneyCompareSmall("-3", "-2"));
        assertTrue(moneyCompLarge("0.01"));
        assertFalse(moneyCompLarge("0"));
        assertFalse(moneyCompLarge("-0.01"));
    }

    @Test
    public void emptyAndNullCountAsZero() {
        assertFalse(moneyCompLarge(""));
        assertFalse(moneyCompLarge(null));
        assertTrue(moneyCompSmall("", "0.00"));
        assertTrue(moneyCompareEqual(null, "0"));
        assertEquals("10.00", moneySub("10", ""));
        assertEquals("-1", moneySubOfNotPoint("", "1"));
    }

    @Test
    public void sumsKeepTwoDecimalsRoundingHalfUp() {
        assertEquals("3.30", moneyAdd("1.1", "2.2"));
        // 0.125 becomes 0.13, not the 0.12 that half-even rounding would give.
        assertEquals("0.13", moneyAdd("0.125", "0"));
        // 1 - 2.005 = -1.005, which rounds away from zero to -1.01.
        assertEquals("-1.01", moneySub("1", "2.005"));
        assertEquals("7.50", moneySub("10", "2.5"));
        assertEquals("24874132.00", moneyMul("24.874132", "1000000"));
        // 0.05 × 0.1 = 0.005, the half-way case, which rounds up to 0.01.
        assertEquals("0.01", moneyMul("0.05", "0.1"));
    }

    @Test
    public void subtractionWithoutPointIsAWholeNumber() {
        assertEquals("99", moneySubOfNotPoint("100", "1"));
        assertEquals("0", moneySubOfNotPoint("5", "5"));
        assertEquals(41, Integer.parseInt(moneySubOfNotPoint("42", "1")));
    }

    @Test
    public void divRoundsToScaleAndRefusesZero() throws Exception {
        assertEquals(24.874132, div("24874132", "1000000", 6), 0);
        assertEquals(0.33, div("1", "3", 2), 0);
        assertEquals(0.67, div("2", "3", 2), 0);
        // An empty divisor counts as zero too, so it must throw just like "0" and "0.00".
        for (String zero : new String[]{"0", "0.00", ""}) {
            try {
                div("1", zero, 2);
                fail("no exception for divisor '" + zero + "'");
            } catch (IllegalAccessException expected) {
            }
        }
    }
}
