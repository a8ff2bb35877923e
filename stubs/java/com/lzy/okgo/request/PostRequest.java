// Stand-in for OkGo 3 (not served): POST request builder (JSON, form or multipart body).
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private final HttpParams params = new HttpParams();
    private JSONObject json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(JSONObject json) {
        this.json = json;
        return this;
    }

    public PostRequest<T> params(HttpParams p) {
        params.urlParamsMap.putAll(p.urlParamsMap);
        for (Map.Entry<String, List<File>> e : p.fileParamsMap.entrySet()) addFileParams(e.getKey(), e.getValue());
        return this;
    }

    public PostRequest<T> params(Map<String, String> p) {
        params.urlParamsMap.putAll(p);
        return this;
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        for (File f : files) params.put(key, f);
        return this;
    }

    @Override
    RequestBody body() {
        if (json != null) {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        }
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) form.add(e.getKey(), e.getValue());
            return form.build();
        }
        MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) mb.addFormDataPart(e.getKey(), e.getValue());
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
            for (File f : e.getValue()) {
                String type = URLConnection.guessContentTypeFromName(f.getName());
                RequestBody part = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), f);
                mb.addFormDataPart(e.getKey(), f.getName(), part);
            }
        }
        return mb.build();
    }
}
