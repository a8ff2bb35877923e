/*
 * Builds the endpoint from a switchable host plus the method name and sends a ParmQuest request.
 * It then turns the JSON reply into a RequestCallback result, passing a null code on success.
 */
package com.lanlatro.epark.qz.tool;

import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.api.RestApi;
import com.lanlatro.epark.qz.api.SeverUrl;
import com.lanlatro.epark.qz.function.RequestCallback;

import foundation.util.JSONUtils;

import org.json.JSONObject;

/** Posts UserTransactionFunction calls to <host>fly-park/app/<method>. */
public class HttpTool {
    /**
     * Static and shared, so setHostConfig affects every later post but not requests already built.
     */
    private static String host = SeverUrl.API_HOST;

    public static void setHostConfig(boolean test) {
        host = test ? SeverUrl.API_TEST_HOST : SeverUrl.API_HOST;
    }

    /** Answers cb with the ArrayList of cls parsed from "data", or (false, msg, code). */
    public static void post(String method, Class<?> cls, RequestCallback cb, Object... nameValues) {
        new BaseRestApi(host + "fly-park/app/" + method, RestApi.RequestType.ParmQuest, api -> {
            JSONObject r = api.responseData;
            // A null responseData means no usable reply, so the fixed network-error text is sent
            // instead of a server message.
            if (r == null) {
                cb.onResult(false, "网络异常，请稍后重试", null);
            } else if (r.optInt("code") == 200) {
                cb.onResult(true, JSONUtils.getObjectList(r.optJSONArray("data"), cls), null);
            } else {
                // A missing code reads as 0 through optInt, so cb gets "0"; a missing msg falls
                // back to the generic server-error text.
                cb.onResult(false, r.optString("msg", "服务器异常"), String.valueOf(r.optInt("code")));
            }
        }).put(nameValues).call();
    }
}
