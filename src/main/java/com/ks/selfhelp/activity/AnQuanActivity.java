/*
 * Security and privacy menu in which each click handler opens another screen. One handler opens
 * the security settings screen; the rest open QuickLoanActivity with a page address and a title.
 * Only the full privacy policy computes its address, from the application's package name through
 * PrivacyPolicy; the others pass a fixed address.
 */
package com.ks.selfhelp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ks.selfhelp.R;
import com.ks.selfhelp.utils.PrivacyPolicy;

public class AnQuanActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anquan);

    }

    /**
     * Takes the clicked View, the signature Android needs for methods named in a layout's onClick
     * attribute; the aq methods below have the same signature.
     */
    public void back(View view) {
        finish();
    }

    /**
     * 安全设置
     */
    public void aq1(View view) {

        Intent intent = new Intent();
        intent.setClass(AnQuanActivity.this, AnQuanSetActivity.class);
        startActivity(intent);
    }


    /**
     * 收单宝隐私政策
     */
    public void aq2(View view) {
        // The package name is passed to PrivacyPolicy, which returns the policy address used for
        // the url extra.
        String packageName = getApplication().getPackageName();
        Intent intent = new Intent();
        intent.setClass(AnQuanActivity.this, QuickLoanActivity.class);
        intent.putExtra("Source", "url");
        // Only this page sets btn to true; the other pages leave that extra unset.
        intent.putExtra("btn", true);
        intent.putExtra("url", PrivacyPolicy.getPolicyUrl(packageName));
        intent.putExtra("title", "隐私政策");
        startActivity(intent);
    }

    /**
     * 收单宝隐私政策摘要
     */
    public void aq3(View view) {

        Intent intent = new Intent();
        intent.setClass(AnQuanActivity.this, QuickLoanActivity.class);
        intent.putExtra("Source", "url");
        intent.putExtra("url", "https://www.policy-site.example/policy/收单宝隐私政策摘要.html");
        intent.putExtra("title", "隐私政策摘要");
        startActivity(intent);
    }

    /**
     * 收单宝第三方SDK目录
     */
    public void aq4(View view) {
        Intent intent = new Intent();
        intent.setClass(AnQuanActivity.this, QuickLoanActivity.class);
        intent.putExtra("Source", "url");
        intent.putExtra("url", "https://www.policy-site.example/policy/收单宝接入第三方SDK目录.html");
        intent.putExtra("title", "第三方SDK列表");
        startActivity(intent);
    }

    /**
     * 用户协议
     */
    public void aq5(View view) {

        Intent intent = new Intent();
        intent.setClass(AnQuanActivity.this, QuickLoanActivity.class);
        intent.putExtra("Source", "url");
        intent.putExtra("url", "https://www.policy-site.example/policy/用户协议.html");
        intent.putExtra("title", "收单宝用户协议");
        startActivity(intent);
    }

    /**
     * 应用权限说明
     */
    public void aq6(View view) {
        Intent intent = new Intent();
        intent.setClass(AnQuanActivity.this, QuickLoanActivity.class);
        intent.putExtra("Source", "url");
        intent.putExtra("url", "https://www.policy-site.example/policy/收单宝服务商版应用权限说明.html");
        intent.putExtra("title", "应用权限说明");
        startActivity(intent);
    }

    /**
     * 个人信息收集清单
     */
    public void aq7(View view) {
        Intent intent = new Intent();
        intent.setClass(AnQuanActivity.this, QuickLoanActivity.class);
        intent.putExtra("Source", "url");
        intent.putExtra("url", "https://www.policy-site.example/policy/个人信息清单明细.html");
        intent.putExtra("title", "个人信息收集清单");
        startActivity(intent);
    }

}
