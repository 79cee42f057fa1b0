/*
 * Shows whether the camera, storage and location permissions are granted, and sends the user to
 * the system settings to change them. check runs in onResume, so the labels are re-read each time
 * the user comes back from settings. The three row handlers all make the same settings call.
 */
package com.ks.selfhelp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.tool.PermissionTool;
import com.ks.selfhelp.tool.permissionUtil;

public class AnQuanSetActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anquan_set);

    }

    @Override
    protected void onResume() {
        super.onResume();
        check();
    }

    /**
     * 检查授权
     */
    @SuppressLint("NewApi")
    public void check() {
        /** 相机权限检测 **/
        boolean cameraGranted = PermissionTool.checkPermission(this, Manifest.permission.CAMERA);

        TextView cameraState = super.findViewById(R.id.xt1b);
        // PermissionTool reports the grant state: true shows 已开启, false shows 未开启.
        if (cameraGranted) {
            cameraState.setText("已开启");
        } else {
            cameraState.setText("未开启");
        }

        /** 读取SD卡权限检测 **/
        boolean readGranted = PermissionTool.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        /** 写入SD卡权限检测 **/
        boolean writeGranted = PermissionTool.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TextView storageState = super.findViewById(R.id.xt2b);
        // Storage counts as on only when both read and write are granted; either one alone shows
        // 未开启.
        if (readGranted && writeGranted) {
            storageState.setText("已开启");
        } else {
            storageState.setText("未开启");
        }
        /** 定位权限检测 **/

        boolean locationGranted = PermissionTool.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        TextView locationState = super.findViewById(R.id.xt3b);
        if (locationGranted) {
            locationState.setText("已开启");
        } else {
            locationState.setText("未开启");
        }


    }


    public void back(View view) {
        finish();
    }

    /**
     * 拍照权限
     */
    public void xt1(View view) {

        // Each of the three rows opens the same settings page through permissionUtil, rather than
        // requesting one permission.
        permissionUtil.GoToSetting(this);

    }

    /**
     * 读取sd卡权限
     */
    public void xt2(View view) {

        permissionUtil.GoToSetting(this);

    }

    /**
     * 定位权限
     */
    public void xt3(View view) {
        permissionUtil.GoToSetting(this);
    }

    /**
     * 拍照权限说明
     */
    public void xt1a(View view) {

    }

    /**
     * 读取sd卡权限说明
     */
    public void xt2a(View view) {
    }

    /**
     * 定位权限说明
     */
    public void xt3a(View view) {
    }

}
