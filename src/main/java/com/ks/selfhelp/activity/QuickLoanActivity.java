/*
 * Hosts a web page in one of two WebViews and connects it to the device: file inputs on the page
 * are answered from the gallery or the camera, and long-pressed images and page downloads are
 * saved to storage. onCreate picks the mode from the "Source" extra. One mode is a plain WebView
 * with a title bar showing a given URL. The other is a ZpWebView loading a server page built from
 * merchant extras and a cached token, and only this mode gets the chooser, long-press and download
 * hooks. Each storage or camera action first checks a stored consent flag, keyed by the MD5 of the
 * prompt text, and the runtime permission; if either is missing it shows an explanation dialog
 * that can request the permission. pendingAction, the pending URLs and the stored chooser
 * callbacks carry the interrupted action across the permission prompt and startActivityForResult,
 * so that onRequestPermissionsResult and onActivityResult can resume or answer it.
 */
package com.ks.selfhelp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.selfhelp.R;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.okhttp.BaseCallback;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.ks.selfhelp.tool.Base64BitmapUtil;
import com.ks.selfhelp.tool.DownloadPhotoUtil;
import com.ks.selfhelp.tool.PermissionTool;
import com.ks.selfhelp.tool.SysUtils;
import com.ks.selfhelp.zpwebview.ZpImageUtils;
import com.ks.selfhelp.zpwebview.ZpWebChromeClient;
import com.ks.selfhelp.zpwebview.ZpWebView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QuickLoanActivity extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

    /**
     * Log tag for the image and download messages.
     */
    private final static String TAG = QuickLoanActivity.class.getSimpleName();

    /**
     * ZpWebView for the merchant mode; onCreate looks it up in both modes, so onKeyDown's null
     * check on it passes either way.
     */
    private ZpWebView browser;
    /**
     * Plain WebView, assigned only when Source is "url" and left null otherwise; onKeyDown uses
     * that to tell which view is on screen.
     */
    private WebView wb;
    private LinearLayout linearLayout_back;
    /**
     * Request code for the intent built by FileChooserParams.createIntent; its result is parsed
     * into a Uri array for mUploadMsgs.
     */
    public final static int REQUEST_SELECT_FILE_CODE=100; //Android 5.0以上选择文件回调
    /**
     * Request code for the ACTION_GET_CONTENT picker; its single result Uri goes to mUploadMsg.
     */
    private static final int REQUEST_FILE_CHOOSER_CODE = 101;
    /**
     * Request code for the camera capture that writes into photoUri.
     */
    private static final int REQUEST_FILE_CAMERA_CODE = 102;
    /**
     * Pending callback from the single-Uri openFileChooser path; it is held until a result or
     * cancelCallback answers it, then set back to null.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Pending callback from the Uri-array showFileChooser path; it is held and cleared the same
     * way as mUploadMsg.
     */
    private ValueCallback<Uri[]> mUploadMsgs;

    private BottomSheetDialog selectPicDialog;

    public static final int IMAGE_COMPRESS_SIZE_DEFAULT = 1024; //图片压缩后的大小
    public static final int COMPRESS_MIN_WIDTH = 675; //图片压缩最小宽
    public static final int COMPRESS_MIN_HEIGHT = 900; //图片压缩最小高
    private File mFileFromCamera;
    private File mTakePhotoFile;

    /**
     * Value of the "Source" extra; only the exact text "url" selects the plain WebView mode.
     */
    private String source;
    /**
     * URL loaded by whichever WebView the mode uses: taken from the "url" extra, or assembled from
     * the merchant extras.
     */
    private String url_xin;
    private String advertising_url;
    private String merchant_num = "";
    private String rate_set_id = "";
    private String agent_serial_no = "";
    private String business_serial_no = "";

    /**
     * Image URL from a long press, kept so that a later permission grant can resume the save; it
     * is cleared only after a successful network save.
     */
    String pendingImageUrl;
    /**
     * URL from the download listener, kept for the same resume path; it is cleared when that path
     * starts a network download.
     */
    String pendingDownloadUrl;
    /**
     * Base64 payload most recently cut out of a data URL by saveBase64Img.
     */
    String imgBase64;
    /**
     * Optional "page" extra. In merchant mode it is appended to the query. When it is set, the
     * gallery and camera prompts use their alternate wording, and that wording also gives them
     * separate consent keys.
     */
    String page;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds both web views; the branch below decides which one is shown.
        super.setContentView(R.layout.activity_advertising_url);
        browser = super.findViewById(R.id.webView);
        Intent intent = this.getIntent();
        source = intent.getStringExtra("Source");
        page= intent.getStringExtra("page");
        // The url mode shows the back button and the title, hides the ZpWebView and uses the plain
        // WebView instead.
        if ("url".equals(source)) {
            url_xin = intent.getStringExtra("url");
            super.findViewById(R.id.back).setVisibility(View.VISIBLE);
            String head = intent.getStringExtra("title");
            TextView titleTV = super.findViewById(R.id.title);
            super.findViewById(R.id.webView).setVisibility(View.GONE);
            wb=super.findViewById(R.id.webview_html);
            wb.setVisibility(View.VISIBLE);
            titleTV.setText(head);
            // Settings are applied before loadUrl so that the first page already runs with
            // JavaScript and DOM storage enabled.
            initView2();
            wb.loadUrl(url_xin);
        } else {
            this.merchant_num = intent.getStringExtra("MERCHANT_NUM");
            this.rate_set_id = intent.getStringExtra("RATE_SET_ID");
            this.agent_serial_no = intent.getStringExtra("AGENT_SERIAL_NO");
            this.business_serial_no = intent.getStringExtra("BUSINESS_SERIAL_NO");
            // Builds the merchant page URL. The four extras become query parameters, with
            // merchant_serial_no taken from BUSINESS_SERIAL_NO, type is fixed at 5, and the cached
            // JWT comes last. An absent extra is concatenated as the text null.
            this.url_xin = HttpPath.httpPath5() + "ui/web/transit?merchant_num=" + merchant_num + "&rate_set_id=" + rate_set_id + "&agent_serial_no=" + agent_serial_no + "&merchant_serial_no=" + business_serial_no + "&type=5" + "&jwtToken=" + CacheInstance.getInstance().getJwtToken();
            // page is added as raw query text after an ampersand: for example, page "tab=2" gives
            // "...&jwtToken=T&tab=2". It must therefore already be encoded name=value text.
            if (page != null){
                url_xin+="&"+page;
            }
            // initView installs the chooser, long-press and download hooks before the first load.
            initView();
            browser.loadUrl(url_xin);
        }
    }

    /**
     * Configures the plain WebView: file access is allowed, but scripts loaded from file URLs
     * cannot read other files or other origins; JavaScript, DOM storage and content access are
     * turned on.
     */
    private void initView2() {
        wb.getSettings().setAllowFileAccess(true);
        //不允许File中的JS访问其他文件
        wb.getSettings().setAllowFileAccessFromFileURLs(false);
        //不允许File中的js跨域访问
        wb.getSettings().setAllowUniversalAccessFromFileURLs(false);
        //支持通过JS打开新窗口
        wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setAppCacheEnabled(true);
        wb.getSettings().setDomStorageEnabled(true);
        wb.getSettings().setAllowContentAccess(true);
        // Loading the URL into the same view and returning true keeps every link inside this
        // WebView instead of handing it to another app.
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Configures the ZpWebView for the merchant page and wires it to this activity: file inputs go
     * to the picture dialog, long presses on images go to saveAlbunPhoto, and download requests go
     * to down.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {

        // Set user-agent
        browser.getSettings().setUserAgentString(browser.getSettings().getUserAgentString() + "webJSY");

        browser.getSettings().setSupportZoom(true);
        browser.getSettings().setBuiltInZoomControls(true);
        // LOAD_NO_CACHE sends each load to the network instead of reusing cached responses.
        browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        browser.getSettings().setDomStorageEnabled(true);
        browser.getSettings().setDatabaseEnabled(true);

        browser.getSettings().setAppCacheEnabled(true);
        browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        browser.getSettings().setLoadsImagesAutomatically(true);
        browser.getSettings().setLoadWithOverviewMode(true);

        browser.getSettings().setJavaScriptEnabled(true);

        // Focus lets the page take keyboard input straight away.
        browser.requestFocus();

        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        browser.getSettings().setAppCacheEnabled(true);
        browser.getSettings().setDomStorageEnabled(true);
        browser.getSettings().supportMultipleWindows();
        browser.getSettings().setAllowContentAccess(true);
        browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        browser.getSettings().setUseWideViewPort(true);
        browser.getSettings().setLoadWithOverviewMode(true);
        browser.getSettings().setSavePassword(true);
        browser.getSettings().setSaveFormData(true);
        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        browser.getSettings().setLoadsImagesAutomatically(true);
        browser.getSettings().setAllowFileAccess(true);
        Log.d("UserAgent", browser.getSettings().getUserAgentString());//返回当前webView的ua

        // Same in-view navigation as in initView2.
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // ZpWebView reports file inputs through these two callbacks. Each callback is stored in a
        // field before the dialog opens, because the dialog, the permission prompt and the
        // activity result all arrive later and answer it from that field.
        browser.setOpenFileChooserCallBack(new ZpWebChromeClient.OpenFileChooserCallBack() {

            @Override
            public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMsg = uploadMsg;
                showSelectPictrueDialog(0,null);
            }

            @Override
            public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback,
                                                WebChromeClient.FileChooserParams fileChooserParams) {
                // A still-pending array callback is answered with null first, so only one array
                // request is open at a time.
                if(mUploadMsgs != null) {
                    mUploadMsgs.onReceiveValue(null);
                }
                mUploadMsgs = filePathCallback;
                // Kind 1 makes the album button launch the intent built from fileChooserParams.
                showSelectPictrueDialog(1, fileChooserParams);
            }

        });

