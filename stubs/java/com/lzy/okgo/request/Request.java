// Stand-in for OkGo 3 (not served): common part of a request builder (tag, headers, async execute).
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected Object tag;
    protected HttpHeaders headers;

    Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers = headers;
        return (R) this;
    }

    /** The body to send, or null for GET. */
    abstract RequestBody body();

    /** Runs the call on OkHttp's threads; the callback hears about it on the main thread. */
    public void execute(final Callback<T> callback) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.headersMap.entrySet()) b.header(e.getKey(), e.getValue());
        }
        RequestBody body = body();
        if (body != null) b.post(body);
        final OkGo okGo = OkGo.getInstance();
        okGo.getOkHttpClient().newCall(b.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(new Response<T>(null, -1, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    T value = callback.convertResponse(raw);
                    deliver(new Response<>(value, raw.code(), null), raw.isSuccessful());
                } catch (IOException e) {
                    deliver(new Response<T>(null, raw.code(), e), false);
                } finally {
                    raw.close();
                }
            }

            // Calls only onSuccess or onError on the main thread, whereas OkGo also calls onStart
            // before the request and onFinish after the result.
            private void deliver(final Response<T> r, final boolean ok) {
                okGo.getDelivery().post(() -> {
                    if (ok) callback.onSuccess(r);
                    else callback.onError(r);
                });
            }
        });
    }
}
