/*
 * Uploads image files: uploadImage builds a FileQuest request to UPLOAD_IMG_URL, attaches the
 * files and then calls it. The reply goes to the inherited restApiCallback; url has only a getter.
 */
package com.lanlatro.epark.qz.model;

import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.api.RestApi;
import com.lanlatro.epark.qz.api.SeverUrl;
import com.lanlatro.epark.qz.common.BaseApiModel;

import foundation.callback.ICallback1;

import java.io.File;
import java.util.ArrayList;

public class ImageModel extends BaseApiModel {
    private String url;

    public String getUrl() { return url; }

    public ImageModel(ICallback1<BaseRestApi> cb) {
        super(cb);
    }

    public void uploadImage(ArrayList<File> files) {
        BaseRestApi api = new BaseRestApi(SeverUrl.UPLOAD_IMG_URL, RestApi.RequestType.FileQuest, restApiCallback);
        // The files must be attached before call(), which sends the request.
        api.setRequestFileParams(files);
        api.call();
    }
}
