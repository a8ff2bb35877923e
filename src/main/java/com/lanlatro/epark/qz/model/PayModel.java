/*
 * Starts two payment requests through BaseRestApi. Each is a ParmQuest call whose reply goes to
 * the restApiCallback that BaseApiModel builds from the constructor's callback.
 */
package com.lanlatro.epark.qz.model;

import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.api.RestApi;
import com.lanlatro.epark.qz.api.SeverUrl;
import com.lanlatro.epark.qz.common.BaseApiModel;

import foundation.callback.ICallback1;

public class PayModel extends BaseApiModel {
    public PayModel(ICallback1<BaseRestApi> cb) {
        super(cb);
    }

    public void vipPay(String custId, String parkId, String carNo, String cardType, String amt) {
        // Sends the five arguments under the names shown, with amt unchanged, so callers format
        // the amount beforehand.
        new BaseRestApi(SeverUrl.MONTH_CARD_ALIPAY_URL, RestApi.RequestType.ParmQuest, restApiCallback).put("custId", custId, "parkId", parkId, "carNo", carNo, "cardType", cardType, "amt", amt).call();
    }

    public void escapePay(String custId, String recordId, String amt) {
        // Follows vipPay's pattern, but sends only custId, recordId and amt.
        new BaseRestApi(SeverUrl.ESCAPE_ALIPAY_URL, RestApi.RequestType.ParmQuest, restApiCallback).put("custId", custId, "recordId", recordId, "amt", amt).call();
    }
}
