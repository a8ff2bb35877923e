/*
 * Serializable base holding a callback for a BaseRestApi result and a BaseRestApi reference; the
 * no-argument constructor leaves both fields null.
 */
package com.lanlatro.epark.qz.common;

import com.lanlatro.epark.qz.api.BaseRestApi;

import foundation.callback.ICallback1;

import java.io.Serializable;

public class BaseApiModel implements Serializable{

    public ICallback1<BaseRestApi> restApiCallback;

    public BaseRestApi baseRestApi;

    public BaseApiModel(){

    }

    public BaseApiModel(ICallback1<BaseRestApi> restApiCallback){
        this.restApiCallback = restApiCallback;
    }

}
