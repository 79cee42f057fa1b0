package com.ks.selfhelp.okhttp;

/** Bytes written so far by a ProgressRequestBody, called on OkHttp's writer thread. */
public interface ProgressListener {
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
