package com.ks.selfhelp.okhttp;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback for OkHttpHelper. mType is the type argument T of the subclass, which OkHttpHelper uses
 * to parse the body: String.class gets the raw body, any other type goes through Gson.
 */
public abstract class BaseCallback<T> {
    public Type mType;

    public BaseCallback() {
        Type superclass = getClass().getGenericSuperclass();
        // A raw subclass (new BaseCallback(){...}) has no type argument: treat it as Object.
        if (superclass instanceof ParameterizedType) {
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            mType = Object.class;
        }
    }

    /** Runs on the calling thread before the request is queued. */
    public abstract void onRequestBefore(Request request);

    /** Runs on OkHttp's thread when the request could not be made. */
    public abstract void onFailure(Request request, IOException e);

    /** Runs on OkHttp's thread before the body is read; must not read the body. */
    public abstract void onResponse(Response response);

    /** Posted to the main thread. */
    public abstract void onSuccess(Response response, T t);

    /** Posted to the main thread. */
    public abstract void onError(Response response, int errorCode, String msg, Exception e);
}
