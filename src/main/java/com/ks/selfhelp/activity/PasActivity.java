/*
 * Lets the user change their password: determine checks the three input fields, posts the old and
 * new passwords to the modifyPassword endpoint and, when the server reports success, opens
 * LoginActivity and closes this screen. Every failure ends in a toast and leaves the screen open
 * for another try.
 */
package com.ks.selfhelp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ks.selfhelp.R;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.json.PasResult;
import com.ks.selfhelp.okhttp.FBSimpleCallBack;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class PasActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

    }

    /**
     * Takes a View so it can serve as a click handler; it only closes the screen.
     */
    public void back(View v){
        finish();
    }

    /**
     * Checks run in order and stop at the first problem with a toast, so no request is sent until
     * all three fields are filled and the two new entries match; "abc" and "abd" stop with the
     * mismatch message.
     */
    public void determine (View v){
        String oldPassword = ((EditText)super.findViewById(R.id.edit_original_cipher)).getText().toString();
        // getText().toString() gives "" for an empty field, so the length test is the check that
        // fires.
        if(oldPassword==null||oldPassword.length()==0){
            Toast.makeText(this,"请输入原密码",Toast.LENGTH_LONG).show();
            return;
        }
        String newPassword = ((EditText)super.findViewById(R.id.edit_new_password)).getText().toString();
        if(newPassword==null||newPassword.length()==0){
            Toast.makeText(this,"请输入新密码",Toast.LENGTH_LONG).show();
            return;
        }
        String repeatPassword = ((EditText)super.findViewById(R.id.edit_confirm_password)).getText().toString();
        if(repeatPassword==null||repeatPassword.length()==0){
            Toast.makeText(this,"请重复输入新密码",Toast.LENGTH_LONG).show();
            return;
        }
        if(!newPassword.equals(repeatPassword)){
            Toast.makeText(this,"两次输入密码不一样",Toast.LENGTH_LONG).show();
            return;
        }
        // the passwords travel in the POST body, not in the URL
        String httpPath = HttpPath.httpPath()+"indexapi.php/ApiAgent/login/modifyPassword";
        // The repeated password is sent as newRePwd even though it was already compared locally.
        Map<String, String> map = new HashMap<String, String>();
        map.put("oldPwd", oldPassword);
        map.put("newPwd", newPassword);
        map.put("newRePwd", repeatPassword);
        OkHttpHelper.getInstance(this).post(httpPath, map, new FBSimpleCallBack<PasResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                Toast.makeText(PasActivity.this,"网络错误",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Response response, PasResult pasResult) {
                // success is compared as the string "true", not as a boolean.
                if(pasResult != null && pasResult.getSuccess().equals("true")){
                    Toast.makeText(PasActivity.this,"修改密码成功",Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setClass(PasActivity.this,LoginActivity.class);
                    // After a successful change the user is sent to LoginActivity, and finish
                    // takes this screen off the back stack.
                    startActivity(intent);
                    finish();
                }else {
                    // A null result shows the network error text; otherwise the server's msg is
                    // shown.
                    Toast.makeText(PasActivity.this,pasResult == null ? "网络错误" : pasResult.msg,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // HTTP errors and transport failures in onFail show the same network error toast.
                Toast.makeText(PasActivity.this,"网络错误",Toast.LENGTH_LONG).show();
            }
        });
    }
}
