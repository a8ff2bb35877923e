/*
 * Sends one customer-off request: acctCustOff appends the logged-in user's cust_id directly to
 * ACCTCUSTOFF_URL and calls it as a ParmQuest. The reply is handled by the inherited
 * restApiCallback.
 */
package com.lanlatro.epark.qz.model;

import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.api.RestApi;
import com.lanlatro.epark.qz.api.SeverUrl;
import com.lanlatro.epark.qz.common.BaseApiModel;
import com.lanlatro.epark.qz.common.AppContext;

import foundation.callback.ICallback1;

public class AcctCustOffModel extends BaseApiModel {
    private int code;
    private String message;

    public int getCode() { return code; }
    public String getMessage() { return message; }

    public AcctCustOffModel(ICallback1<BaseRestApi> cb) {
        super(cb);
    }

    public void acctCustOff() {
        // getUserInfo() must return a user, since its cust_id is read without a check.
        new BaseRestApi(SeverUrl.ACCTCUSTOFF_URL + AppContext.getInstance().getAppPref().getUserInfo().getCust_id(),
                RestApi.RequestType.ParmQuest, restApiCallback).call();
    }
}
