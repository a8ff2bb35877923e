/*
 * The reply of accessCustomerAssets: an asset type and a fund balance, both kept as text.
 */
package com.lanlatro.epark.qz.model;

import java.io.Serializable;

public class AssetsModel implements Serializable {
    private String assets_type, fundbal;

    public String getAssets_type() { return assets_type; }
    public String getFundbal() { return fundbal; }
}
