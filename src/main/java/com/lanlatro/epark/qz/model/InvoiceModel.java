/*
 * An order that can be invoiced: order number, trade amount and title type, as read-only text; the
 * class is Serializable.
 */
package com.lanlatro.epark.qz.model;

import java.io.Serializable;

public class InvoiceModel implements Serializable {
    private String orderNumber, tradeAmt, taitouType;

    public String getOrderNumber() { return orderNumber; }
    public String getTradeAmt() { return tradeAmt; }
    public String getTaitouType() { return taitouType; }
}
