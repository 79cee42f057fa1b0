/*
 * Edits one store, identified by the merchant number passed in the Intent. initView starts four
 * requests back to back and they answer in any order: the store's details, the industry list, the
 * per-payment-type channel lists (which then start the query for the current channel choices), and
 * the binding state. The user can change name, phone, status, industry, logo and channels. Saving
 * posts the store edit and, in the same tap, sends the channel choices. Logo pictures from the
 * camera or gallery are compressed into the cache directory and uploaded with retries, and the
 * reference the upload returns becomes the logo sent on save. The screen also fetches and shows
 * payment QR codes, can save the shown code as a picture, and opens follow-up screens, with each
 * permission prompt resumed through the tag field.
 */
package com.ks.selfhelp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ks.selfhelp.R;
import com.ks.selfhelp.adapter.AdapterChannel;
import com.ks.selfhelp.adapter.AdapterIndustry;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.json.Channel;
import com.ks.selfhelp.json.ChannelInfoResult;
import com.ks.selfhelp.json.ChannelInfoResult.ChannelInfo;
import com.ks.selfhelp.json.ChannelResult;
import com.ks.selfhelp.json.DYData;
import com.ks.selfhelp.json.MerchantInfo;
import com.ks.selfhelp.json.PasResult;
import com.ks.selfhelp.json.ResultData;
import com.ks.selfhelp.json.ResultData.IndustryData;
import com.ks.selfhelp.json.UploadImage;
import com.ks.selfhelp.myView.HintDialog;
import com.ks.selfhelp.okhttp.EStringUtils;
import com.ks.selfhelp.okhttp.FBSimpleCallBack;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.ks.selfhelp.okhttp.OnProgressListener;
import com.ks.selfhelp.tool.DownloadPhotoUtil;
import com.ks.selfhelp.tool.ImageUtils;
import com.ks.selfhelp.tool.PermissionTool;
import com.ks.selfhelp.tool.SysUtils;
import com.ks.selfhelp.tool.Utils;
import com.ks.selfhelp.tool.WKCameraUtil;
import com.ks.selfhelp.utils.ClickIntervalUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * add() reads name, phone and status from the views. It reads industry, logo, token and channel
 * ids from fields that the network callbacks and spinner listeners fill. A save made before those
 * answers arrive sends whatever the fields hold at that moment.
 */
public class EditMerchantActivity extends BaseActivity {

    private static final String TAG = "EditMerchantActivity";

    // 关键参数
    private String merchant_num; // 商户号
    /**
     * Sent as the business-id header in getMerchantInfo, stored in CacheInstance in onCreate, and
     * passed on to the binding screen.
     */
    private String business_id;  // 业务 ID
    /**
     * Used together with agentSerialNo only in the login URL that otherSetEvent builds.
     */
    private String businessSerialNo;    // 业务流水号
    private String agentSerialNo;    // 代理商流水号
    /**
     * Taken from the store details answer and sent with the edit; it stays null until that answer
     * arrives.
     */
    private String token;

    private ImageView logo;
    /**
     * Logo reference sent as merchantLogo. It is first set from the store's details and replaced
     * by each successful upload, and add() refuses to save while it is null or empty.
     */
    private String img;

    /**
     * Industry list shared by reference with adapterIndustry. getInfo clears and refills this same
     * object and then notifies the adapter, and the spinner listener indexes it by position, so
     * the list must keep its identity.
     */
    private ArrayList<IndustryData> mlist = new ArrayList<>();
    /**
     * Created with the Activity on the main thread, so runnables posted to it run on the UI
     * thread. upimg uses it to show a toast from its worker thread, and add() uses it to close the
     * screen after a delay.
     */
    private Handler handler = new Handler();
    /**
     * 0 means no industry is known yet; getInfo relies on that to choose between the store's
     * industry and the first list entry.
     */
    private int hangye; // 用户选择的行业(数值ID)

    private AdapterIndustry adapterIndustry;

    /**
     * Upload progress bar: upimg resets it to 0, moves it up to at most 94 while sending, and sets
     * 100 once the upload succeeds.
     */
    private ProgressBar pro;

    /**
     * Channel lists keyed by payment type code: "1" feeds the wxsp spinner, "2" zfbsp, "5" yzfsp,
     * "6" ysfsp, "7" ylsp and "12" szsp. Each list starts with the default entry added in
     * onCreate, and getChannelInfo appends the server's entries after it.
     */
    private HashMap<String, ArrayList<Channel>> ch = new HashMap<>();
    private AdapterChannel adapterwx;
    private AdapterChannel adapterzfb;
    private AdapterChannel adapteryzf;
    private AdapterChannel adapterysf;
    private AdapterChannel adapteryl;
    private AdapterChannel adapterecny;
    /**
     * Selected channel id for each type. Each is read from getChannel's answer and then kept in
     * step by that type's spinner listener. setChannel sends only the non-null ones, so a type
     * whose selection was never loaded is left out of the request.
     */
    private String wx;
    private String zfb;
    private String ysf;
    private String yzf;
    private String yl;
    private String ecny;

    private OkHttpHelper mHttpHelper;

    /**
     * Set to false when the binding query reports a bound store, and back to true when it reports
     * anything else.
     */
    boolean first = true;
    /**
     * State, account id and point id of the binding, copied from a SUCCESS answer in getdyInfo;
     * the defaults stay when no binding is reported.
     */
    String dystate = "0";
    String dyAccountId = "";
    String dyPoiId = "";

    private LinearLayout qrcode; // 二维码布局
    private LinearLayout remote_qrcode;//远程收款码
    /**
     * Frame of the most recently built QR dialog. SavePicture draws this view, so the saved
     * picture is whatever code was shown last.
     */
    private FrameLayout payment_code_bg;//背景

    private static final int REQUEST_FILE_CAMERA_CODE = 102;
    /**
     * Gallery helper, created anew for each pick. onActivityResult reads its photoUri and falls
     * back to the returned Intent's data when photoUri is null.
     */
    WKCameraUtil wk;

    /**
     * 网络等待提示框
     */
    HintDialog hintDialog = null;

    /**
     * 下面两个变量记录发送延时提醒的起止时间戳，单位为毫秒
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;

    /**
     * 结束时间戳减去起始时间戳，得到的毫秒转换成秒的整数部分
     */
    private long delayedTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is the add-store layout; the title text and the channel section are adjusted
        // in initView for editing.
        setContentView(R.layout.activity_add_merchant);
        // 从传递过来的口令获取商户号
        merchant_num = getIntent().getStringExtra("MERCHANT_NUM");
        // getStringExtra returns null for an absent extra. The QR requests return early on a null
        // or empty merchant_num; the other requests put the value into URLs and bodies as it is.
        business_id = getIntent().getStringExtra("BUSINESS_ID");
        businessSerialNo = getIntent().getStringExtra("BUSINESS_SERIAL_NO");
        agentSerialNo = getIntent().getStringExtra("AGENT_SERIAL_NO");
        // Stored in the shared CacheInstance before initView starts any request.
        CacheInstance.getInstance().setBusiness_id(business_id);

        // 初始化连接请求
        mHttpHelper = OkHttpHelper.getInstance(this);


