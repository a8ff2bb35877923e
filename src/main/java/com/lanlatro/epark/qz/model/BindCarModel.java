/*
 * A row of queryBindCars: record id, plate, car type and colour, as read-only text.
 */
package com.lanlatro.epark.qz.model;

public class BindCarModel {
    private String id, car_id, car_type, car_color;

    public String getId() { return id; }
    public String getCar_id() { return car_id; }
    public String getCar_type() { return car_type; }
    public String getCar_color() { return car_color; }
}
