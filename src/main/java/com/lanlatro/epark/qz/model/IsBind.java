/*
 * Holds one cust_id string behind a getter; nothing here sets it.
 */
package com.lanlatro.epark.qz.model;

public class IsBind {
    private String cust_id;

    public String getCust_id() { return cust_id; }
}
