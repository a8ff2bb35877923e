/*
 * Read-only holder of five String fields, from carId to visitTime; nothing in the class sets them.
 */
package com.lanlatro.epark.qz.model;

public class VisitorHistoryModel {
    private String carId, parkName, addTime, visitState, visitTime;

    public String getCarId() { return carId; }
    public String getParkName() { return parkName; }
    public String getAddTime() { return addTime; }
    public String getVisitState() { return visitState; }
    public String getVisitTime() { return visitTime; }
}
