/*
 * Posts one customer's id as custId to QUERYTCFFOROPEN_URL through getRecord. The reply is handled
 * by the inherited restApiCallback, and nothing here validates the id.
 */
package com.lanlatro.epark.qz.model;

import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.api.RestApi;
import com.lanlatro.epark.qz.api.SeverUrl;
import com.lanlatro.epark.qz.common.BaseApiModel;

import foundation.callback.ICallback1;

public class InvoiceListModel extends BaseApiModel {
    public InvoiceListModel(ICallback1<BaseRestApi> cb) {
        super(cb);
    }

    public void getRecord(String custId) {
        new BaseRestApi(SeverUrl.QUERYTCFFOROPEN_URL, RestApi.RequestType.ParmQuest, restApiCallback).put("custId", custId).call();
    }
}
