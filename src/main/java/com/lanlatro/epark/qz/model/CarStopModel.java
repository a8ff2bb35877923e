/*
 * Files a car appeal: AppealCar posts its six arguments under their own names to APPEAL_CAR_URL as
 * one ParmQuest. The reply goes to the inherited restApiCallback, and nothing here checks the
 * values.
 */
package com.lanlatro.epark.qz.model;

import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.api.RestApi;
import com.lanlatro.epark.qz.api.SeverUrl;
import com.lanlatro.epark.qz.common.BaseApiModel;

import foundation.callback.ICallback1;

public class CarStopModel extends BaseApiModel {
    public CarStopModel(ICallback1<BaseRestApi> cb) {
        super(cb);
    }

    public void AppealCar(String carno, String cartype, String type, String custId, String userName, String licenseImg) {
        new BaseRestApi(SeverUrl.APPEAL_CAR_URL, RestApi.RequestType.ParmQuest, restApiCallback).put("carno", carno, "cartype", cartype, "type", type, "custId", custId, "userName", userName, "licenseImg", licenseImg).call();
    }
}
