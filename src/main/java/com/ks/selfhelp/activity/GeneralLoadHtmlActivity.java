/*
 * Opens an in-app WebView on one of several H5 pages, picked by the "htmlName" intent extra.
 * onCreate reads the session JSON that LoginActivity stored under "sessionData" and stops with a
 * toast if it is blank. Otherwise it builds a URL from HttpPath.httpPath5(), a page-specific path
 * and the in-memory JWT token from CacheInstance, sets the title and loads the URL. Back presses,
 * from the toolbar button or the hardware key, step through the WebView's history before leaving
 * the activity. The inner client keeps link navigation in the same WebView and cancels loads that
 * hit certificate errors.
 */
package com.ks.selfhelp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ks.selfhelp.R;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.json.LoginResult;
import com.ks.selfhelp.okhttp.EStringUtils;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.ks.selfhelp.utils.UIUtils;

/*点击H5打开的WebView*/
public class GeneralLoadHtmlActivity extends BaseActivity implements View.OnClickListener {

    public Context context;
    private RelativeLayout relativeLayout;

    private ImageView button_back;

    //使用okHttp的request
    public OkHttpHelper mHttpHelper;

    private WebView browser;
    private TextView title_text;
    private String htmlName;
    private static final String TAG = GeneralLoadHtmlActivity.class.getSimpleName();

    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_load_html);

        mHttpHelper = OkHttpHelper.getInstance(this);
        // The value is matched against the switch cases below; a value that matches no case leaves
        // the URL builder empty.
        htmlName = getIntent().getStringExtra("htmlName");
        System.out.println(htmlName);

        // This must run before the switch, because the switch writes to title_text and the last
        // step calls browser.loadUrl; both are only assigned inside initView.
        initView();


        String sessionData_Str = CacheInstance.getInstance().getStoredData(this, "sessionData");

        // A blank session means login never stored one. Returning here keeps the activity open
        // with its title bar but with no page loaded and no title set.
        if (EStringUtils.isBlank(sessionData_Str)) {
            Toast.makeText(GeneralLoadHtmlActivity.this, "登录信息异常！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The parsed session is read only by the two douyinyongjin cases, which pass its serial
        // number as agent_serial_no.
        LoginResult.DataBean.SessionDataBean sessionDataBean = JSON.parseObject(sessionData_Str, LoginResult.DataBean.SessionDataBean.class);

        // The stored display name, or the given default when none is stored, is used only as the
        // title prefix of the first case.
        String suoketong_name = UIUtils.getStringOrDefault(GeneralLoadHtmlActivity.this, "suoketong_name", "安心付");


        StringBuilder url = new StringBuilder();

        // The first four cases share the union login entry with partnerToken and a path parameter.
        // The last two open a plugin page with partner_token, agent_serial_no and an entryType of
        // 1 or 2. Example for "pengyipeng": httpPath5() +
        // "ui/shoudanbao-partner/h5/pages/login/union?partnerToken=" + token +
        // "&path=/pages/touch/index". The values are appended as they are, with no URL encoding.
        switch (htmlName) {

            //锁客通(机具)看板
            case "suoketong":
                title_text.setText(suoketong_name + "看板");

                url.append(HttpPath.httpPath5());
                url.append("ui/shoudanbao-partner/h5/pages/login/union?");
                url.append("partnerToken=");
                url.append(CacheInstance.getInstance().getJwtToken());
                url.append("&");
                url.append("path=");
                url.append("pages/suoKeTong/index");
                break;

            //碰一碰看板
            case "pengyipeng":
                title_text.setText("碰一碰看板");

                url.append(HttpPath.httpPath5());
                url.append("ui/shoudanbao-partner/h5/pages/login/union?");
                url.append("partnerToken=");
                url.append(CacheInstance.getInstance().getJwtToken());
                url.append("&");
                url.append("path=");
                url.append("/pages/touch/index");
                break;

            //银联分期
            case "yinlianfenqi":
                title_text.setText("银联分期看板");

                url.append(HttpPath.httpPath5());
                url.append("ui/shoudanbao-partner/h5/pages/login/union?");
                url.append("partnerToken=");
                url.append(CacheInstance.getInstance().getJwtToken());
                url.append("&");
                url.append("path=");
                url.append("/pages/unionpayData/index");
                break;

            //买单2.0
            case "maidan2":
                title_text.setText("买单2.0列表");

                url.append(HttpPath.httpPath5());
                url.append("ui/shoudanbao-partner/h5/pages/login/union?");
                url.append("partnerToken=");
                url.append(CacheInstance.getInstance().getJwtToken());
                url.append("&");
                url.append("path=");
                url.append("/pages/billList/index");
                break;

            //抖音佣金
            case "douyinyongjin":
                title_text.setText("抖音佣金");

                url.append(HttpPath.httpPath5());
                url.append("ui/shoudanbao/h5/plugins/douyinCommission/index?");
                url.append("partner_token=");
                url.append(CacheInstance.getInstance().getJwtToken());
                url.append("&");
                url.append("agent_serial_no=");
                url.append(sessionDataBean.getSerial_no());
                url.append("&");
                url.append("entryType=");
                url.append("1");
                break;
            //抖音佣金 提现
            case "douyinyongjin_tx":
                title_text.setText("抖音佣金提现");

                url.append(HttpPath.httpPath5());
                url.append("ui/shoudanbao/h5/plugins/douyinCommission/index?");
                url.append("partner_token=");
                url.append(CacheInstance.getInstance().getJwtToken());
                url.append("&");
                url.append("agent_serial_no=");
                url.append(sessionDataBean.getSerial_no());
                url.append("&");
                url.append("entryType=");
                url.append("2");
                break;

        }
        // If no case matched, this is the empty string.
        String url_ok = url.toString();
        // 地址中带有令牌，日志里只记页面名
        Log.i(TAG, "加载嵌套H5地址：" + htmlName);
        browser.loadUrl(url_ok);
    }

    /**
     * Looks up the views and configures the WebView once. onCreate depends on browser and
     * title_text being non-null after this call.
     */
    private void initView() {

        relativeLayout = findViewById(R.id.relativeLayout);

        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        title_text = findViewById(R.id.title_text);

        browser = findViewById(R.id.webView);

        //WebView加载web资源
        browser.getSettings().getUserAgentString();

        // Pages receive this fixed agent string instead of the WebView's default, so any
        // server-side check on the user agent sees this value.
        browser.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Chrome/39.0.2171.95 Mobile Safari/537.36  MicroMessenger/6.5.2.501 NetType/WIFI WindowsWechat");

        // Together with setLoadWithOverviewMode below, this lets a page that declares a wide
        // viewport be zoomed out to fit the screen width.
        browser.getSettings().setUseWideViewPort(true);

        //支持缩放，默认为true。是下面那个的前提。
        browser.getSettings().setSupportZoom(true);

        //设置内置的缩放控件。若为false，则该WebView不可缩放
        browser.getSettings().setBuiltInZoomControls(true);

        //缓存模式如下：
        //LOAD_DEFAULT: 根据cache-control决定是否从网络上取数据。 LOAD_NO_CACHE:
        //不使用缓存，只从网络获取数据. LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存，只从网络获取数据
        // H5 pages that keep state in localStorage need DOM storage; without it their scripts lose
        // that storage.
        browser.getSettings().setDomStorageEnabled(true);   //是否开启 DOM storage API 功能，默认false
        browser.getSettings().setDatabaseEnabled(true);   //是否开启 database storage API功能
        browser.getSettings().setAppCacheEnabled(true);

        //设置布局方式
        browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 允许JS自动打开窗口
        browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //是否加载图片
        browser.getSettings().setLoadsImagesAutomatically(true);

        //是否使用自适应
        browser.getSettings().setLoadWithOverviewMode(true);

        //是否支持脚本
        browser.getSettings().setJavaScriptEnabled(true);
        // Focus lets key input reach the page, for example typing into form fields, without a tap
        // first.
        browser.requestFocus();
        // Without a client, link clicks would be offered to other apps. This client loads them in
        // place instead.
        browser.setWebViewClient(new WebviewClient());
    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so only its id is handled.
        int id = v.getId();

        switch (id) {
            case R.id.button_back:
                onBackPressed();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Toolbar back first walks back through the page history. The activity closes only when
        // the WebView has no earlier entry.
        if (browser.canGoBack()) {
            browser.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity does not also close while the
        // WebView can still go back. Other keys, or back with no history, fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && browser.canGoBack()) {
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
        //重写WebView视图的跳转  使用自己的webView
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true tells the WebView the app has handled the
            // navigation, so every followed link stays in this view.
            view.loadUrl(url);
            return true;
        }

        //证书有误时不继续加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // cancel() drops the pending load, so a page whose certificate fails validation never
            // renders.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

}
