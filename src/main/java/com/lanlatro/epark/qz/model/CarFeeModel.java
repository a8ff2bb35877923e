/*
 * Looks up in-road parking records: queryIn posts carId and berthNo to IN_ROAD_MEMBER_CAR_URL.
 * Either may be empty; SeatnoFragment sends an empty carId with a berth number.
 */
package com.lanlatro.epark.qz.model;

import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.api.RestApi;
import com.lanlatro.epark.qz.api.SeverUrl;
import com.lanlatro.epark.qz.common.BaseApiModel;

import foundation.callback.ICallback1;

public class CarFeeModel extends BaseApiModel {
    public CarFeeModel(ICallback1<BaseRestApi> cb) {
        super(cb);
    }

    public void queryIn(String carId, String berthNo) {
        new BaseRestApi(SeverUrl.IN_ROAD_MEMBER_CAR_URL, RestApi.RequestType.ParmQuest, restApiCallback).put("carId", carId, "berthNo", berthNo).call();
    }
}
