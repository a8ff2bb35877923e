/*
 * Requests one page of visitor history for custId and exposes a records list. getVisitorInHistory
 * sends custId, pageNum and pageSize to VISIT_HISTORY_URL. The reply goes to restApiCallback from
 * BaseApiModel, and records is not assigned in this class.
 */
package com.lanlatro.epark.qz.model;

import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.api.RestApi;
import com.lanlatro.epark.qz.api.SeverUrl;
import com.lanlatro.epark.qz.common.BaseApiModel;

import foundation.callback.ICallback1;

import java.util.ArrayList;

public class VisitorHistoryListModel extends BaseApiModel {
    private ArrayList<VisitorHistoryModel> records;

    public ArrayList<VisitorHistoryModel> getRecords() { return records; }

    public VisitorHistoryListModel(ICallback1<BaseRestApi> cb) {
        super(cb);
    }

    public void getVisitorInHistory(String custId, int pageNum, int pageSize) {
        new BaseRestApi(SeverUrl.VISIT_HISTORY_URL, RestApi.RequestType.ParmQuest, restApiCallback).put("custId", custId, "pageNum", pageNum, "pageSize", pageSize).call();
    }
}
