// Stand-in for OkGo 3 (not served): post/get request builders over one shared OkHttp 3 client.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private OkHttpClient client;
    private Handler handler;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the Application, which OkGo keeps as its context; only a client and main handler are
     * made.
     */
    public OkGo init(Application app) {
        client = new OkHttpClient();
        handler = new Handler(Looper.getMainLooper());
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        if (client == null) throw new IllegalStateException("OkGo not initialised");
        return client;
    }

    public Handler getDelivery() {
        return handler;
    }

    public static <T> PostRequest<T> post(String url) {
        INSTANCE.getOkHttpClient();
        return new PostRequest<>(url);
    }

    public static <T> GetRequest<T> get(String url) {
        INSTANCE.getOkHttpClient();
        return new GetRequest<>(url);
    }
}
