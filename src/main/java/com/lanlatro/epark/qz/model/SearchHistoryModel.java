/*
 * Mutable bean of six fields, each with a plain getter and setter and no checks on the values
 * stored.
 */
package com.lanlatro.epark.qz.model;

public class SearchHistoryModel {
    private String userID, city, area;
    /**
     * Both are long, not double, so they hold whole numbers only; for example, 24.874 cast to long
     * becomes 24.
     */
    private long latitude, longitude;
    private int type;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public long getLatitude() { return latitude; }
    public void setLatitude(long latitude) { this.latitude = latitude; }
    public long getLongitude() { return longitude; }
    public void setLongitude(long longitude) { this.longitude = longitude; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