        // Each payment type list starts with this "官方" entry whose id is "0", so every channel
        // spinner has at least one row even when getChannelInfo returns nothing. The same Channel
        // object sits in all six lists, so a change to it would show in every spinner.
        Channel c = new Channel();
        c.id = "0";
        c.name = "官方";
        ArrayList<Channel> wxch1 = new ArrayList<Channel>();
        wxch1.add(c);
        ch.put("1", wxch1);
        ArrayList<Channel> zfby = new ArrayList<Channel>();
        zfby.add(c);
        ch.put("2", zfby);
        ArrayList<Channel> yzfc = new ArrayList<Channel>();
        yzfc.add(c);
        ch.put("5", yzfc);
        ArrayList<Channel> ysfc = new ArrayList<Channel>();
        ysfc.add(c);
        ch.put("6", ysfc);
        ArrayList<Channel> ylc = new ArrayList<Channel>();
        ylc.add(c);
        ch.put("7", ylc);
        ArrayList<Channel> ecc = new ArrayList<Channel>();
        ecc.add(c);
        ch.put("12", ecc);

        // initView runs after the seeding because getChannelInfo, started from it, appends to
        // these lists by key.
        initView();
    }

    private void initView() {

        // Back finishes without calling setResult, so the caller never gets the 1002 result that a
        // successful save returns.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pro = findViewById(R.id.pro);

        TextView tv = super.findViewById(R.id.title_text);
        tv.setText("编辑门店");


        Spinner sp = super.findViewById(R.id.hangye);

        // The adapter is built over mlist while it is still empty; rows appear once getInfo
        // refills the list and notifies the adapter.
        adapterIndustry = new AdapterIndustry(this, mlist);

        sp.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Maps a spinner position to an industry id through mlist. For example, position 2
                // gives the id of the third industry in the list the adapter currently shows.
                hangye = mlist.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sp.setAdapter(adapterIndustry);

        qrcode =  findViewById(R.id.qrcode);
        qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request starts only when ClickIntervalUtils.isFastClick() returns true;
                // otherwise the tap is ignored.
                if (ClickIntervalUtils.isFastClick()) {
                    getRequestMerchantQrCodeInfo();
                }
            }
        });
        //远程收款码
        remote_qrcode =  findViewById(R.id.remote_qrcode);
        remote_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickIntervalUtils.isFastClick()) {
                    // Opens the bottom sheet built by setupBottomSheet, where the user picks one
                    // of the two remote code types.
                    selectRemoteType();
                }
            }
        });

        // 上传 logo
        logo = super.findViewById(R.id.logo);
        logo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectPictrueDialog();
            }
        });

        // 保存编辑的门店
        super.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validates the form and then posts both the store edit and the channel choices.
                add();
            }
        });
        // Makes the channel spinners section visible, which the shared layout otherwise leaves to
        // its own default.
        super.findViewById(R.id.llch).setVisibility(View.VISIBLE);
        // 抖音门店绑定
        super.findViewById(R.id.dy).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes merchant_num and business_id under lower-case keys, unlike the upper-case
                // keys this screen reads from its own Intent.
                Intent it = new Intent();
                it.setClass(EditMerchantActivity.this, DyActivity.class);
                it.putExtra("merchant_num", merchant_num);
                it.putExtra("business_id", business_id);
                startActivity(it);
            }
        });
        // 查询门店信息
        getInfo();
        // getInfo and getMerchantInfo both route the industry through setHangye, so whichever
        // answers first, the spinner ends on the store's industry. getChannelInfo starts
        // getChannel itself once the channel lists are filled.
        getMerchantInfo();
        getChannelInfo();
        getdyInfo();

        // Builds the bottom sheet up front, because selectRemoteType shows it only when it is not
        // null.
        setupBottomSheet();
    }

    /**
     * Creates the wait dialog on first use and reuses it afterwards, so this never returns null.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null)
            hintDialog = new HintDialog(this);
        return hintDialog;
    }

    /**
     * 启动发送请求前的等待提示
     */
    private void StartHintDialog() {
        // While sendDelayedBegin is nonzero, the dialog is treated as already running and is not
        // shown again. With 0, the dialog opens with the title 正在编辑门店.
        if (sendDelayedBegin != 0) {
        } else {
            getHintDialog().setTitle("正在编辑门店").show();
        }
    }

    /**
     * 结束发送请求后的等待提示
     */
    private void ShutHintDialog() {
        //已接收到返回的信息，终止延时提醒
        if (sendDelayedBegin != 0) {
            // Whole seconds elapsed, using integer division. For example, a begin of 10,000 ms and
            // an end of 12,999 ms give 2,999 / 1000 = 2. Both stamps then go back to 0, so the
            // next StartHintDialog shows the dialog again.
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        // Because getHintDialog creates the dialog when needed, dismiss is called every time, even
        // when no dialog was shown.
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }
    // ======================================================== 生命周期

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps the wait dialog from staying up while the screen is in the
        // background. Callbacks that reach ShutHintDialog later simply dismiss again.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // =========================================================整合拍照和读取相册
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception in either branch, including a missing result Intent, is caught and
        // printed, so a failed pick leaves the current logo and img unchanged.
        try {
            // Code 100 is the camera request from takeCameraPhoto and onRequestPermissionsResult.
            // The camera is started without an output file, so ACTION_IMAGE_CAPTURE returns only
            // the small bitmap in the "data" extra.
            if (requestCode == 100) {
                Bundle extras = data.getExtras();
                if (extras == null) {
                    return;
                }
                Bitmap bitmap = (Bitmap) extras.get("data");
                if (bitmap == null) {
                    return;
                } else {
                    // The cache file is named by the current time in milliseconds, for example
                    // 123456.jpg. upimg renames the upload by content hash, so this name only
                    // needs to be unique locally.
                    File fd = new File(getCacheDir(), System.currentTimeMillis()
                            + ".jpg");

                    FileOutputStream fos = new FileOutputStream(fd);

                    // JPEG quality 10 out of 100 keeps the file small, which helps it pass upimg's
                    // 5 MB limit.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fos);
                    fos.close();

                    // times 3 allows three retries after the first attempt, so up to four uploads
                    // in all.
                    upimg(fd.getAbsolutePath(), 3);
                    if (bitmap != null) {

                        // The preview changes at once, before the upload finishes; img changes
                        // only when an upload succeeds.
                        logo.setImageBitmap(bitmap);
                    }
                }
            } else {
                // Every other code except 10000 is handled as a gallery pick through wk. A result
                // with code 10000 is ignored here.
                if (requestCode != 10000) {
                    // Prefers the helper's photoUri and otherwise uses the Uri carried in the
                    // returned Intent.
                    Bitmap bitmap = wk.getBitmap(wk.photoUri == null ? data
                            .getData() : wk.photoUri, this);
                    if (bitmap == null) {
                        return;
                    }

                    File fd = new File(getCacheDir(), System.currentTimeMillis()
                            + ".jpg");

                    FileOutputStream fos = new FileOutputStream(fd);

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fos);
                    fos.close();

                    // Same upload and preview steps as the camera branch, with the same three
                    // retries.
                    upimg(fd.getAbsolutePath(), 3);
                    if (bitmap != null) {
                        logo.setImageBitmap(bitmap);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 二维码获取
     */
    private void getRequestMerchantQrCodeInfo(){
        // Returns with no request and no message when there is no merchant number.
        if (merchant_num == null || merchant_num.length()==0){return;}
        // The merchant number is appended to the query string as it is, without encoding.
        String url = HttpPath.httpPath2() + "?g=Wap&m=CashierPayfreeApi&a=codePay&merchant_num=" + merchant_num;
        mHttpHelper.get(url,true,this,new FBSimpleCallBack<JSONObject>(this) {

            @Override
            public void onSuccess(Response response, JSONObject obj) {
                // The result code is compared ignoring case. On success, result_data must hold img
                // and company_name.
                String code = obj.getString("result_code");
                String message = obj.getString("result_msg");
                if ("success".equalsIgnoreCase(code)) {
                    JSONObject data = obj.getJSONObject("result_data");
                    final String imgUrl = data.getString("img");
                    String company_name = data.getString("company_name");
                    // Building the dialog through runOnUiThread keeps it on the main thread,
                    // whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showQrCodeDialog(imgUrl, company_name, "码牌二维码");
                        }
                    });
                } else {
                    // 展示信息
                    Toast.makeText(EditMerchantActivity.this, "二维码获取失败！" + message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Errors are only logged, and onFail below is empty.
                Log.i("Ex", msg + "," + (e == null ? "" : e.getMessage()));
            }


            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    /**
     * Builds a new dialog on every call. The title picks the background: the two remote code
     * titles swap in their own drawables, and any other title keeps the layout's default picture.
     */
    private void showQrCodeDialog(String qrCodeUrl, String companyName, String dialogTitle) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_qr_code);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        TextView dialogTitleTextView = dialog.findViewById(R.id.dialogTile);
        dialogTitleTextView.setText(dialogTitle);
        //修改背景图片
        ImageView background = dialog.findViewById(R.id.ivBackground);
        ImageView imageView = dialog.findViewById(R.id.ivQrCode);
        TextView text = dialog.findViewById(R.id.tvCompanyName);

        if("企业微信远程二维码".equals(dialogTitle)){
             background.setImageResource(R.drawable.payment_code_bg_remote_ent);
        }
        if("远程收款码".equals(dialogTitle)){
            background.setImageResource(R.drawable.payment_code_bg_remote);
        }
        // Reassigned for each dialog, so a later save draws the frame of the latest dialog even
        // after earlier ones were closed.
        payment_code_bg = dialog.findViewById(R.id.payment_code_bg);
        // 下载二维码按钮点击事件
        Button btnDownload = dialog.findViewById(R.id.btn_download);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving goes through the storage permission check in pop before any picture is
                // written.
                pop();
            }
        });
        // 更多设置按钮点击事件
        Button otherSet = dialog.findViewById(R.id.other_set);
        otherSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logs into the partner page for this merchant and opens the payment style screen
                // on success.
                otherSetEvent();
            }
        });

        ImageButton btnClose = dialog.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
        }});
        // 加载二维码图片
       text.setText(companyName);
        // Glide loads the code image with a 30,000 ms timeout. The dialog shows straight away and
        // the image fills in when it arrives.
        Glide.with(this).load(qrCodeUrl).apply(new RequestOptions().timeout(30000)).into(imageView);
        // Not cancelable, so the back key and taps outside leave it open; only btn_close dismisses
        // it.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void otherSetEvent() {
        String url = HttpPath.httpPath5();
        String agent_serial_no = agentSerialNo;
        String business_serial_no = businessSerialNo;
        String jwtToken = CacheInstance.getInstance().getJwtToken();
        // Builds the URL from the agent and business serial numbers, interface_type=convert and
        // the cached jwt as partner_token. The values are appended as they are, without encoding.
        url = url + "business/site/partner-login-merchant?agent_serial_no=" + agent_serial_no + "&business_serial_no=" + business_serial_no + "&interface_type=convert&partner_token=" + jwtToken;
        mHttpHelper.get(url, false, this, new FBSimpleCallBack<JSONObject>(this) {

            @Override
            public void onSuccess(Response response, JSONObject obj) {
                try {
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    // code is compared ignoring case. On success the token is read from
                    // data.jwtToken, and it stays an empty string when data is missing.
                    if ("SUCCESS".equalsIgnoreCase(code)) {
                        //获取身份戳
                        String jwtToken = "";
                        JSONObject data = obj.getJSONObject("data");
                        if (data != null) {
                            jwtToken = data.getString("jwtToken");
                        }
                        // Opens PayStyleSlidingSelectActivity with MERCHANT_NUM and the new token
                        // as JWT_TOKEN; this screen stays open underneath.
                        Intent intent = new Intent();
                        intent.putExtra("MERCHANT_NUM", merchant_num);
                        intent.putExtra("JWT_TOKEN", jwtToken);
                        intent.setClass(EditMerchantActivity.this, PayStyleSlidingSelectActivity.class);
                        startActivity(intent);
                    } else {
                        // 不成功
                        Toast.makeText(EditMerchantActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    // A parse failure is printed and nothing is opened.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                Log.i("Ex", msg + "," + (e == null ? "" : e.getMessage()));
            }


            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });

    }

    // What asked for a permission: 1 the gallery, 2 the camera, 3 saving the QR picture.
    int tag;

    private void pop() {
        // Tag 3 lets a later grant in onRequestPermissionsResult resume with SavePicture.
        tag = 3;
        String key = "需要存储权限保存收款二维码";
        // The stored flag is keyed by the MD5 of the prompt text and reads "true" once the user
        // has accepted this prompt. The picture is saved straight away only when the flag is set
        // and both storage permissions are held; otherwise the explanation dialog appears.
        boolean value = "true".equals(CacheInstance.getInstance().getStoredData(EditMerchantActivity.this, SysUtils.MD5(key)));
        if (value && PermissionTool.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            SavePicture();
        else {
            // 构建一个布局加载器
            LayoutInflater layinf = LayoutInflater.from(this);
            // 将布局转成view对象
            LinearLayout lin = (LinearLayout) layinf.inflate(R.layout.dialog_reqp,
                    null);

            TextView text = lin.findViewById(R.id.t);
            text.setText(key);
            // 将里面的子view拿出来
            final Button cb = lin.findViewById(R.id.cancel); // 取消按钮
            final Button ok = lin.findViewById(R.id.ok); // 已阅读
            // Minimum width is 80% of the display width. For example, a display 1080 px wide gives
            // 864 px.
            lin.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * .8));

            // 把布局文件填充到dialog中
            final Dialog dialog = new Dialog(this);
            dialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(lin, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            // The window attributes are changed after show(), so the 80% width is applied to the
            // window that is already displayed.
            dialog.show();
            // 对话框宽度设为屏幕宽度的 80%
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * .8);
            lp.height = lp.height;
            dialog.getWindow().setAttributes(lp);

            // 给ok按钮添加事件
            ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 对话框消失
                    dialog.dismiss();
                    // Acceptance is recorded before asking, so the next time the explanation is
                    // skipped if the permissions are then held.
                    CacheInstance.getInstance().setStoredData(EditMerchantActivity.this, SysUtils.MD5(key), "true");
                    // The permission result returns through onRequestPermissionsResult, which uses
                    // tag 3 to call SavePicture.
                    if (!PermissionTool.checkPermission(EditMerchantActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        PermissionTool.requestPermission(EditMerchantActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    else
                        SavePicture();
                }
            });

            // 取消按钮点击事件
            cb.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 把退出隐藏掉
                    dialog.dismiss();
                }
            });
        }
    }


    /*
    保存二维码图片
     */
    private void SavePicture() {
        // Draws the code's frame into a bitmap and scales it to 950 by 1235 pixels with
        // ThumbnailUtils.extractThumbnail, which crops to that aspect, before DownloadPhotoUtil
        // stores it. A QR dialog must have been built first so that payment_code_bg points at a
        // view.
        DownloadPhotoUtil.saveImage(this,ThumbnailUtils.extractThumbnail(ImageUtils.getViewBitmap(payment_code_bg),950,1235));
        // Shows the short result notice after the save call returns.
        ImageDialog();
    }

    /*
    图片保存结果提示
     */
    private void ImageDialog() {
        // 构建一个布局加载器
        LayoutInflater layinf = LayoutInflater.from(this);
        // 将布局转成view对象
        LinearLayout lin = (LinearLayout) layinf.inflate(
                R.layout.dialog_wechat_membership_card_successful, null);
        // The message follows the current permission check, not what saveImage reported.
        TextView state = lin.findViewById(R.id.state);
        if(!PermissionTool.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            state.setText("未取得存储权限，不能保存");
        else
            state.setText("图片已保存，可用于打印张贴！");
        // 15 is in scaled pixels, the TextView default unit.
        state.setTextSize(15);
        lin.setMinimumWidth((int) (getWindowManager().getDefaultDisplay()
                .getWidth() * .8));

        // 把布局文件填充到dialog中
        final Dialog dialog = new Dialog(EditMerchantActivity.this);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(lin, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        dialog.show();
        // Sets the same view as the window content again, after show().
        dialog.getWindow().setContentView(lin);
        // The background thread keeps the notice up for about one second. It sleeps in 100 ms
        // steps until 1000 ms have passed since start, then dismisses. An interrupt dismisses at
        // once, and the loop keeps waiting until the second is over.
        Thread timeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long sleepTime = 1000; // Dialog显示时间为1000毫秒
                long start = System.currentTimeMillis();
                while (System.currentTimeMillis() - start < sleepTime) {
                    try {
                        //检测的时间间隔
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        dialog.dismiss();
                    }
                }
                //Dialog的显示时间到了，就取消Dialog，并退出此线程
                dialog.dismiss();
            }
        });
        timeThread.start();
    }
    // 远程收款码类型选择弹框
    private BottomSheetDialog bottomSheetDialog;
    /*
     * 远程收款码1
     */
    private void setupBottomSheet() {
        // Built once per Activity and reused for every selectRemoteType call.
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_layout, null);
        bottomSheetDialog.setContentView(view);

        // 设置启动时的弹出效果
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        if (behavior != null) {
            behavior.setSkipCollapsed(true); // 跳过折叠状态，直接展开
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED); // 初始状态展开
        }

        // 设置半透明背景
        Window window = bottomSheetDialog.getWindow();

        window.setDimAmount(0.5f); // 背景透明度 0~1

        // 初始化按钮点击事件
        initBottomSheetViews(view);
    }
    /*
     * 远程收款码2
     */
    private void initBottomSheetViews(View view) {
        Button btnA = view.findViewById(R.id.btnA);
        Button btnB = view.findViewById(R.id.btnB);

        // btnA requests the remote code through getRemoteQrCodeInfo and btnB the other one through
        // getEnterpriseRemoteQrCodeInfo. The sheet closes as soon as the request starts, and the
        // answer opens a QR dialog later.
        btnA.setOnClickListener(v -> {
            getRemoteQrCodeInfo();
            bottomSheetDialog.dismiss();
        });

        btnB.setOnClickListener(v -> {
            getEnterpriseRemoteQrCodeInfo();
            bottomSheetDialog.dismiss();
        });
    }
    /*
     * 远程收款码3
     */
    private void selectRemoteType() {
        // Does nothing while the sheet is already showing; the null case arises only before
        // setupBottomSheet has run.
        if (bottomSheetDialog != null && !bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();

            // 设置底部弹出动画
            setupBottomSheetAnimation();
        }
    }
    private void setupBottomSheetAnimation() {
        View bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);

            // 添加状态变化监听
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // No state triggers any action; the callback only observes.
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            break;
                        case BottomSheetBehavior.STATE_HIDDEN:
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
            });
        }
    }
    /*
     * 远程收款码A
     */
    private  void getEnterpriseRemoteQrCodeInfo() {
        // Same early return as the other QR requests when there is no merchant number.
        if (merchant_num == null || merchant_num.length()==0){return;}
        String url = HttpPath.httpPath5();
        url = url + "business/api/merchant/wxacode" ;
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", merchant_num);
        // 企业微信
        params.put("query_type","mp");
        // POST fields are merchant_num, query_type "mp", and a page path that carries the merchant
        // number and closeFilterScene=true. For example, M123 gives a path ending in
        // merchant_num=M123&closeFilterScene=true.
        params.put("path","pages/merchant_gather/merchant_gather?merchant_num="+merchant_num+"&closeFilterScene=true");

        mHttpHelper.post(url, params,  new FBSimpleCallBack<JSONObject>(this) {

            @Override
            public void onSuccess(Response response, JSONObject obj) {
                // code is compared ignoring case. On success the answer must hold data.qrcode and
                // data.merchant_name, and the dialog title chosen below selects this code's own
                // background.
                String code = obj.getString("code");
                String message = obj.getString("message");
                if ("SUCCESS".equalsIgnoreCase(code)) {
                    JSONObject data = obj.getJSONObject("data");
                    final String qrcode = data.getString("qrcode");
                    String company_name = data.getString("merchant_name");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showQrCodeDialog(qrcode, company_name, "企业微信远程二维码");
                        }
                    });
                } else {
                    // 展示信息
                    Toast.makeText(EditMerchantActivity.this, "企业微信远程二维码 获取失败！" + message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                Log.i("Ex", msg + "," + (e == null ? "" : e.getMessage()));
            }


            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }
    /*
     * 远程收款码B
     */
    private void getRemoteQrCodeInfo() {
        if (merchant_num == null || merchant_num.length()==0){return;}
        String url = HttpPath.httpPath5();
        // Sends the same fields as getEnterpriseRemoteQrCodeInfo. Only the endpoint and the dialog
        // title differ.
        url = url + "business/api/merchant/weixin-bind-config" ;
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", merchant_num);
        // 小程序获取
        params.put("query_type","mp");
        params.put("path","pages/merchant_gather/merchant_gather?merchant_num="+merchant_num+"&closeFilterScene=true");

        mHttpHelper.post(url, params,  new FBSimpleCallBack<JSONObject>(this) {

            @Override
            public void onSuccess(Response response, JSONObject obj) {
                String code = obj.getString("code");
                String message = obj.getString("message");
                if ("SUCCESS".equalsIgnoreCase(code)) {
                    JSONObject data = obj.getJSONObject("data");
                    final String qrcode = data.getString("qrcode");
                    String company_name = data.getString("merchant_name");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showQrCodeDialog(qrcode, company_name, "远程收款码");
                        }
                    });
                } else {
                    // 展示信息
                    Toast.makeText(EditMerchantActivity.this, "远程收款码 获取失败！" + message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                Log.i("Ex", msg + "," + (e == null ? "" : e.getMessage()));
            }


            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    // ======================================================== 与服务器联动

    /**
     * 查询 全部行业 数据
     */
    private void getInfo() {
        // The industry list needs no merchant number; its answer refills mlist and picks the
        // selection.
        String url = HttpPath.httpPath5();
        url += "platformapi/business/merchant/industry-list";

        mHttpHelper.get(url, true, this, new FBSimpleCallBack<ResultData>(this) {

            @Override
            public void onSuccess(Response response, final ResultData rep) {
                // The wait dialog is closed on success, error and failure alike.
                ShutHintDialog();
                if ("SUCCESS".equals(rep.getCode())) {
                    mlist.clear();
                    // Contents are replaced in place so the adapter keeps showing the same list
                    // object.
                    mlist.addAll(rep.getData());
                    adapterIndustry.notifyDataSetChanged();

                    // Selects the store's industry when its details answered first, else the first
                    // entry; the details' answer selects the store's own when it comes later.
                    setHangye(hangye == 0 ? mlist.get(0).getId() : hangye);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                Log.i("Ex", msg + "," + (e == null ? "" : e.getMessage()));
                ShutHintDialog();
            }


            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }
    //获取渠道列表
    private void getChannelInfo() {
        String url = HttpPath.httpPath();
        // rateList is queried with the merchant number and the cached jwt in the query string.
        url += "indexapi.php/ApiAgent/business/rateList?";
        url = url + "merchant_num=" + merchant_num;
        url = url + "&jwtToken=" + CacheInstance.getInstance().getJwtToken();

        mHttpHelper.get(url, true, this, new FBSimpleCallBack<ChannelInfoResult>(this) {
            @Override
            public void onSuccess(Response response, ChannelInfoResult obj) {

                // Only a success value of exactly "true" fills the lists and goes on to
                // getChannel.
                if (obj != null && obj.getSuccess().equals("true")) {
                    for (ChannelInfo info : obj.data
                            ) {
                        // One Channel is made for each rate entry, from its id and rate_name. The
                        // same object can be added to several type lists.
                        Channel channel = new Channel();
                        channel.id = info.id;
                        channel.name = info.rate_name;
                        if (info.pay_mode != null) {
                            // Each pay_mode flag equal to "1" appends the channel to that type's
                            // list, after the default entry. For example, value1 "1" and value5
                            // "1" with the rest null put it into lists "1" and "5" only.
                            if (info.pay_mode.value1 != null && info.pay_mode.value1.equals("1")) {
                                ArrayList<Channel> list = ch.get("1");
                                // A list is created only for a missing key; onCreate seeds all six
                                // keys, so these branches reuse the seeded lists.
                                if (list == null) {
                                    list = new ArrayList<Channel>();
                                    ch.put("1", list);
                                }
                                list.add(channel);
                            }
                            if (info.pay_mode.value2 != null && info.pay_mode.value2.equals("1")) {
                                ArrayList<Channel> list = ch.get("2");
                                if (list == null) {
                                    list = new ArrayList<Channel>();
                                    ch.put("2", list);
                                }
                                list.add(channel);
                            }
                            if (info.pay_mode.value5 != null && info.pay_mode.value5.equals("1")) {
                                ArrayList<Channel> list = ch.get("5");
                                if (list == null) {
                                    list = new ArrayList<Channel>();
                                    ch.put("5", list);
                                }
                                list.add(channel);
                            }
                            if (info.pay_mode.value6 != null && info.pay_mode.value6.equals("1")) {
                                ArrayList<Channel> list = ch.get("6");
                                if (list == null) {
                                    list = new ArrayList<Channel>();
                                    ch.put("6", list);
                                }
                                list.add(channel);
                            }
                            if (info.pay_mode.value7 != null && info.pay_mode.value7.equals("1")) {
                                ArrayList<Channel> list = ch.get("7");
                                if (list == null) {
                                    list = new ArrayList<Channel>();
                                    ch.put("7", list);
                                }
                                list.add(channel);
                            }
                            if (info.pay_mode.value12 != null && info.pay_mode.value12.equals("1")) {
                                ArrayList<Channel> list = ch.get("12");
                                if (list == null) {
                                    list = new ArrayList<Channel>();
                                    ch.put("12", list);
                                }
                                list.add(channel);
                            }
                        }
                    }

                    // getChannel starts only after the lists are complete, so the spinners it
                    // builds see every entry. If this request fails, the spinners are never set up
                    // and the channel fields stay null.
                    getChannel();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                Log.i("Ex", msg + "," + (e == null ? "" : e.getMessage()));
            }

            @Override
            public void onFail(Request request, IOException e) {
                // Closes the wait dialog when the channel list request fails.
                ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }
    //查询抖音门店绑定信息
    private void getdyInfo() {
        String url = HttpPath.httpPath6();
        url += "mc/v3/douyin.poiId.operation.query";
        HashMap<String, String> map = new HashMap<String, String>();
        // The binding query takes the merchant number under the camel-case key merchantNum.
        map.put("merchantNum", merchant_num);

        mHttpHelper.post(url, map, new FBSimpleCallBack<DYData>(this) {
            @Override
            public void onSuccess(Response response, DYData rep) {
                // A null answer changes neither the labels nor the fields.
                if (rep != null) {
                    TextView dy1 = findViewById(R.id.dy1);
                    TextView dy = findViewById(R.id.dy);
                    // Compared exactly, so only upper-case SUCCESS counts as bound.
                    if (rep.getResultCode().equals("SUCCESS")) {

                        first = false;
                        dy1.setTextColor(Color.BLACK);
                        dy1.setText("抖音门店已绑定");
                        dy.setText("去更新");
                        // The integer state is turned into a string by concatenation with "".
                        dystate = rep.getResultData().getState() + "";
                        dyAccountId = rep.getResultData().getAccountId();
                        dyPoiId = rep.getResultData().getPoiId();

                    } else {
                        first = true;
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                Log.i("Ex", msg + "," + (e == null ? "" : e.getMessage()));
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    //上传渠道列表
    private void setChannel() {
        String url = HttpPath.httpPath();
        url += "indexapi.php/ApiAgent/business/editMerchantRate?";
        // The merchant number and cached jwt are always sent; each channel id follows only when it
        // is not null.
        url = url + "merchant_num=" + merchant_num;

        url = url + "&jwtToken=" + CacheInstance.getInstance().getJwtToken();
        // For example, wx "3", zfb "0" and the rest null give ...&jwtToken=T&wx=3&zfb=0 with no
        // other channel parameters.
        if (wx != null) {
            url = url + "&wx=" + wx;
        }
        if (zfb != null) {
            url = url + "&zfb=" + zfb;
        }
        if (ysf != null) {
            url = url + "&ysf=" + ysf;
        }
        if (yzf != null) {
            url = url + "&yzf=" + yzf;
        }
        if (yl != null) {
            url = url + "&yl=" + yl;
        }
        if (ecny != null) {
            url = url + "&ecny=" + ecny;
        }


        mHttpHelper.get(url, true, this, new FBSimpleCallBack<PasResult>(this) {

            @Override
            public void onSuccess(Response response, PasResult rep) {
                // Shows the server's msg for any answer, whether the change was accepted or not.
                Toast.makeText(EditMerchantActivity.this, rep.msg, Toast.LENGTH_LONG).show();
                if (rep != null) {
                    rep.getSuccess().equals("true");
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                Log.i("Ex", msg + "," + (e == null ? "" : e.getMessage()));
                // A request error and a transport failure both show the same 网络错误 toast.
                Toast.makeText(EditMerchantActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }


            @Override
            public void onFail(Request request, IOException e) {
                Toast.makeText(EditMerchantActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    /**
     * 查询渠道
     */
    private void getChannel() {
        String url = HttpPath.httpPath();
        url += "indexapi.php/ApiAgent/business/getMerchantRate?";
        url = url + "merchant_num=" + merchant_num;
        url = url + "&jwtToken=" + CacheInstance.getInstance().getJwtToken();

        mHttpHelper.get(url, true, this, new FBSimpleCallBack<ChannelResult>(this) {
            @Override
            public void onSuccess(Response response, ChannelResult result) {
                try {

                    if (result != null) {
                        if (result.getSuccess().equals("true")) {
                            // The current selections are copied before the spinners are built, so
                            // the matching loops below can find them.
                            wx = result.data.wx;
                            zfb = result.data.zfb;
                            yzf = result.data.yzf;
                            ysf = result.data.ysf;
                            yl = result.data.yl;
                            ecny = result.data.ecny;

                            Spinner spwx = findViewById(R.id.wxsp);

                            // The adapter wraps the same list object that the listener indexes, so
                            // spinner positions map directly to ch.get("1").
                            adapterwx = new AdapterChannel(EditMerchantActivity.this, ch.get("1"));

                            // The listener is set before setAdapter, so the selection the spinner
                            // reports after setAdapter and setSelection is written back into wx.
                            spwx.setOnItemSelectedListener(new OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    wx = ch.get("1").get(position).id;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                            spwx.setAdapter(adapterwx);
                            // Selects the first entry whose id equals wx. A null or unknown wx
                            // matches nothing and leaves the spinner on its first row.
                            for (int i = 0; i < ch.get("1").size(); i++) {
                                if (ch.get("1").get(i).id.equals(wx)) {
                                    spwx.setSelection(i);
                                    break;
                                }
                            }


                            // Same pattern for the zfb choice, on list "2".
                            Spinner spzfb = findViewById(R.id.zfbsp);

                            adapterzfb = new AdapterChannel(EditMerchantActivity.this, ch.get("2"));

                            spzfb.setOnItemSelectedListener(new OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    zfb = ch.get("2").get(position).id;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                            spzfb.setAdapter(adapterzfb);
                            for (int i = 0; i < ch.get("2").size(); i++) {
                                if (ch.get("2").get(i).id.equals(zfb)) {
                                    spzfb.setSelection(i);
                                    break;
                                }
                            }
                            // Same pattern for the yzf choice, on list "5".
                            Spinner spyzf = findViewById(R.id.yzfsp);

                            adapteryzf = new AdapterChannel(EditMerchantActivity.this, ch.get("5"));

                            spyzf.setOnItemSelectedListener(new OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    yzf = ch.get("5").get(position).id;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                            spyzf.setAdapter(adapteryzf);
                            for (int i = 0; i < ch.get("5").size(); i++) {
                                if (ch.get("5").get(i).id.equals(yzf)) {
                                    spyzf.setSelection(i);
                                    break;
                                }
                            }
                            // Same pattern for the ysf choice, on list "6".
                            Spinner spysf = findViewById(R.id.ysfsp);

                            adapterysf = new AdapterChannel(EditMerchantActivity.this, ch.get("6"));

                            spysf.setOnItemSelectedListener(new OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    ysf = ch.get("6").get(position).id;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                            spysf.setAdapter(adapterysf);
                            for (int i = 0; i < ch.get("6").size(); i++) {
                                if (ch.get("6").get(i).id.equals(ysf)) {
                                    spysf.setSelection(i);
                                    break;
                                }
                            }
                            // Same pattern for the yl choice, on list "7".
                            Spinner spyl = findViewById(R.id.ylsp);

                            adapteryl = new AdapterChannel(EditMerchantActivity.this, ch.get("7"));

                            spyl.setOnItemSelectedListener(new OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    yl = ch.get("7").get(position).id;
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                            spyl.setAdapter(adapteryl);
                            for (int i = 0; i < ch.get("7").size(); i++) {
                                if (ch.get("7").get(i).id.equals(yl)) {
                                    spyl.setSelection(i);
                                    break;
                                }
                            }
                            // Same pattern for the ecny choice, on list "12" and the szsp spinner.
                            Spinner spsz = findViewById(R.id.szsp);
                            adapterecny = new AdapterChannel(EditMerchantActivity.this, ch.get("12"));

                            spsz.setOnItemSelectedListener(new OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    ecny = ch.get("12").get(position).id;
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                            spsz.setAdapter(adapterecny);
                            for (int i = 0; i < ch.get("12").size(); i++) {
                                if (ch.get("12").get(i).id.equals(ecny)) {
                                    spsz.setSelection(i);
                                    break;
                                }
                            }

                        }
                    }
                } catch (Exception ex) {
                    // Any exception stops here and leaves the remaining spinners without adapters.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                Log.i("Ex", msg + "," + (e == null ? "" : e.getMessage()));
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }
    /**
     * Reads the whole file in one read into an array sized by available(), which for a local file
     * is its length. Returns null on any error.
     */
    private byte[] getImgData(String path) {
        try {
            File file = new File(path);
            InputStream is = new FileInputStream(file);
            byte[] b = new byte[is.available()];
            is.read(b);
            is.close();
            return b;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private void upimg(final String path, final int times) {
        // The bar is reset on the calling thread before the worker starts; the first call comes
        // from onActivityResult on the UI thread.
        pro.setVisibility(View.VISIBLE);
        pro.setProgress(0);
        // Reading and hashing the file run on a worker thread so the UI thread is not blocked.
        new Thread(new Runnable() {

            @Override
            public void run() {
                byte[] data = getImgData(path);
                // Size in whole kilobytes. For example, 6,291,456 bytes gives 6144 KB, which is
                // above 5 × 1024 = 5120 KB and is rejected; exactly 5120 KB passes.
                long size = new File(path).length() / 1024;
                String name = path.substring(path.lastIndexOf('/') + 1);
                // The extension keeps its dot, so 123.jpg gives ".jpg".
                String ext = name.substring(name.lastIndexOf("."));
                String filename = name.substring(0,
                        name.lastIndexOf("."));
                // The uploaded name is "MD", then the MD5 of the file bytes, then the extension.
                // For example, 123.jpg becomes MD<hash>.jpg, so identical content always gets the
                // same name.
                name = "MD" + Utils.MD5(data) + ext;

                if (size > 5 * 1024) {// 超过 5M

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(EditMerchantActivity.this, "请上传50K到5M大小的图片", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // A file that is too large is never sent and never retried, and img keeps its
                    // previous value.
                    return;
                }
                String url = HttpPath.uploadPath();
                url += "checkstand/v3/fileUpload";
                Map<String, String> map = new HashMap<String, String>();
                // Form fields: expire "0", the bucket name, and a filePath of
                // business/img/<merchant_num>/logo/<name>.
                map.put("expire", "0");
                map.put("bucket", "ylpay-public");
                map.put("filePath", "business/img/" + merchant_num + "/logo/" + name);
                mHttpHelper.upload(url, EditMerchantActivity.this, new File(path), "file", map, new OnProgressListener() {

                    @Override
                    public void onProgress(int progress) {
                        // 95% 以下才更新进度，上传成功后设为 100
                        if (progress < 95) {
                            // Progress stays at 94 or below while sending; only a successful
                            // answer moves the bar to 100.
                            pro.setProgress(progress);
                        }
                    }
                }, new FBSimpleCallBack<UploadImage>(EditMerchantActivity.this) {


                    @Override
                    public void onSuccess(Response response, UploadImage rep) {
                        if ("SUCCESS".equals(rep.getResultCode())) {
                            // The returned result data is the reference that add() later sends as
                            // merchantLogo.
                            img = rep.getResultData();
                            pro.setProgress(100);

                        } else {
                            // times counts the retries left. Each failure calls upimg again with
                            // times - 1, so a start at 3 runs with 3, 2, 1 and 0, and the toast
                            // appears only after the attempt made at 0 fails.
                            if (times > 0) {
                                EditMerchantActivity.this.upimg(path, times - 1);
                                pro.setProgress(0);
                            } else {
                                Toast.makeText(EditMerchantActivity.this, "上传图片失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, String msg, Exception e) {
                        // Errors follow the same retry countdown as a non-SUCCESS answer.
                        if (times > 0) {
                            EditMerchantActivity.this.upimg(path, times - 1);
                            pro.setProgress(0);
                        } else {
                            Toast.makeText(EditMerchantActivity.this, "上传图片失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }


                    @Override
                    public void onFail(Request request, IOException e) {
                        // Transport failures use the same retry countdown.
                        if (times > 0) {
                            EditMerchantActivity.this.upimg(path, times - 1);
                            pro.setProgress(0);
                        } else {
                            Toast.makeText(EditMerchantActivity.this, "上传图片失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onRequestBefore(Request request) {
                    }
                });
            }
        }).start();
    }

    /**
     * 保存门店(编辑)
     */
    private void add() {
        // Empty name or phone, after trimming, stops the save with a toast and sends nothing.
        String name = ((TextView) super.findViewById(R.id.name)).getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(this, "门店名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = ((TextView) super.findViewById(R.id.phone)).getText().toString().trim();
        if (phone.length() == 0) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The toggle maps to "1" when checked and "0" otherwise.
        String status = "0";
        if (((ToggleButton) super.findViewById(R.id.status)).isChecked()) {
            status = "1";
        }

        // The logo comes either from the store's details or from a finished upload; without one
        // nothing is sent.
        if (img == null || img.length() == 0) {
            Toast.makeText(this, "门店logo为空或未上传", Toast.LENGTH_SHORT).show();
            return;
        }

        // The wait dialog opens only after all checks pass.
        StartHintDialog();

        // The business flag is set in CacheInstance right before the request.
        CacheInstance.getInstance().setUseBusiness(true);
        String url = HttpPath.httpPath5();
        url += "platformapi/business/merchant/edit";

        Map<String, String> map = new HashMap<String, String>();
        map.put("merchantName", name);
        map.put("merchantLogo", img);
        map.put("merchantTel", phone);
        map.put("status", status);
        // The industry id is sent as text; it is "0" when neither getInfo nor getMerchantInfo has
        // set it.
        map.put("industry", hangye + "");
        map.put("merchant_num", merchant_num);
        // The token from the store's details; null if that answer has not arrived.
        map.put("token", token);

        mHttpHelper.post(url, map, new FBSimpleCallBack<ResultData>(this) {

            @Override
            public void onSuccess(Response response, ResultData rep) {
                ShutHintDialog();
                if ("SUCCESS".equals(rep.getCode())) {

                    Toast.makeText(EditMerchantActivity.this, "编辑门店成功", Toast.LENGTH_SHORT).show();
                    // On success the screen closes 1000 ms after the toast and returns result code
                    // 1002 with ref set to true.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Intent it = new Intent();
                            it.putExtra("ref", true);
                            EditMerchantActivity.this.setResult(1002, it);
                            finish();
                        }
                    }, 1000);
                } else {
                    Toast.makeText(EditMerchantActivity.this, "编辑门店失败" + rep.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                Toast.makeText(EditMerchantActivity.this, "编辑门店失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Request request, IOException e) {
                // A transport failure goes through onError with a null response and code 0, so
                // both paths close the dialog and show the same toast.
                onError(null, 0, null, e);
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
        // setChannel runs as soon as the edit request is queued, not after it answers, so the
        // channel choices are sent whether the edit succeeds or fails.
        setChannel();
    }
    /**
     * 查询指定的商户号的 company、merchant 信息(为编辑提供数据)
     */
    private void getMerchantInfo() {
        // 切换
        CacheInstance.getInstance().setUseBusiness(true);
        // 构建请求
        String url = HttpPath.httpPath5();
        url += "platformapi/business/merchant/item";
        // The merchant number goes into the query string; the partner identity goes into the
        // headers below.
        url += "?merchant_num=" + merchant_num;
        Map<String, Object> headers = new HashMap<String, Object>();
        // The jwt header reads the stored "jwtToken" entry rather than getJwtToken(), which the
        // other requests use.
        headers.put("partner-jwt-token", CacheInstance.getInstance().getStoredData(this, "jwtToken"));
        headers.put("business-id", business_id);
        headers.put("business-login-type", "partner");
        mHttpHelper.get(url, headers, null, this, new FBSimpleCallBack<MerchantInfo>(this) {

            @Override
            public void onSuccess(Response response, MerchantInfo obj) {
                try {
                    if ("SUCCESS".equals(obj.getCode())) {
                        TextView name = findViewById(R.id.name);
                        TextView phone = findViewById(R.id.phone);
                        ToggleButton status = findViewById(R.id.status);

                        // Name and phone come from the company record; status, token and industry
                        // come from the merchant record.
                        name.setText(obj.getData().getCompany().getName());

                        phone.setText(obj.getData().getCompany().getTel());

                        // 门店状态
                        if (obj.getData().getMerchant().getStatus() == 1) {
                            status.setChecked(true);
                        } else {
                            status.setChecked(false);
                        }

                        // Kept for add(), which sends it with the edit.
                        token = obj.getData().getMerchant().getToken();
                        // 提供编辑参数
                        img = obj.getData().getCompany().getLogourl();
                        Log.i(TAG,"img-logo=="+img);
                        // setHangye selects the store's industry now if the list is loaded;
                        // otherwise getInfo selects it when the list arrives.
                        setHangye(obj.getData().getMerchant().getIndustry());
                        // A blank logo leaves the image view as it is, while img still holds the
                        // blank value, so a save then asks for a logo.
                        if (EStringUtils.isNotBlank(img)) {
                            // A reference starting with "http" is loaded as it is. Any other
                            // reference drops its first two characters and is appended to the
                            // fixed image host, so "xxlogo/a.png" loads logo/a.png from that host.
                            String imageURL = img.startsWith("http") ? img : "https://images.example/" + img.substring(2);
                            Glide.with(EditMerchantActivity.this).load(imageURL).into(logo);
                        }
                    } else {
                        Log.i(TAG, "网络请求响应失败");
                    }
                } catch (Exception ex) {
                    // A missing part of the answer stops filling at that point; fields set before
                    // it keep their new values.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                Log.i("Ex", msg + "," + (e == null ? "" : e.getMessage()));
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    /**
     * 设置门店所属行业
     *
     * @param industry 行业ID
     */
    private void setHangye(int industry) {
        // Keeps the industry; with an empty list nothing is selected yet, and getInfo selects it
        // once the list arrives.
        hangye = industry;
        // Linear scan for the first entry with a matching id. When nothing matches, the current
        // selection stays.
        for (int i = 0; i < mlist.size(); i++) {
            if (industry == mlist.get(i).getId()) {
                Spinner sp = super.findViewById(R.id.hangye);
                sp.setSelection(i);
                break;
            }
        }
    }

    private void showSelectPictrueDialog() {
        View navView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_select_pictrue, null);
        // The themed wrapper applies Dialog_NoTitle to the chooser dialog.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Dialog_NoTitle)).setView(navView).create();
        dialog.setCanceledOnTouchOutside(false); // 不可通过点击空白处取消
        TextView tvAlbum = navView.findViewById(R.id.tv_select_pictrue_album);
        TextView tvCamera = navView.findViewById(R.id.tv_select_pictrue_camera);
        TextView tvCancel = navView.findViewById(R.id.tv_select_pictrue_cancel);

        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                dialog.dismiss();
                // The chooser closes before the gallery flow starts, so a permission prompt does
                // not stack on top of it.
                takeAlbunPhoto();
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                takeCameraPhoto();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 拍照
     */
    public void takeCameraPhoto() {
        // Tag 2 lets a later grant resume by launching the camera.
        tag = 2;
        // The camera starts directly only when the stored flag for this prompt's MD5 is "true" and
        // the camera permission is held.
        if ("true".equals(CacheInstance.getInstance().getStoredData(this, SysUtils.MD5("需要相机权限，用以拍照上传新的店铺照片。")))
                && PermissionTool.checkPermission(this, Manifest.permission.CAMERA)) { // 已获取相机权限
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用自带相机
                startActivityForResult(intent, 100); // 100是requestcode
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { // 未获取相机权限，弹框询问
            // 构建一个布局加载器
            LayoutInflater layinf = LayoutInflater.from(this);
            // 将布局转成view对象
            LinearLayout lin = (LinearLayout) layinf.inflate(R.layout.dialog_reqp,
                    null);

            TextView text = lin.findViewById(R.id.t);
            text.setText("需要相机权限，用以拍照上传新的店铺照片。");
            // 将里面的子view拿出来
            final Button cb = lin.findViewById(R.id.cancel); // 取消按钮
            final Button ok = lin.findViewById(R.id.ok); // 已阅读
            lin.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * .8));

            // 把布局文件填充到dialog中
            final Dialog dialog = new Dialog(this);
            dialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(lin, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            dialog.show();
            // 对话框宽度设为屏幕宽度的 80%
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * .8);
            lp.height = lp.height;
            dialog.getWindow().setAttributes(lp);

            // 给ok按钮添加事件
            ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 对话框消失
                    dialog.dismiss();
                    // Acceptance is stored first, so the explanation is skipped next time once the
                    // permission is granted.
                    CacheInstance.getInstance().setStoredData(EditMerchantActivity.this, SysUtils.MD5("需要相机权限，用以拍照上传新的店铺照片。"), "true");
                    if (!PermissionTool.checkPermission(EditMerchantActivity.this, Manifest.permission.CAMERA))
                        PermissionTool.requestPermission(EditMerchantActivity.this, Manifest.permission.CAMERA);
                    else
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用自带相机
                            startActivityForResult(intent, 100); // 100是requestcode
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            });

            // 取消按钮点击事件
            cb.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 把退出隐藏掉
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * 各版本的相册读取
     */
    public void takeAlbunPhoto() {
        // Tag 1 lets a later grant resume with the gallery pick.
        tag = 1;
        if ("true".equals(CacheInstance.getInstance().getStoredData(this, SysUtils.MD5("需要读取相册权限，用以上传新的店铺照片。")))
                && PermissionTool.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // 已获取相册权限
            //进行下一步操作
            wk = new WKCameraUtil(this);
            wk.chooseFromGallery();
        } else { // 未获取权限，弹框询问
            // 构建一个布局加载器
            LayoutInflater layinf = LayoutInflater.from(this);
            // 将布局转成view对象
            LinearLayout lin = (LinearLayout) layinf.inflate(R.layout.dialog_reqp,
                    null);

            TextView text = lin.findViewById(R.id.t);
            text.setText("需要读取相册权限，用以上传新的店铺照片。");
            // 将里面的子view拿出来
            final Button cb = lin.findViewById(R.id.cancel); // 取消按钮
            final Button ok = lin.findViewById(R.id.ok); // 已阅读
            lin.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * .8));

            // 把布局文件填充到dialog中
            final Dialog dialog = new Dialog(this);
            dialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(lin, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            dialog.show();
            // 对话框宽度设为屏幕宽度的 80%
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * .8);
            lp.height = lp.height;
            dialog.getWindow().setAttributes(lp);

            // 给ok按钮添加事件
            ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 对话框消失
                    dialog.dismiss();
                    // Stores the acceptance of the gallery prompt under its own MD5 key, separate
                    // from the camera and storage flags.
                    CacheInstance.getInstance().setStoredData(EditMerchantActivity.this, SysUtils.MD5("需要读取相册权限，用以上传新的店铺照片。"), "true");
                    if (!PermissionTool.checkPermission(EditMerchantActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        PermissionTool.requestPermission(EditMerchantActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    else {
                        wk = new WKCameraUtil(EditMerchantActivity.this);
                        wk.chooseFromGallery();
                    }
                }
            });

            // 取消按钮点击事件
            cb.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 把退出隐藏掉
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 把权限申请结果返回处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant resumes what asked (tag); a refusal starts nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first grant result is examined and requestCode is not used. The tag set by
            // the last flow that asked decides what to resume.
            if (tag == 2) {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用自带相机
                    startActivityForResult(intent, 100); // 100是requestcode
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (tag == 1) {
                wk = new WKCameraUtil(this);
                wk.chooseFromGallery();
            } else if (tag == 3) {
                SavePicture();
            }
        }
    }

}
