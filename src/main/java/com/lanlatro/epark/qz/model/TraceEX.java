/*
 * Read-only, Serializable holder of nine String fields, including trade_amt, back_flag and
 * digital_code. trade_amt stays a string, which is the form MoneyUtil's methods take.
 */
package com.lanlatro.epark.qz.model;

import java.io.Serializable;

public class TraceEX implements Serializable {
    private String id, trade_obj_id, trade_obj_type, trans_datetime, trade_amt, back_flag, digital_code, cust_name, cust_id;

    public String getId() { return id; }
    public String getTrade_obj_id() { return trade_obj_id; }
    public String getTrade_obj_type() { return trade_obj_type; }
    public String getTrans_datetime() { return trans_datetime; }
    public String getTrade_amt() { return trade_amt; }
    public String getBack_flag() { return back_flag; }
    public String getDigital_code() { return digital_code; }
    public String getCust_name() { return cust_name; }
    public String getCust_id() { return cust_id; }
}
