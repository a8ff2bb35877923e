package com.lanlatro.epark.qz.api;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;

import foundation.ToastManager;

public class ApiHelper {

    /** True only for a reply with code 200; otherwise toasts the reply's msg (or a network error). */
    public static boolean filterError(BaseRestApi api) {
        if (api.responseData != null && api.responseData.optInt("code") == 200) return true;
        ToastManager.manager.show(api.responseData == null ? "网络异常，请稍后重试"
                : api.responseData.optString("msg", "服务器异常"));
        return false;
    }

    public static void initHttpClient(Context app, boolean debug) {
        OkGo.getInstance().init((Application) app);
    }
}
