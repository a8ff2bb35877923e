/*
 * Read-only holder of one date_time string; nothing here sets it.
 */
package com.lanlatro.epark.qz.model;

public class ServerCurrentTimeModel {
    private String date_time;

    public String getDate_time() { return date_time; }
}
