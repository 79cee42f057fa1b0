/*
 * Shows a cashier-management web page inside a WebView. onCreate builds the page URL from the base
 * address returned by HttpPath.httpPath5(), the partner JWT token held in CacheInstance, and an
 * encoded inner path built from the merchant_num, business_id and merchant_name intent extras.
 * initView configures the WebView and must run before loadUrl, because it is what assigns browser.
 * When the page offers a data-URI image for download, it is decoded and saved to storage. If
 * storage permission is missing, the image text is kept in imgBase64 so onRequestPermissionsResult
 * can save it once access is granted. Back presses step through the WebView's history before the
 * screen closes.
 */
package com.ks.selfhelp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.selfhelp.R;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.ks.selfhelp.tool.Base64BitmapUtil;
import com.ks.selfhelp.tool.DownloadPhotoUtil;
import com.ks.selfhelp.tool.PermissionTool;

import java.net.URLEncoder;

public class CashierActivity extends BaseActivity implements View.OnClickListener {
    private ImageView button_back;
    private RelativeLayout relativeLayout;
    public Context context;
    private WebView browser;
    /**
     * The tag takes GeneralLoadHtmlActivity's simple name, so this screen's log lines appear under
     * that class's name.
     */
    private static final String TAG = GeneralLoadHtmlActivity.class.getSimpleName();
    public OkHttpHelper mHttpHelper;
    private Intent intent = new Intent();

    /**
     * The order matters here: initView() assigns browser, which the loadUrl call at the end of
     * this method needs.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.general_load_html);
        mHttpHelper = OkHttpHelper.getInstance(this);
        initView();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(HttpPath.httpPath5());
        stringBuilder.append("ui/shoudanbao-partner/h5/pages/login/union?");
        stringBuilder.append("partnerToken=");
        // If no token was stored, StringBuilder appends the literal text "null".
        stringBuilder.append(CacheInstance.getInstance().getJwtToken());
        String merchant_num = getIntent().getStringExtra("merchant_num");
        String merchant_name = getIntent().getStringExtra("merchant_name");
        // The extras go into the inner path unencoded, and a missing extra becomes the text
        // "null". The whole inner path is then encoded once below as a single query value.
        String pages = "/pages/cashiersManagement/list/index?merchant_num=" + merchant_num
                + "&business_id=" + getIntent().getStringExtra("business_id")
                + "&merchant_name=" + merchant_name;
        try {
            // URLEncoder turns "/", "?", "=" and "&" into %2F, %3F, %3D and %26. For example,
            // "/p?a=1&b=2" becomes "%2Fp%3Fa%3D1%26b%3D2", so the inner parameters cannot be
            // mistaken for parameters of the outer URL.
            String encode = URLEncoder.encode(pages, "UTF-8");
            stringBuilder.append("&path=");
            stringBuilder.append(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = stringBuilder.toString();
        Log.i(TAG, "加载嵌套H5地址：" + url);
        browser.loadUrl(url);
    }

    private void initView() {
        TextView textView = findViewById(R.id.title_text);
        textView.setText("收银员列表");

        relativeLayout = findViewById(R.id.relativeLayout);

        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        browser = findViewById(R.id.webView);
        browser.getSettings().getUserAgentString();
        // Replaces the default user agent with a fixed desktop-browser string; the loaded pages
        // see that string in place of the device's own.
        browser.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.95 Safari/537.36 MicroMessenger/6.5.2.501 NetType/WIFI WindowsWechat");
        browser.getSettings().setUseWideViewPort(true);
        // 设置此属性，可任意比例缩放
        browser.getSettings().setSupportZoom(true);
        // 设置显示缩放按钮
        browser.getSettings().setBuiltInZoomControls(true);
        // 设置不使用缓存，只从网络获取数据
        browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        //开启本地DOM存储
        browser.getSettings().setDomStorageEnabled(true);
        // 开启 database storage API 功能
        browser.getSettings().setDatabaseEnabled(true);
        // 开启 Application Caches 功能
        browser.getSettings().setAppCacheEnabled(true);
        browser.getSettings()
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置支持js开启window.open方法
        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自动加载图片
        browser.getSettings().setLoadsImagesAutomatically(true);
        //设置适应屏幕
        browser.getSettings().setLoadWithOverviewMode(true);
        //启用JavaScript支持
        browser.getSettings().setJavaScriptEnabled(true);
        browser.requestFocus();
        // Without this client, links the page follows could open outside the app; this client
        // keeps navigation inside this WebView.
        browser.setWebViewClient(new CashierActivity.WebviewClient());
        browser.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.e("HEHE", "开始下载");
                // Only data:image URLs are handled here; any other download URL is ignored.
                if (url.startsWith("data:image")) {
                    // Takes everything after "base64," (7 characters). For example,
                    // "data:image/png;base64,iVBOR" gives "iVBOR".
                    // Kept in a field so the permission callback can save the same image after the
                    // user grants access.
                    imgBase64 = url.substring(url.indexOf("base64,") + 7, url.length());
                    savePic(imgBase64);
                }
            }
        });
    }

    /**
     * When permission is missing, this only sends the request and returns. The save then happens
     * in onRequestPermissionsResult, which reads imgBase64. If decoding gives a null bitmap,
     * nothing is saved.
     */
    private void savePic(String base64) {
        if (!PermissionTool.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTool.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            Bitmap bitmap = Base64BitmapUtil.base64ToBitmap(base64);
            if (bitmap != null) {
                DownloadPhotoUtil.saveImage(this, bitmap);
            }
        }
    }

    /**
     * Holds the most recent downloaded image; each new download overwrites it.
     */
    private String imgBase64;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked, and only the first result is read. An empty result array,
        // which the platform sends when the request is interrupted, shows the denial toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (imgBase64 != null) {
                Bitmap bitmap = Base64BitmapUtil.base64ToBitmap(imgBase64);
                if (bitmap != null) {
                    DownloadPhotoUtil.saveImage(CashierActivity.this, bitmap);
                }
            }
        } else {
            Toast.makeText(CashierActivity.this, "未获得存储权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                this.onBackPressed();
                break;

            default:

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back one page in the WebView history and only leaves the screen when there is no
        // earlier page.
        if (browser.canGoBack()) {
            browser.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the activity does not also finish. Without history,
        // the key falls through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && browser.canGoBack()) {
            browser.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    class WebviewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every followed link in this same view; returning true stops the system from
            // handling the URL itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // 证书校验失败时拒绝加载
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
