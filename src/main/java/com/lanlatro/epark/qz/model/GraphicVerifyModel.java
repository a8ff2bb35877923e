/*
 * The reply of getGraphicVerificationCode: a code and a key.
 */
package com.lanlatro.epark.qz.model;

public class GraphicVerifyModel {
    private String code, key;

    public String getCode() { return code; }
    public String getKey() { return key; }
}
