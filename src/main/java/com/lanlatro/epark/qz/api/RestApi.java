/*
 * Base class for HTTP calls made through OkGo. A subclass picks the endpoint, HTTP method and body
 * style in a constructor, fills the body through requestJson, requestParams, requestHttpParams or
 * the file list, and then call() sends the request asynchronously. The constructors append the
 * stored user token to the URL as an ACCESS_TOKEN query value. The StringCallback from
 * getStringCallBack passes a parsed JSON body to doSuccess and any failure to doFailure, which
 * sorts it into the timeout, cancel or error hook. Those hooks set the status flags that callers
 * read through isCompleted, isSuccessed, isTimeout and the other getters.
 */
package com.lanlatro.epark.qz.api;

import com.lanlatro.epark.qz.common.AppContext;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import foundation.api.RestApiException;
import foundation.enums.RestApiCode;
import foundation.log.LogUtil;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RestApi {
    protected static final String Tag = "RestAPI";
    /**
     * Outcome flags set by the completion hooks; this class never clears them, so each one keeps
     * its value for the life of the instance.
     */
    protected boolean _isCancelled;
    protected boolean _isNoNet;
    protected boolean _isTimeout;
    protected boolean _isSuccessed;
    protected boolean _isCompleted;
    protected Exception _exception;
    /**
     * Set only by cancel(); doFailure reads it to report a non-network failure as a cancel rather
     * than an error.
     */
    private boolean _callCancel = false;
    private boolean needAuthorization = true;
    private String tag = "";
    /**
     * code is filled only when the response's code field is 200, and msg only when it is not.
     */
    public RestApiCode code;
    public String msg;
    protected HashMap<String, String> headers = new HashMap();
    /**
     * When non-null, a ParmQuest POST sends these instead of requestParams.
     */
    private HttpParams httpParams;
    public String _url;
    private Map<String, String> requestParams;
    private ArrayList<File> uploadFiles;
    private RestApi.RequestType requestType;
    protected HttpMethod _method;
    private JSONObject jsonObject;
    protected static final int TIMEOUT = 3000;

    protected void printResponse(String response) {
        LogUtil.d("response: %s", response);
    }

    /**
     * Adds the stored token as the first query value: action "a/b" with token "t" becomes
     * "a/b?ACCESS_TOKEN=t"; with no token the URL is the action unchanged.
     */
    protected RestApi(String action, HttpMethod method, RestApi.RequestType requestType) {
        this.requestType = requestType;
        this._method = method;
        String token = AppContext.getInstance().getAppPref().getUserToken();
        if (!StringUtil.isEmpty(token)) {
            this._url = action + String.format("?ACCESS_TOKEN=%s", token);
        } else {
            this._url = action;
        }

        // The base requestParams() creates an empty HashMap here, so the map exists before any
        // subclass fills it.
        this.requestParams = this.requestParams();
    }

    /**
     * Same as the three-argument form, but the token is added only when isAuthorization is true.
     */
    protected RestApi(String action, HttpMethod method, RestApi.RequestType requestType, boolean isAuthorization) {
        this.requestType = requestType;
        this._method = method;
        String token = AppContext.getInstance().getAppPref().getUserToken();
        if (!StringUtil.isEmpty(token) && isAuthorization) {
            this._url = action + String.format("?ACCESS_TOKEN=%s", token);
        } else {
            this._url = action;
        }

        this.requestParams = this.requestParams();
    }

    /**
     * isOne picks the separator: true means the action has no query yet and gets "?"; false means
     * it already has one, so "a/b?x=1" becomes "a/b?x=1&ACCESS_TOKEN=t".
     */
    protected RestApi(String action, HttpMethod method, RestApi.RequestType requestType, boolean isAuthorization, boolean isOne) {
        this.requestType = requestType;
        this._method = method;
        String token = AppContext.getInstance().getAppPref().getUserToken();
        if (!StringUtil.isEmpty(token) && isAuthorization) {
            if (isOne) {
                this._url = action + String.format("?ACCESS_TOKEN=%s", token);
            } else {
                this._url = action + String.format("&ACCESS_TOKEN=%s", token);
            }
        } else {
            this._url = action;
        }

        this.requestParams = this.requestParams();
    }

    /**
     * Free label kept for callers; call() tags the OkGo request with this instance, not with this
     * string.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public void call() {
        this.call(true);
    }

    public void call(boolean showDialog) {
        this.call(showDialog, TIMEOUT);
    }

    /**
     * Returns as soon as the request is queued; the outcome arrives later through the callback
     * from getStringCallBack.
     */
    public void call(boolean showDialog, int timeoutInMilliseconds) {
        // The access token is masked so it never reaches the log
        LogUtil.e("_url", _url == null ? null : _url.replaceAll("ACCESS_TOKEN=[^&]*", "ACCESS_TOKEN=***"));
        switch (this._method) {
            case POST:
                // JsonQuest posts requestJson() as the body. If a subclass override throws
                // JSONException, the trace is printed and no request is sent, so no hook runs and
                // isCompleted stays false.
                if (this.requestType == RestApi.RequestType.JsonQuest) {
                    try {
                        OkGo.<String>post(this._url)
                                .upJson(this.requestJson())
                                .tag(this)
                                .headers(this.requestHeaders())
                                .execute(getStringCallBack());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (this.requestType == RestApi.RequestType.ParmQuest) {
                    // ParmQuest uses the HttpParams once they are set or created by
                    // requestHttpParams(); otherwise it posts the string map.
                    if (this.httpParams != null) {
                        OkGo.<String>post(this._url)
                                .params(this.requestHttpParams())
                                .tag(this)
                                .headers(this.requestHeaders())
                                .execute(getStringCallBack());
                    } else {
                        OkGo.<String>post(this._url)
                                .params(this.requestParams())
                                .tag(this)
                                .headers(this.requestHeaders())
                                .execute(getStringCallBack());
                    }
                } else if (this.requestType == RestApi.RequestType.FileQuest) {
                    // Every file goes under the single form field name "file".
                    OkGo.<String>post(this._url)
                            .addFileParams("file", this.requestFileParams())
                            .tag(this)
                            .headers(this.requestHeaders())
                            .execute(getStringCallBack());
                }
                break;
            case GET:
                // GET sends only the URL and headers for both body styles, so any values must
                // already be in _url. A FileQuest GET sends nothing.
                if (this.requestType == RestApi.RequestType.JsonQuest) {
                    OkGo.<String>get(this._url).tag(this).headers(this.requestHeaders()).tag(this).execute(getStringCallBack());
                } else if (this.requestType == RestApi.RequestType.ParmQuest) {
                    OkGo.<String>get(this._url).tag(this).headers(this.requestHeaders()).tag(this).execute(getStringCallBack());
                }
                break;
            // DELETE, PUT and every other method make call() throw RestApiException synchronously.
            default:
                throw new RestApiException("不支持的HTTP方法");
        }

    }

    protected void onInvalidToken() {
        this.onFail();
    }

    /**
     * Only records the request and does not stop the HTTP exchange; it is reported as a cancel
     * only if the request later fails with a non-network exception.
     */
    public void cancel() {
        this._callCancel = true;
    }

    public boolean isCancelled() {
        return this._isCancelled;
    }

    public boolean isNoNet() {
        return this._isNoNet;
    }

    public boolean isTimeout() {
        return this._isTimeout;
    }

    public boolean isSuccessed() {
        return this._isSuccessed;
    }

    public boolean isCompleted() {
        return this._isCompleted;
    }

    public Exception exception() {
        return this._exception;
    }

    /**
     * Hook for subclasses to read obj. The base version only marks success, so an override must
     * call super or set the flags itself.
     */
    protected void doSuccess(JSONObject obj) {
        this.onSuccess();
    }

    protected void doFailure(Exception e) {
        this._isCompleted = true;
        this._exception = e;
        // TimeoutException, ConnectException and SocketTimeoutException count as timeouts and
        // clear _exception. Any other exception becomes a cancel if cancel() was called, and an
        // error otherwise.
        if (!(e instanceof TimeoutException) && !(e instanceof ConnectException) && !(e instanceof SocketTimeoutException)) {
            if (this._callCancel) {
                this._isCancelled = true;
                this.onCancel();
            } else {
                this.onError(e);
            }
        } else {
            this._isTimeout = true;
            this._exception = null;
            this.onTimeout();
        }

    }

    protected void onSuccess() {
        this._isCompleted = true;
        this._isSuccessed = true;
        Map<String, Object> params = new HashMap();
        params.put("action", this.getClass().getName());
    }

    /**
     * Lazily creates an empty object so that subclasses can add fields before call();
     * setJsonObject replaces it.
     */
    public JSONObject requestJson() throws JSONException {
        if (this.jsonObject == null) {
            this.jsonObject = new JSONObject();
        }
        return this.jsonObject;
    }

    public void setJsonObject(JSONObject jsonObjects) {
        this.jsonObject = jsonObjects;
    }

    /**
     * By default no extra headers are supplied; subclasses return their own HttpHeaders.
     */
    public HttpHeaders requestHeaders() {
        return null;
    }

    protected void onFail() {
        this._isCompleted = true;
    }

    protected void onCancel() {
        this._isCompleted = true;
        this._isCancelled = true;
        Map<String, Object> params = new HashMap();
        params.put("action", this.getClass().getName());
    }

    protected void onTimeout() {
        this._isCompleted = true;
        this._isTimeout = true;
        Map<String, Object> params = new HashMap();
        params.put("action", this.getClass().getName());
    }

    protected void onError(Exception e) {
        this._isCompleted = true;
        this._exception = e;
    }

    /**
     * Lazily created map. It is the same map the constructor cached, so entries put through this
     * getter are sent with a ParmQuest POST.
     */
    public Map<String, String> requestParams() {
        if (this.requestParams == null) {
            this.requestParams = new HashMap();
        }

        return this.requestParams;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    private ArrayList<File> requestFileParams() {
        if (this.uploadFiles == null) {
            this.uploadFiles = new ArrayList();
        }

        return this.uploadFiles;
    }

    public void setRequestFileParams(ArrayList<File> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }


    /**
     * Calling this getter creates the HttpParams, and from then on call() uses them instead of
     * requestParams.
     */
    public HttpParams requestHttpParams() {
        if (this.httpParams == null) {
            this.httpParams = new HttpParams();
        }

        return this.httpParams;
    }

    public void setRequestHttpParams(HttpParams httpParams) {
        this.httpParams = httpParams;
    }




    /**
     * A new callback is built for each request and is bound to this RestApi instance.
     */
    public StringCallback getStringCallBack() {
        return new StringCallback() {
            public void onSuccess(Response<String> response) {
                LogUtil.e(Tag, response.body());
                JSONObject resultObj;
                try {
                    resultObj = new JSONObject(response.body());
                    RestApi.this.printResponse(response.body());
                    // A body without a code field counts as 200. Any parseable body reaches
                    // doSuccess whatever its code, so subclasses must check code or msg. Only a
                    // body that is not JSON goes to doFailure.
                    int code = JSONUtils.getInt(resultObj, "code", 200);
                    if (code == 200) {
                        RestApi.this.code = RestApiCode.createCode(code);
                    } else {
                        RestApi.this.msg = "服务器异常";
                    }
                    RestApi.this.doSuccess(resultObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    RestApi.this.doFailure(e);
                }

            }

            public void onError(Response<String> response) {
                Throwable t = response.getException();
                // A throwable that is not an Exception, or no throwable at all, becomes an
                // IOException naming the HTTP status. For example, status 500 gives "HTTP 500",
                // which doFailure reports through onError.
                RestApi.this.doFailure(t instanceof Exception ? (Exception) t : new IOException("HTTP " + response.code()));
            }
        };
    }

    public enum HttpMethod {
        POST,
        DELETE,
        GET,
        PUT,
        OPTIONS,
        HEAD,
        PATCH,
        TRACE,
        CONNECT
    }

    public enum RequestType {
        ParmQuest,
        JsonQuest,
        FileQuest
    }
}
