/*
 * One POST request built from name/value form fields. Parsing is delegated to RestApi, but a reply
 * that arrives as an HTTP error with a body is still parsed as a success. Both outcomes end by
 * passing this object to the callback, which reads responseData.
 */
package com.lanlatro.epark.qz.api;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import foundation.callback.ICallback1;

import org.json.JSONObject;

/** One POST request; hands itself to the callback when done (responseData null unless a JSON reply came). */
public class BaseRestApi extends RestApi {
    /**
     * Set only when a reply was parsed as JSON, so a null value means the request itself failed.
     */
    public JSONObject responseData;
    private final ICallback1<BaseRestApi> callback;

    public BaseRestApi(String url, RequestType type, ICallback1<BaseRestApi> callback) {
        super(url, HttpMethod.POST, type);
        this.callback = callback;
    }

    /** Adds form fields from name/value pairs (null value = ""). */
    public BaseRestApi put(Object... nameValues) {
        // Arguments are read in pairs, so an odd count throws on the last name. For example,
        // put("page", 1, "key", null) sends page=1 and key= (empty).
        for (int i = 0; i < nameValues.length; i += 2) {
            Object v = nameValues[i + 1];
            requestHttpParams().put(String.valueOf(nameValues[i]), v == null ? "" : String.valueOf(v));
        }
        return this;
    }

    @Override
    public StringCallback getStringCallBack() {
        final StringCallback parse = super.getStringCallBack();
        return new StringCallback() {
            @Override
            public void onSuccess(Response<String> r) {
                parse.onSuccess(r);
            }

            @Override
            public void onError(Response<String> r) {
                // Server error replies usually carry a JSON code and msg, so a body is parsed to
                // let ApiHelper.filterError show that msg. Only an empty reply is treated as a
                // failure.
                if (r.body() != null) {
                    parse.onSuccess(r);
                } else {
                    parse.onError(r);
                }
            }
        };
    }

    @Override
    protected void doSuccess(JSONObject obj) {
        // Stored before the parent runs and before the callback, so the callback always sees this
        // reply.
        responseData = obj;
        super.doSuccess(obj);
        done();
    }

    @Override
    protected void doFailure(Exception e) {
        super.doFailure(e);
        done();
    }

    /**
     * The callback is optional, and with none the request still completes.
     */
    private void done() {
        if (callback != null) callback.callback(this);
    }
}