//为图片添加长按保存事件
        browser.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Hit test of the touched element. Only plain images and images inside links offer
                // the save dialog; anything else returns false so the default long-press handling
                // runs.
                final WebView.HitTestResult hitTestResult = browser.getHitTestResult();
                //如果是图片类型或者是带有图片链接的类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 弹出保存图片的对话框
                    new AlertDialog.Builder(QuickLoanActivity.this)
                            .setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    //获取图片的路径
                                    String url = hitTestResult.getExtra();
                                    // getExtra carries the image source, which may be a network
                                    // URL or a data URL; saveAlbunPhoto handles both.
                                    if (url == null) {
                                        return;
                                    }
                                    Log.i(TAG, "长按图片，下载图片内容=" + url);
                                    saveAlbunPhoto(url);
                                }
                            })
                            .show();
                    // Returning true consumes the long press so no other handler acts on it.
                    return true;
                }
                return false;
            }
        });

        //设置下载
        browser.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(final String downloadurl, final String settingAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Log.i(TAG, "点击按钮，下载图片内容=" + downloadurl);
                // Every download, including data:image URLs, goes through down so the permission
                // check is applied.
                down(downloadurl);
            }
        });

        // Mixed content is allowed only when the SDK is above LOLLIPOP, that is from API 22; on
        // API 21 the WebView default stays in place.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            browser.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Network images load together with the page.
        browser.getSettings().setBlockNetworkImage(false);
    }



    /**
     * Saves a download URL into the Download folder, or decodes a data:image URL straight to an
     * image. The URL and pendingAction 3 are stored first, so that if the permission prompt is
     * shown, onRequestPermissionsResult can finish this same download.
     */
    private void down(final String url) {
        pendingDownloadUrl = url;
        pendingAction = 3; // not a chooser (0, 1) or the camera (2): a permission answer resumes this save
        // Two things are required: the consent flag, stored as "true" under the MD5 of this prompt
        // text, and the runtime read and write storage permissions. If either is missing, the
        // explanation dialog is shown instead.
        if ("true".equals(CacheInstance.getInstance().getStoredData(this, SysUtils.MD5("需要存储权限，用以保存文件。")))
                && PermissionTool.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                Toast.makeText(this, "开始下载", Toast.LENGTH_LONG).show();
                if (url.startsWith("data:image")) {
                    saveBase64Img(url);
                } else {
                    // The file name is the decoded last path segment: for example,
                    // ".../files/a%20b.pdf" is saved as "a b.pdf". Any query string after the
                    // segment stays in the name.
                    String fileName = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1), "UTF-8");
                    // The name and the folder name Download are passed to the helper; the
                    // callbacks below only report the outcome through toasts.
                    OkHttpHelper.getInstance(this).down(url, fileName, "Download", this, new BaseCallback<Object>() {

                        @Override
                        public void onRequestBefore(Request request) {
                        }

                        @Override
                        public void onFailure(Request request, IOException e) {
                            Toast.makeText(QuickLoanActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(Response response, Object t) {
                            // A null result object from the helper counts as a failed download.
                            if (t != null)
                                Toast.makeText(QuickLoanActivity.this, "文件已保存:Download/" + fileName, Toast.LENGTH_LONG).show();
                            else {
                                Toast.makeText(QuickLoanActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onResponse(Response response) {

                        }

                        @Override
                        public void onError(Response response, int errorCode, String msg, Exception e) {
                            Toast.makeText(QuickLoanActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (Exception e) {
                // URLDecoder rejects a malformed percent escape with IllegalArgumentException, and
                // that also ends up here with the failure toast.
                e.printStackTrace();
                Toast.makeText(this, "下载失败", Toast.LENGTH_LONG).show();
            }
        } else {
            // Explanation dialog inflated from dialog_reqp, with a message and cancel and ok
            // buttons.
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_reqp, null);
            TextView t = layout.findViewById(R.id.t);
            t.setText("需要存储权限，用以保存文件。");

            Button cancel = layout.findViewById(R.id.cancel);
            Button ok = layout.findViewById(R.id.ok);

            // The width is 80 % of the display width: for example, a 1080 px display gives 864 px.
            // It is set as the layout's minimum width and again on the window attributes after
            // show.
            layout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
            // 创建Dialog对象
            final Dialog dialog = new Dialog(this);
            // 去掉dialog的标题，注意：需要在setContentView() 之前
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestWindowFeature has to run before setContentView, otherwise the framework
            // throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();

            // 设置窗体大小，

            Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕
            p.height = p.height;
            // The attributes are applied after show so that the 80 % width replaces the size the
            // dialog picked when it appeared.
            dialog.getWindow().setAttributes(p); // 设置生效

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Consent is stored before the permission request, so once the system grants
                    // it, later calls take the direct path without this dialog.
                    CacheInstance.getInstance().setStoredData(QuickLoanActivity.this, SysUtils.MD5("需要存储权限，用以保存文件。"), "true");
                    if (!PermissionTool.checkPermission(QuickLoanActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // The answer arrives in onRequestPermissionsResult, which resumes the
                        // download through pendingAction 3 and pendingDownloadUrl.
                        PermissionTool.requestPermission(QuickLoanActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        // The permission is already held and only the consent was missing, so the
                        // download proceeds at once, exactly as in the direct branch.
                        try {
                            Toast.makeText(QuickLoanActivity.this, "开始下载", Toast.LENGTH_LONG).show();
                            if (url.startsWith("data:image")) {
                                saveBase64Img(url);
                            } else {
                                final String fileName = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1), "UTF-8");
                                OkHttpHelper.getInstance(QuickLoanActivity.this).down(url, fileName, "Download", QuickLoanActivity.this, new BaseCallback<Object>() {

                                    @Override
                                    public void onRequestBefore(Request request) {
                                    }

                                    @Override
                                    public void onFailure(Request request, IOException e) {
                                        Toast.makeText(QuickLoanActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onSuccess(Response response, Object t) {
                                        if (t != null)
                                            Toast.makeText(QuickLoanActivity.this, "文件已保存:Download/" + fileName, Toast.LENGTH_LONG).show();
                                        else {
                                            Toast.makeText(QuickLoanActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onResponse(Response response) {

                                    }

                                    @Override
                                    public void onError(Response response, int errorCode, String msg, Exception e) {
                                        Toast.makeText(QuickLoanActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(QuickLoanActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel leaves pendingDownloadUrl set; it is used again only if a later
                    // permission grant arrives while pendingAction is 3.
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Saves an image into the album. Its consent key is separate from down's, so accepting one
     * dialog does not skip the other. It stores href and pendingAction 3 for the permission resume
     * path.
     */
    public void saveAlbunPhoto(final String href) {
        pendingImageUrl = href;
        pendingAction = 3;
        if ("true".equals(CacheInstance.getInstance().getStoredData(this, SysUtils.MD5("需要存储相册权限，用以保存照片。")))
                && PermissionTool.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //有权限
            if (href.startsWith("data:image")) {
                saveBase64Img(href);
            } else {
                // This form of the helper saves into the album. A null result is reported as a
                // missing authorisation, and pendingImageUrl stays set.
                OkHttpHelper.getInstance(this).down(href, this, new BaseCallback<Object>() {

                    @Override
                    public void onRequestBefore(Request request) {
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        Toast.makeText(QuickLoanActivity.this, "图片下载失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(Response response, Object t) {
                        Log.i(TAG, "图片下载结果=" + (t == null ? "" : (String) t));
                        if (t == null) {
                            Toast.makeText(QuickLoanActivity.this, "请进入系统设置授权", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(QuickLoanActivity.this, "图片保存成功", Toast.LENGTH_LONG).show();
                            // Cleared only on success, so a failed save can still be resumed by a
                            // later permission grant.
                            pendingImageUrl = null;
                        }
                    }

                    @Override
                    public void onResponse(Response response) {

                    }

                    @Override
                    public void onError(Response response, int errorCode, String msg, Exception e) {
                        Toast.makeText(QuickLoanActivity.this, "图片下载失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_reqp, null);
            TextView t = layout.findViewById(R.id.t);
            t.setText("需要存储相册权限，用以保存照片。");

            Button cancel = layout.findViewById(R.id.cancel);
            Button ok = layout.findViewById(R.id.ok);

            layout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
            // 创建Dialog对象
            final Dialog dialog = new Dialog(this);
            // 去掉dialog的标题，注意：需要在setContentView() 之前
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();

            // 设置窗体大小，

            Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕
            p.height = p.height;
            dialog.getWindow().setAttributes(p); // 设置生效

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The consent flag is stored before requesting, as in down.
                    CacheInstance.getInstance().setStoredData(QuickLoanActivity.this, SysUtils.MD5("需要存储相册权限，用以保存照片。"), "true");
                    if (!PermissionTool.checkPermission(QuickLoanActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionTool.requestPermission(QuickLoanActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {//有权限
                        if (href.startsWith("data:image")) {
                            saveBase64Img(href);
                        } else {
                            OkHttpHelper.getInstance(QuickLoanActivity.this).down(href, QuickLoanActivity.this, new BaseCallback<Object>() {

                                @Override
                                public void onRequestBefore(Request request) {
                                }

                                @Override
                                public void onFailure(Request request, IOException e) {
                                    Toast.makeText(QuickLoanActivity.this, "图片下载失败", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onSuccess(Response response, Object t) {
                                    Log.i(TAG, "图片下载结果=" + (t == null ? "" : (String) t));
                                    if (t == null) {
                                        Toast.makeText(QuickLoanActivity.this, "请进入系统设置授权", Toast.LENGTH_LONG).show();
                                    } else {
                                        // This success toast also shows the saved href.
                                        Toast.makeText(QuickLoanActivity.this, "图片保存成功" + href, Toast.LENGTH_LONG).show();
                                        pendingImageUrl = null;
                                    }
                                }

                                @Override
                                public void onResponse(Response response) {

                                }

                                @Override
                                public void onError(Response response, int errorCode, String msg, Exception e) {
                                    Toast.makeText(QuickLoanActivity.this, "图片下载失败", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * Cuts the payload after "base64," and decodes it. For "data:image/png;base64,AAAA" the marker
     * is at index 15, so the payload starts at 22. If the marker is absent, indexOf gives -1 and
     * decoding starts at offset 6. A bitmap that fails to decode is skipped without a message.
     */
    private void saveBase64Img(String base64) {
        int index = base64.indexOf("base64,");
        imgBase64 = base64.substring(index + 7, base64.length());
        Bitmap bitmap = Base64BitmapUtil.base64ToBitmap(imgBase64);
        if (bitmap != null) {
            DownloadPhotoUtil.saveImage(this, bitmap);
        }
    }

    /**
     * Back first walks the shown WebView's history and closes the activity only when there is
     * nothing to go back to.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && browser != null) {
            WebView shown = wb != null ? wb : browser; // url mode shows wb, the other mode browser
            if (shown.canGoBack()) {
                shown.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Answers any pending file request with null, meaning no file was chosen, and clears it so a
     * later result cannot be delivered to it again. It is called on dialog cancel, when no picker
     * app exists, and on any result that is not RESULT_OK.
     */
    public void cancelCallback() {
        if(mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }

        if(mUploadMsgs != null) {
            mUploadMsgs.onReceiveValue(null);
            mUploadMsgs = null;
        }
    }

    /**
     * Tells a permission grant which action to resume: 0 is the single-Uri picker, 1 the
     * FileChooserParams picker, 2 the camera, and 3 saving pendingImageUrl and/or
     * pendingDownloadUrl. The field starts at 0.
     */
    int pendingAction;
    /**
     * FileChooserParams from the last showFileChooser. takeAlbunPhoto uses it whenever
     * pendingAction is not 0; onRequestPermissionsResult uses it only when pendingAction is 1.
     */
    WebChromeClient.FileChooserParams fileChooserParams;
    /**
     * Records the chooser kind and its params, then shows the album, camera and cancel options.
     * Touching outside does not dismiss the dialog, so the user has to pick one of the three
     * buttons.
     */
    private void showSelectPictrueDialog(final int chooserKind, final WebChromeClient.FileChooserParams fileChooserParams) {
        this.pendingAction = chooserKind;
        this.fileChooserParams = fileChooserParams;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_select_pictrue, null);
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Dialog_NoTitle))
                .setView(view).create();
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_album = view.findViewById(R.id.tv_select_pictrue_album);
        TextView tv_camera = view.findViewById(R.id.tv_select_pictrue_camera);
        TextView tv_cancel = view.findViewById(R.id.tv_select_pictrue_cancel);
        tv_album.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The album path relies on the pendingAction set above to choose between the two
                // picker intents.
                takeAlbunPhoto();
            }
        });
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // takeCameraPhoto overwrites pendingAction with 2, so a later permission grant
                // starts the camera rather than a picker.
                takeCameraPhoto();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Cancel tells the page that no file was chosen.
                cancelCallback();
            }
        });

        dialog.show();
    }

    /**
     * Opens a file picker for the pending file request once both consent and storage permissions
     * are in place; otherwise it shows the explanation dialog. The prompt text, and with it the
     * consent key, depends on whether page is set.
     */
    public void takeAlbunPhoto() {
        String content="需要读取相册权限，用以上传证件等照片。";
        if (page != null){
            content="需要读取相册权限，用以上传图片开通小程序。";
        }
        final String t=content;
        if ("true".equals(CacheInstance.getInstance().getStoredData(this, SysUtils.MD5(content)))
                && PermissionTool.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //有权限
            try {
                // Kind 0 uses a generic openable-content picker of any MIME type; otherwise
                // FileChooserParams builds the intent from the page's input settings.
                if (pendingAction == 0) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                QuickLoanActivity.this.startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        REQUEST_FILE_CHOOSER_CODE);
                } else {
                    Intent intent = fileChooserParams.createIntent();
                    QuickLoanActivity.this.startActivityForResult(intent, REQUEST_SELECT_FILE_CODE);
                }
            } catch (ActivityNotFoundException e) {
                // When no app can handle the intent, the page is told that no file was chosen.
                cancelCallback();
            }
        } else {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_reqp, null);
            TextView t1 = layout.findViewById(R.id.t);
            t1.setText(content);

            Button cancel = layout.findViewById(R.id.cancel);
            Button ok = layout.findViewById(R.id.ok);

            layout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
            // 创建Dialog对象
            final Dialog dialog = new Dialog(this);
            // 去掉dialog的标题，注意：需要在setContentView() 之前
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();

            // 设置窗体大小，

            Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕
            p.height = p.height;
            dialog.getWindow().setAttributes(p); // 设置生效

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Consent is stored under the same text that was checked above, captured in t
                    // for this listener.
                    CacheInstance.getInstance().setStoredData(QuickLoanActivity.this, SysUtils.MD5(t), "true");
                    if (!PermissionTool.checkPermission(QuickLoanActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // A grant resumes in onRequestPermissionsResult, where pendingAction is
                        // still the 0 or 1 set by the picture dialog.
                        PermissionTool.requestPermission(QuickLoanActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        //有权限
                        try {
                        if (QuickLoanActivity.this.pendingAction == 0) {
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("*/*");
                        QuickLoanActivity.this.startActivityForResult(
                                Intent.createChooser(i, "File Browser"),
                                REQUEST_FILE_CHOOSER_CODE);
                        } else {
                            Intent intent = fileChooserParams.createIntent();
                            QuickLoanActivity.this.startActivityForResult(intent, REQUEST_SELECT_FILE_CODE);
                        }
                        } catch (ActivityNotFoundException e) {
                            cancelCallback();
                        }
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Unlike the download dialogs, cancel here also answers the page, because a
                    // file request is waiting.
                    cancelCallback();
                }
            });
        }
    }

    /**
     * Starts the camera with its output aimed at a new MediaStore image entry. It needs CAMERA
     * plus the storage permissions and has its own consent key.
     */
    public void takeCameraPhoto() {
        pendingAction=2;
        String content = "需要相机和存储权限，用以拍照上传证件等照片。";
        if (page != null) {
            content = "需要相机和存储权限，用以上传图片开通小程序。";
        }
        final String t = content;
        if ("true".equals(CacheInstance.getInstance().getStoredData(this, SysUtils.MD5(content)))
            && PermissionTool.checkPermission(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //有权限
            try {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                i.putExtra("mime_type", "image/jpeg");
                // The entry's title is a 14-digit yyyyMMddHHmmss stamp of the current time. insert
                // returns the content Uri that the camera app writes into and that
                // onActivityResult later hands to the page.
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String filename = timeStampFormat.format(new Date());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, filename);
                photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                QuickLoanActivity.this.startActivityForResult(i, REQUEST_FILE_CAMERA_CODE);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_reqp, null);
            TextView t1 = layout.findViewById(R.id.t);
            t1.setText(content);

            Button cancel = layout.findViewById(R.id.cancel);
            Button ok = layout.findViewById(R.id.ok);

            layout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
            // 创建Dialog对象
            final Dialog dialog = new Dialog(this);
            // 去掉dialog的标题，注意：需要在setContentView() 之前
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();

            // 设置窗体大小，

            Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕
            p.height = p.height;
            dialog.getWindow().setAttributes(p); // 设置生效

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    CacheInstance.getInstance().setStoredData(QuickLoanActivity.this, SysUtils.MD5(t), "true");
                    if (!PermissionTool.checkPermission(QuickLoanActivity.this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // A grant resumes in onRequestPermissionsResult through pendingAction 2.
                        PermissionTool.requestPermission(QuickLoanActivity.this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        //有权限
                        try {
                            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            i.putExtra("mime_type", "image/jpeg");
                            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            String filename = timeStampFormat.format(new Date());
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, filename);
                            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            QuickLoanActivity.this.startActivityForResult(i, REQUEST_FILE_CAMERA_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Cancel tells the page that no file was chosen.
                    cancelCallback();
                }
            });
        }
    }
    /**
     * MediaStore entry created for the last capture; onActivityResult reads it for
     * REQUEST_FILE_CAMERA_CODE.
     */
    Uri photoUri;

    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Delivers a picker or camera result to whichever callback is pending. A result that is not
     * RESULT_OK first answers both callbacks with null through cancelCallback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        try {
            if (resultCode != RESULT_OK) {
                cancelCallback();
            }
            switch (requestCode){
            case REQUEST_SELECT_FILE_CODE: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // retrieve selected files
                    Uri[] datas = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                    mUploadMsgs.onReceiveValue(datas);
                    mUploadMsgs = null;
                }
                break;
            }

            case REQUEST_FILE_CHOOSER_CODE: {
                // The single-Uri picker returns its choice through getData.
                Uri result = intent.getData();
                mUploadMsg.onReceiveValue(result);
                mUploadMsg = null;
                break;
            }
                case REQUEST_FILE_CAMERA_CODE: {
                // With EXTRA_OUTPUT the camera's result intent carries no image, so the Uri
                // created before launch is sent. Both callback types are checked because the
                // camera can follow either picker kind; after cancelCallback both are null and
                // nothing is delivered.
                Uri photoUri2 = photoUri;
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(photoUri2);
                    mUploadMsg = null;
                }

                if (mUploadMsgs != null) {
                    mUploadMsgs.onReceiveValue(new Uri[]{ photoUri2});
                    mUploadMsgs = null;
                }
                break;
            }
            default:
                break;
        }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void takePictureFromCamera() {
        //要压缩美化一下不然要等好久水平
        if (mFileFromCamera == null || !mFileFromCamera.exists()) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }

            if (mUploadMsgs != null) {
                mUploadMsgs.onReceiveValue(null);
                mUploadMsgs = null;
            }
            return;
        }
        String picPath = mFileFromCamera.getAbsolutePath();

        File picFile = ZpImageUtils.compressImage(
                this,
                picPath,
                COMPRESS_MIN_WIDTH,
                COMPRESS_MIN_HEIGHT,
                IMAGE_COMPRESS_SIZE_DEFAULT);

        final Uri uri = Uri.fromFile(picFile);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        Uri url = Uri.fromFile(picFile);

        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(Uri.parse(picPath));
            mUploadMsg = null;
        }

        if (mUploadMsgs != null) {
            mUploadMsgs.onReceiveValue(new Uri[]{url});
            mUploadMsgs = null;
        }
    }

    //权限弹框结果回调：grantResults.length > 0 防止数组越界，
    //grantResults[0] ==PackageManager.PERMISSION_GRANTED 时继续执行之前被拦下的操作
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // requestCode is not examined; pendingAction alone decides which interrupted action to
        // resume, and only the first permission's result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Repeats takeCameraPhoto's launch with a fresh MediaStore entry.
            if (pendingAction == 2) {
                try {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                i.putExtra("mime_type", "image/jpeg");
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String filename = timeStampFormat.format(new Date());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, filename);
                photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                QuickLoanActivity.this.startActivityForResult(i, REQUEST_FILE_CAMERA_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                // Kinds 0 and 1 repeat takeAlbunPhoto's picker launch; any other value resumes the
                // pending saves.
                if (pendingAction == 0) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                QuickLoanActivity.this.startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        REQUEST_FILE_CHOOSER_CODE);
                        } else if (pendingAction == 1) {
                    Intent intent = fileChooserParams.createIntent();
                    QuickLoanActivity.this.startActivityForResult(intent, REQUEST_SELECT_FILE_CODE);
                } else {
                    // A pending image save runs first. For a data URL the method returns right
                    // after it, so a pending download is left for a later grant.
                    if (pendingImageUrl != null) {
                        if (pendingImageUrl.startsWith("data:image")) {
                            saveBase64Img(pendingImageUrl);
                            return;
                        } else {
                            OkHttpHelper.getInstance(this).down(pendingImageUrl, this, new BaseCallback<Object>() {

                                @Override
                                public void onRequestBefore(Request request) {
                                }

                                @Override
                                public void onFailure(Request request, IOException e) {
                                    Toast.makeText(QuickLoanActivity.this, "图片下载失败", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onSuccess(Response response, Object t) {
                                    Log.i(TAG, "图片下载结果=" + (t == null ? "" : (String) t));
                                    if (t == null) {
                                        Toast.makeText(QuickLoanActivity.this, "请进入系统设置授权", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(QuickLoanActivity.this, "图片保存成功" + pendingImageUrl, Toast.LENGTH_LONG).show();
                                        pendingImageUrl = null;
                                    }
                                }

                                @Override
                                public void onResponse(Response response) {
                                }

                                @Override
                                public void onError(Response response, int errorCode, String msg, Exception e) {
                                    Toast.makeText(QuickLoanActivity.this, "图片下载失败", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } if (pendingDownloadUrl != null) {
                        try {
                            if (pendingDownloadUrl.startsWith("data:image")) {
                                saveBase64Img(pendingDownloadUrl);
                            } else {
                                final String url = pendingDownloadUrl;
                                // Cleared before starting so that a later grant does not download
                                // the same URL again; data URLs leave it set.
                                pendingDownloadUrl = null;
                                final String fileName = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1), "UTF-8");
                                // This resumed download shows only the success toast; failures
                                // produce no message.
                                OkHttpHelper.getInstance(this).down(url, fileName, "Download", this, new BaseCallback() {

                                    @Override
                                    public void onRequestBefore(Request request) {
                                    }

                                    @Override
                                    public void onFailure(Request request, IOException e) {
                                    }

                                    @Override
                                    public void onSuccess(Response response, Object t) {
                                        if (t != null)
                                            Toast.makeText(QuickLoanActivity.this, "文件已保存:Download/" + fileName, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onResponse(Response response) {

                                    }

                                    @Override
                                    public void onError(Response response, int errorCode, String msg, Exception e) {
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                        } catch (ActivityNotFoundException e) {
                    // Reached only from the picker launches, when no app can handle them; the page
                    // is told that no file was chosen.
                    cancelCallback();
                }
            }
        }
    }
}
