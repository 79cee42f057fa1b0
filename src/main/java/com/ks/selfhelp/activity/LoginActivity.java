/*
 * Login screen for a partner number, account and password, with fields pre-filled from values
 * stored through CacheInstance. Login is blocked until privacy consent is given, either by the
 * agree button in the agreement dialog or by the ys checkbox. A successful post fills
 * CacheInstance with the token, session and menu, persists the session JSON and token, then starts
 * SettlementActivity and finishes this activity. A separate SharedPreferences file keeps, per
 * account text, a remember-password flag under "<account>ISCHECKED" and the password under
 * "<account>".
 */
package com.ks.selfhelp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ks.selfhelp.R;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.json.LoginResult;
import com.ks.selfhelp.okhttp.FBSimpleCallBack;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.ks.selfhelp.utils.PrivacyPolicy;
import com.ks.selfhelp.utils.Util;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    private EditText text_cooperation;//输入合作方号
    private EditText text_account;//输入帐号
    private EditText text_password;//输入密码
    private CheckBox remember_passwords;//记住密码

    private Button loginBtn;//登录按钮

    //让用户是否记住密码
    private Boolean isRememberPasswords=false;

    private SharedPreferences rememberPasswordsPrefs;
    private SharedPreferences.Editor editor;
    private OkHttpHelper mHttpHelper;

    /**
     * true代表已同意
     * false代表未同意(默认)
     *
     * */
    private boolean isPubUpPrivacyAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_login);

        mHttpHelper = OkHttpHelper.getInstance(this);
        rememberPasswordsPrefs = getSharedPreferences("IsRememberPasswords", MODE_PRIVATE);
        // One editor is shared by the checkbox listener and the login callback. Each write calls
        // commit, which writes synchronously.
        editor=rememberPasswordsPrefs.edit();
        initView();
    }

    private void initView() {
        text_cooperation=findViewById(R.id.text_cooperation);
        // Returning false lets the EditText handle the touch normally; the listener changes no
        // behaviour.
        text_cooperation.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Pre-filled from the "serialNo" value written by savaCurrentUser on the last successful
        // login.
        text_cooperation.setText(CacheInstance.getInstance().getStoredData(this,"serialNo"));

        text_account=findViewById(R.id.text_account);
        text_account.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        text_account.setText(CacheInstance.getInstance().getStoredData(this,"userName"));

        text_password=findViewById(R.id.text_password);
        text_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // This value is always replaced in initRememberPasswordsView, either by the remembered
        // password or by an empty string.
        text_password.setText(CacheInstance.getInstance().getStoredData(this,"passWord"));
        loginBtn = findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkdata()) {
                    getLogin();
                }
            }
        });

        // Must run after text_account and text_password are set. It uses the account text as its
        // preference key and overwrites the password field. Example: account "abc" reads the flag
        // "abcISCHECKED" and the password "abc".
        initRememberPasswordsView();

        ((TextView)findViewById(R.id.ver)).setText("当前版本号:"+ Util.getVerName(this));

        String  privacyAgreed = CacheInstance.getInstance().getStoredData(this,"isPubUpPrivacyAgreement");

        // A missing value (null on first run) or anything other than "true" shows the privacy
        // dialog.
        if(privacyAgreed==null||!privacyAgreed.equals("true")){

            popPrivacyAgreement(1);
        }




        CheckBox ys = super.findViewById(R.id.ys);

        // The constant-first equals also handles a null stored value, leaving consent unticked.
        if ("true".equals(privacyAgreed)) {
            ys.setChecked(true);
            isPubUpPrivacyAgreement = true;
        } else {
            ys.setChecked(false);
            isPubUpPrivacyAgreement = false;
        }



        // Registered after the initial setChecked, so the initial state is set directly above.
        // Later ticks, including the one from the dialog's agree button, update the flag that
        // getLogin checks.
        ys.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                isPubUpPrivacyAgreement = isChecked;

            }

        });


    }


    /**
     * 复选框的点击事件
     */
    private void initRememberPasswordsView() {
        remember_passwords = findViewById(R.id.remember_passwords);//记住密码 复选框
        // The key is taken from the account text at this moment. Editing the account field later
        // does not reload the flag or the password.
        isRememberPasswords = rememberPasswordsPrefs.getBoolean(text_account.getText().toString()+"ISCHECKED", false);

        remember_passwords.setChecked(isRememberPasswords);
        remember_passwords.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isRememberPasswords = isChecked;
                // The flag is stored under whatever account text is present when the box is
                // toggled, not necessarily the account that was pre-filled.
                editor.putBoolean(text_account.getText().toString()+"ISCHECKED", isChecked);
                editor.commit();
            }
        });
        if (isRememberPasswords) {
            text_password.setText(rememberPasswordsPrefs.getString(text_account.getText().toString(), ""));
        } else {
            text_password.setText("");
        }
    }



    /**
     * Shows a non-cancelable dialog holding a WebView. A type of 2 loads the fixed user agreement
     * page; any other value loads the URL that PrivacyPolicy returns for this app's package name.
     */
    private void popPrivacyAgreement(int type){

        View  privacy_policies = LayoutInflater.from(this).inflate(R.layout.activity_login_pop_privacy,null);

        WebView  webView =  privacy_policies.findViewById(R.id.webview_html);
        webView.getSettings().setAllowFileAccess(true);
        //设置可以访问文件
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        //设置支持js
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        // Keeps link clicks inside the dialog's WebView instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //截取网页
                view.loadUrl(url);
                return true;
            }
        });

        String packageName =  getApplication().getPackageName();

        webView.loadUrl(type == 2 ? "https://www.policy-site.example/policy/用户协议.html" : PrivacyPolicy.getPolicyUrl(packageName));

        final  AlertDialog dialog = new AlertDialog.Builder(this).setView(privacy_policies).create();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        privacy_policies.findViewById(R.id.i_know_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists consent first. It then ticks the ys checkbox, whose listener sets
                // isPubUpPrivacyAgreement to true.
                CacheInstance.getInstance().setStoredData(LoginActivity.this,"isPubUpPrivacyAgreement","true");
                ((CheckBox) findViewById(R.id.ys)).setChecked(true);

                    if(dialog.isShowing()){
                        if(dialog != null)
                            dialog.dismiss();
                    }

            }
        });

        // Refusing only closes the dialog. The stored flag stays unset, so the dialog shows again
        // on the next creation of this activity, and login stays blocked unless the checkbox is
        // ticked by hand.
        privacy_policies.findViewById(R.id.i_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.isShowing()){
                    if(dialog != null)
                        dialog.dismiss();
                }


            }

        });
        // With cancel disabled, the back key and outside touches cannot close the dialog; only the
        // two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.show();

    }


    /**
     * 隐私协议
     *
     * */
    public void ysxy(View view){

        // The public (View) signature is the form required for a handler named by android:onClick
        // in a layout.
        popPrivacyAgreement(1);

    }

    /**
     * 用户协议
     *
     * */
    public void yhxy(View view){

        popPrivacyAgreement(2);

    }


    /**
     * 登录 请求
     */
    private void getLogin() {
        // This is the consent gate; no request is sent while the checkbox flag is false.
        if(!isPubUpPrivacyAgreement) {

            Toast.makeText(this, "请先同意用户协议和隐私协议", Toast.LENGTH_LONG).show();

            return;
        }


        // Captured before the asynchronous post, so the success callback stores the password as it
        // was when the request was sent.
        String password = text_password.getText().toString().trim();
        String loginUrl  =   HttpPath.httpPath()+ "indexapi.php/ApiAgent/login/login?";

        Map<String, String> map  =  new HashMap<String,String>();
        map.put("serialNo",text_cooperation.getText().toString().trim());
        map.put("userName",text_account.getText().toString().trim());
        map.put("passWord",password);
        mHttpHelper.post(loginUrl, map, new FBSimpleCallBack<LoginResult>(this) {
            @Override
            public void onRequestBefore(Request request) {}

            @Override
            public void onSuccess(Response response, LoginResult loginResult) {

                    // Success requires both a parsed result and its success flag. Any other
                    // response goes to the failure toast with the server message when there is
                    // one.
                    if (loginResult != null && loginResult.isSuccess()) {

                        Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();


                        // The token is kept both in memory and in storage. GeneralLoadHtmlActivity
                        // reads the in-memory copy when it builds its URLs.
                        CacheInstance.getInstance().setJwtToken(loginResult.getData().getJwtToken());


                        CacheInstance.getInstance().setStoredData(LoginActivity.this,"jwtToken", loginResult.getData().getJwtToken());


                        CacheInstance.getInstance().setName(loginResult.getData().getSessionData().getUsername());
                        CacheInstance.getInstance().setMerchant_num(loginResult.getData().getSessionData().getSerial_no());
                        CacheInstance.getInstance().setSessionDataBean(loginResult.getData().getSessionData());

                        // Serialized to JSON under "sessionData"; GeneralLoadHtmlActivity parses
                        // this back and refuses to load pages when it is blank.
                        CacheInstance.getInstance().setStoredData(LoginActivity.this,"sessionData",JSON.toJSONString(loginResult.getData().getSessionData()));

                        CacheInstance.getInstance().setPassword(password);
                        if (isRememberPasswords) {
                            // Saves the untrimmed password under the untrimmed account text. These
                            // are the keys that initRememberPasswordsView reads on the next
                            // launch.
                            editor.putString(text_account.getText().toString(), text_password.getText().toString());
                            editor.commit();
                        }

                        CacheInstance.getInstance().setMenu(loginResult.getData().getRoleMenu().getMenu());


                        // Writes the trimmed field values that pre-fill the form next time.
                        savaCurrentUser();

                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, SettlementActivity.class);
                        intent.putExtra("MCHIDS", loginResult.getData().getSessionData().getSerial_no());
                        intent.putExtra("name", loginResult.getData().getSessionData().getCompany_name());
                        startActivity(intent);

                        // Finishing removes the login screen from the back stack, so back from the
                        // settlement screen does not return here.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "登录失败！"+(loginResult == null ? "" : loginResult.getMsg()), Toast.LENGTH_SHORT).show();
                    }

            }

            @Override
            public void onError(Response response, int errorCode, String msg,Exception e) {

                // Concatenating a null would show the text "null" in the toast; an empty string
                // shows just the prefix.
                if(msg== null)
                {
                    msg = "";
                }


                Toast.makeText(LoginActivity.this, "登录失败！"+msg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFail(Request request, IOException e) {
                Toast.makeText(LoginActivity.this, "登录失败！网络失败", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * 记录用户信息
     */
    private void savaCurrentUser() {
        String password = text_password.getText().toString().trim();

        // Anonymous HashMap subclass filled in an instance initializer. The password is stored
        // only when remember is ticked; otherwise it is stored as an empty string.
        Map<String, String> result = new HashMap<String,String>(){
            {
                put("serialNo",text_cooperation.getText().toString().trim());
                put("userName",text_account.getText().toString().trim());
                put("passWord",isRememberPasswords ? password : "");
            }
        };
        CacheInstance.getInstance().setStoredData(this,result);
    }

    /**
     * 判断用户名和密码是否为空
     *
     * @return true or false
     */
    private boolean checkdata() {
        String cooperation = text_cooperation.getText().toString().trim();
        String account = text_account.getText().toString().trim();
        String password = text_password.getText().toString().trim();

        // Trimming first means whitespace-only input counts as empty. For example, "  " trims to
        // length 0, shows the toast and returns false.
        if (cooperation == null || account == null || password == null || cooperation.length() <= 0 || account.length() <= 0 || password.length() <= 0) {
            Toast.makeText(LoginActivity.this, "请输入正确的账号用户名和密码！", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
