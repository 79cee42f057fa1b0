package com.ks.selfhelp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ks.selfhelp.R;

/**
 * 设置: the entries to change the password and to the security and privacy menu. The public
 * methods taking a View are the layout's click handlers.
 */
public class SetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
    }

    public void back(View view) {
        finish();
    }

    /**
     * 修改密码
     */
    public void pas(View view) {
        startActivity(new Intent(this, PasActivity.class));
    }

    /**
     * 安全与隐私
     */
    public void anquan(View view) {
        startActivity(new Intent(this, AnQuanActivity.class));
    }
}
