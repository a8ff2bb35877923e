/*
 * Checks two formatting helpers of Utils. getDatePoor turns the gap between two yyyyMMddHHmmss
 * times (in either order) or a count of minutes into days, hours and minutes, leaving out leading
 * zero units and dropping seconds. getShortDistance turns two longitude/latitude points into whole
 * metres below one kilometre, or kilometres with one decimal.
 */
package com.lanlatro.epark.qz.tool;

import static com.lanlatro.epark.qz.tool.Utils.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void durationBetweenTimesInEitherOrder() {
        assertEquals("2小时5分钟", getDatePoor("20240101120500", "20240101100000"));
        assertEquals("2小时5分钟", getDatePoor("20240101100000", "20240101120500"));
        assertEquals("3天2小时5分钟", getDatePoor("20240104120500", "20240101100000"));
        assertEquals("5分钟", getDatePoor("20240101100500", "20240101100000"));
    }

    @Test
    public void durationBoundaries() {
        // 59 minutes 59 seconds shows as 59 minutes: seconds are cut, not rounded.
        assertEquals("59分钟", getDatePoor("20240101105959", "20240101100000"));
        assertEquals("1小时0分钟", getDatePoor("20240101110000", "20240101100000"));
        assertEquals("1天0小时0分钟", getDatePoor("20240102100000", "20240101100000"));
        // From 29 February 10:00 to 1 March 09:59 is 23 h 59 m, so the leap day is parsed as a
        // real date.
        assertEquals("23小时59分钟", getDatePoor("20240301095900", "20240229100000")); // leap day
        assertEquals("0分钟", getDatePoor("20240101100059", "20240101100000"));
    }

    @Test
    public void durationFromMinutes() {
        assertEquals("5分钟", getDatePoor("5"));
        assertEquals("2小时5分钟", getDatePoor("125"));
        assertEquals("1天0小时0分钟", getDatePoor("1440"));
        assertEquals("3天2小时5分钟", getDatePoor(String.valueOf(3 * 1440 + 125)));
    }

    @Test
    public void distanceInMetresBelowOneKilometre() {
        assertEquals("0m", getShortDistance(118.675, 24.874, 118.675, 24.874, 1));
        assertEquals("111m", getShortDistance(118.675, 24.874, 118.675, 24.875, 1));
        // 0.0089 degrees is about 989.6 m and shows rounded as 990m; 0.009 degrees is about 1000.8
        // m, so it switches to 1.0km.
        assertEquals("990m", getShortDistance(0, 0, 0, 0.0089, 1));
        assertEquals("1.0km", getShortDistance(0, 0, 0, 0.009, 1));
    }

    @Test
    public void distanceInKilometres() {
        assertEquals("111.2km", getShortDistance(0, 0, 1, 0, 1));
        // one degree of longitude at 60° north is half as long: the argument order matters
        assertEquals("55.6km", getShortDistance(10, 60, 11, 60, 1));
        assertEquals("111.2km", getShortDistance(10, 60, 10, 61, 1));
    }
}
