// Stand-in for OkGo 3 (not served): request callback (results arrive on the main thread).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import java.io.IOException;

public interface Callback<T> {
    /** Turns the raw reply into the body value (called on a background thread). */
    T convertResponse(okhttp3.Response response) throws IOException;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
