/*
 * Requests an invoice: openInvoice posts the order number and amount to OPEN_INVOICE_URL in one
 * ParmQuest. The same request carries the title type and the buyer's company, tax number, address,
 * phone and bank details. Every value is sent as given, nothing here checks or formats it, and the
 * reply reaches the inherited restApiCallback.
 */
package com.lanlatro.epark.qz.model;

import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.api.RestApi;
import com.lanlatro.epark.qz.api.SeverUrl;
import com.lanlatro.epark.qz.common.BaseApiModel;

import foundation.callback.ICallback1;

public class InvoiceSucc extends BaseApiModel {
    public InvoiceSucc(ICallback1<BaseRestApi> cb) {
        super(cb);
    }

    public void openInvoice(String orderNumber, String tradeAmt, String invoiceType, String companyName, String taxpayerNo, String companyAddress, String phone, String bankName, String bankAccount, String taitouType) {
        new BaseRestApi(SeverUrl.OPEN_INVOICE_URL, RestApi.RequestType.ParmQuest, restApiCallback).put("orderNumber", orderNumber, "tradeAmt", tradeAmt, "invoiceType", invoiceType, "companyName", companyName, "taxpayerNo", taxpayerNo, "companyAddress", companyAddress, "phone", phone, "bankName", bankName, "bankAccount", bankAccount, "taitouType", taitouType).call();
    }
}
