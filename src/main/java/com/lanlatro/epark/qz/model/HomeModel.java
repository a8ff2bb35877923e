/*
 * A type code and a flag fixed at construction; only the type is readable through a getter.
 */
package com.lanlatro.epark.qz.model;

public class HomeModel {
    private int type;
    private boolean flag;

    public HomeModel(int type, boolean flag) {
        this.type = type;
        this.flag = flag;
    }

    public int getType() { return type; }
}
