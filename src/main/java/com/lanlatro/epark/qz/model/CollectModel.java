package com.lanlatro.epark.qz.model;

import java.io.Serializable;

public class CollectModel implements Serializable {
    private String id, name;

    public String getId() { return id; }
    public String getName() { return name; }
}
