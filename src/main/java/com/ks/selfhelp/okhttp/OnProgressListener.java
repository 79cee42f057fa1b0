package com.ks.selfhelp.okhttp;

/** Upload progress in percent (0..100), called on the main thread. */
public interface OnProgressListener {
    void onProgress(int progress);
}
