/*
 * Read-only holder of seven String fields such as card_type, car_id and park_id. Being
 * Serializable, it can travel in an Intent extra or Bundle.
 */
package com.lanlatro.epark.qz.model;

import java.io.Serializable;

public class MemberCardModel implements Serializable {
    private String card_type, car_state, end_date, car_type, park_name, car_id, park_id;

    public String getCard_type() { return card_type; }
    public String getCar_state() { return car_state; }
    public String getEnd_date() { return end_date; }
    public String getCar_type() { return car_type; }
    public String getPark_name() { return park_name; }
    public String getCar_id() { return car_id; }
    public String getPark_id() { return park_id; }
}
