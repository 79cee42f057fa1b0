/*
 * Routes a page's file chooser to the callback set with setOpenFileChooserCallBack. Older WebViews
 * call openFileChooser, and Android 5.0 and later call onShowFileChooser. With no callback set,
 * the old path answers null at once and the new path returns false, which leaves the chooser to
 * the WebView.
 */
package com.ks.selfhelp.zpwebview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's file chooser (an input of type file) to the OpenFileChooserCallBack.
 */
public class ZpWebChromeClient extends WebChromeClient {

    public interface OpenFileChooserCallBack {
        /** Android 4.1 to 4.4. */
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        /** Android 5.0 and later. */
        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    private OpenFileChooserCallBack mOpenFileChooserCallBack;

    public void setOpenFileChooserCallBack(OpenFileChooserCallBack callBack) {
        mOpenFileChooserCallBack = callBack;
    }

    /** Hidden callback of the WebView before Android 5.0. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (mOpenFileChooserCallBack != null) {
            mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
        } else {
            // A null answer tells the page that nothing was picked, so its file input is not left
            // waiting.
            uploadMsg.onReceiveValue(null);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (mOpenFileChooserCallBack == null) {
            return false;
        }
        mOpenFileChooserCallBack.showFileChooserCallBack(filePathCallback, fileChooserParams);
        // Returning true makes the callback's owner answer filePathCallback.onReceiveValue once,
        // with null on cancel.
        return true;
    }
}
