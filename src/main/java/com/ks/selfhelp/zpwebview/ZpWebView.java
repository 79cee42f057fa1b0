/*
 * Installs a ZpWebChromeClient in every constructor, so setOpenFileChooserCallBack can forward to
 * it without a null check.
 */
package com.ks.selfhelp.zpwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView with its own ZpWebChromeClient, so that the page's file chooser reaches the callback
 * given to setOpenFileChooserCallBack.
 */
public class ZpWebView extends WebView {

    private ZpWebChromeClient mChromeClient;

    public ZpWebView(Context context) {
        super(context);
        init();
    }

    public ZpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZpWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mChromeClient = new ZpWebChromeClient();
        // A later setWebChromeClient call replaces this client, and the page's file chooser then
        // no longer reaches the callback.
        setWebChromeClient(mChromeClient);
    }

    public void setOpenFileChooserCallBack(ZpWebChromeClient.OpenFileChooserCallBack callBack) {
        mChromeClient.setOpenFileChooserCallBack(callBack);
    }
}
