package com.ks.selfhelp.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * BaseCallback for screens: a network failure reaches onFail on the main thread, and onResponse
 * does nothing. The constructor may run on a worker thread, so it only binds to the main looper.
 */
public abstract class FBSimpleCallBack<T> extends BaseCallback<T> {
    protected Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public FBSimpleCallBack(Context context) {
        mContext = context;
    }

    /** Network failure, on the main thread. */
    public abstract void onFail(Request request, IOException e);

    @Override
    public final void onFailure(final Request request, final IOException e) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFail(request, e);
            }
        });
    }

    @Override
    public final void onResponse(Response response) {
    }
}
