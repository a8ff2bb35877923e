/*
 * Requests the app's update details and exposes them through getData. The constructor hands the
 * callback to BaseApiModel, and updateApp sends its request through the restApiCallback that
 * BaseApiModel provides. data holds the nested UpdateAppModel, but nothing in this class assigns
 * it.
 */
package com.lanlatro.epark.qz.model;

import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.api.RestApi;
import com.lanlatro.epark.qz.api.SeverUrl;
import com.lanlatro.epark.qz.common.BaseApiModel;

import foundation.callback.ICallback1;

import java.io.Serializable;

public class LastVersionModel extends BaseApiModel {
    private UpdateAppModel data;

    public UpdateAppModel getData() { return data; }

    /**
     * Serializable, so one record can travel in an Intent extra or Bundle; every field has only a
     * getter.
     */
    public static class UpdateAppModel implements Serializable {
        private String versionCode, appName, appLink, appVersion, changeContent;
        private int updateFlag;

        public String getVersionCode() { return versionCode; }
        public String getAppName() { return appName; }
        public String getAppLink() { return appLink; }
        public int getUpdateFlag() { return updateFlag; }
        public String getAppVersion() { return appVersion; }
        public String getChangeContent() { return changeContent; }
    }

    public LastVersionModel(ICallback1<BaseRestApi> cb) {
        super(cb);
    }

    public void updateApp() {
        // Sends no parameters, and the reply goes to restApiCallback rather than being returned
        // here.
        new BaseRestApi(SeverUrl.UPDATE_APP_URL, RestApi.RequestType.ParmQuest, restApiCallback).call();
    }
}
