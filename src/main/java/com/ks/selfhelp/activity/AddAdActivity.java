/*
 * Builds the screen that creates an advertisement, or edits the one passed in the "bean" extra,
 * and sends it to the add or edit endpoint. Tapping either image slot opens a picker; the chosen
 * gallery or camera picture comes back through onActivityResult, is written as a low-quality JPEG
 * into the cache directory, and is uploaded on a worker thread by upimg, which stores the returned
 * address in img. imgNo, logo and progressBar tell upimg which slot it serves, type tells
 * onRequestPermissionsResult which picker to resume, and dateNo tells the date picker which field
 * to fill. add() reads every field plus img, and on success returns result 1002 with "ref" set to
 * true.
 */
package com.ks.selfhelp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ks.selfhelp.R;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.json.AdResult;
import com.ks.selfhelp.json.ResultData2;
import com.ks.selfhelp.json.UploadImage;
import com.ks.selfhelp.myView.HintDialog;
import com.ks.selfhelp.okhttp.FBSimpleCallBack;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.ks.selfhelp.okhttp.OnProgressListener;
import com.ks.selfhelp.tool.PermissionTool;
import com.ks.selfhelp.tool.SysUtils;
import com.ks.selfhelp.tool.WKCameraUtil;
import com.ks.selfhelp.utils.DateUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AddAdActivity extends BaseActivity{

    /**
     * Image view of the slot being uploaded; set by the slot's click handler and read by upimg as
     * the target for Glide.
     */
    private ImageView logo;
    private OkHttpHelper mHttpHelper;
    private  ProgressBar progressBar;
    /**
     * Created just before the gallery is opened; onActivityResult reads its photoUri for any
     * request code other than 100 or 10000.
     */
    WKCameraUtil cameraUtil;
    /**
     * Built with the activity, so the upload worker thread posts its size warning toast through it
     * rather than touching the UI directly.
     */
    private  Handler handler=new Handler();
    /**
     * Uploaded image addresses: index 0 is sent as "pic" and is required by add(), index 1 is sent
     * as "cashier_pic" and may be empty.
     */
    private  String[] img=new String[2];
    /**
     * Index into img for the slot being filled: 0 for the zzlg view, 1 for the sfza view; it also
     * picks the wording of the permission prompts.
     */
    private  int imgNo;
    /**
     * 0 makes the date picker fill the dts field, 1 makes it fill the dte field.
     */
    private  int dateNo;
    private  String  merchant_num;
    private ImageView licenseImage;
    private ImageView idCardImage;
    /**
     * Null in add mode; when present, the form is prefilled from it and its id is sent so the edit
     * endpoint is used.
     */
    AdResult.AdListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ad);
        // The extra is absent when adding, so bean stays null and every later bean==null check
        // selects the add path.
        bean= (AdResult.AdListBean) getIntent().getSerializableExtra("bean");
        mHttpHelper = OkHttpHelper.getInstance(this);
        initView();

    }

    /**
     * Wires the click handlers and, in edit mode, copies bean into the form, loads its images and
     * locks or annotates the form by review state.
     */
    private  void initView(){
        super.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         // Only the title changes here; the prefill happens further down once the views are wired.
         if(bean!=null){
            ((TextView) super.findViewById(R.id.title_text)).setText("编辑广告");
         }
        licenseImage = super.findViewById(R.id.zzlg);
        licenseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imgNo, logo and progressBar are set together before the picker opens, because
                // the upload path takes img[imgNo], logo and progressBar from them when it starts,
                // with no other link back to this view.
                imgNo=0;
                logo = licenseImage;
                progressBar = findViewById(R.id.prozz);
                showSelectPictrueDialog();
            }
        });
        idCardImage = super.findViewById(R.id.sfza);
        idCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgNo=1;
                logo = idCardImage;
                progressBar = findViewById(R.id.proa);
                showSelectPictrueDialog();
            }
        });
        // Both date fields share datePk; dateNo is set first because the picker's callback reads
        // it to decide which field receives the text.
        super.findViewById(R.id.dts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dateNo=0;
               datePk();
            }
        });
        super.findViewById(R.id.dte).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateNo=1;
                datePk();
            }
        });
        super.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });
        // Edit mode: shows the ll1 block and fills each field; the kl field is filled from
        // getDetail as well as adde.
        if(bean!=null){
            super.findViewById(R.id.ll1).setVisibility(View.VISIBLE);
            ((TextView) super.findViewById(R.id.no)).setText(bean.getId());
            ((TextView) super.findViewById(R.id.v)).setText(bean.getView());
            ((TextView) super.findViewById(R.id.c)).setText(bean.getClick());
            ((TextView) super.findViewById(R.id.adt)).setText(bean.getTitle());
            ((TextView) super.findViewById(R.id.adde)).setText(bean.getDetail());
            ((TextView) super.findViewById(R.id.shno)).setText(bean.getBusiness_serial_no());
            ((TextView) super.findViewById(R.id.agno)).setText(bean.getAgent_serial_no());
            ((TextView) super.findViewById(R.id.lk)).setText(bean.getUrl());
            ((TextView) super.findViewById(R.id.kl)).setText(bean.getDetail());
            ((TextView) super.findViewById(R.id.dts)).setText(DateUtils.getDate(bean.getStart_time()));
            ((TextView) super.findViewById(R.id.dte)).setText(DateUtils.getDate(bean.getEnd_time()));
            // The show_type codes map as "3" to all, "1" to wx and "2" to zfb, the same codes
            // add() sends back.
            String stype=bean.getShow_type();
            RadioButton rb = super.findViewById(R.id.all);
            if(stype.equals("3")){
                rb.setChecked(true);
            }
            rb = super.findViewById(R.id.wx);
            if(stype.equals("1")){
                rb.setChecked(true);
            }
            rb = super.findViewById(R.id.zfb);
            if(stype.equals("2")){
                rb.setChecked(true);
            }
            // State "1" checks qy and "0" checks gb, matching the values add() produces from these
            // radio buttons.
            String state=bean.getState();
            rb = super.findViewById(R.id.qy);
            if(state.equals("1")){
                rb.setChecked(true);
            }
            rb = super.findViewById(R.id.gb);
            if(state.equals("0")){
                rb.setChecked(true);
            }
            // Seeding img with the stored addresses lets an edit be saved without uploading the
            // pictures again.
            img[0]=bean.getPic();
            img[1]=bean.getCashier_pic();
            // Stored values not starting with "http" are treated as relative and prefixed with
            // HttpPath.httpPath() before loading.
            if(img[0]!=null&&img[0].length()>0)
                Glide.with(this).load(img[0].startsWith("http")?img[0]:HttpPath.httpPath()+img[0]).into((ImageView)super.findViewById(R.id.zzlg));
            if(img[1]!=null&&img[1].length()>0)
                Glide.with(this).load(img[1].startsWith("http")?img[1]:HttpPath.httpPath()+img[1]).into((ImageView)super.findViewById(R.id.sfza));
            // Examine "1" disables and greys out the submit button, so an ad in that state cannot
            // be resubmitted from this screen.
            if(bean.getExamine().equals("1")){
                Button b = super.findViewById(R.id.ok);
                b.setBackgroundColor(Color.GRAY);
                b.setEnabled(false);
                b.setText("审核成功后无法编辑");
            }
           // Examine "2" reveals the llerr block with the fail remark from bean.
           if(bean.getExamine().equals("2")){
                 super.findViewById(R.id.llerr).setVisibility(View.VISIBLE);
                 ((TextView) super.findViewById(R.id.err)).setText(bean.getFail_remark());
           }


        }
    }



    /**
     * Created lazily by getHintDialog and reused for each submit.
     */
    HintDialog hintDialog = null;

    /**
     * Builds the dialog on first use, so later calls return the same instance and ShutHintDialog
     * always dismisses the one that was shown.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null)
            hintDialog = new HintDialog(this);
        return hintDialog;
    }

    /**
     * Starts at 0 and is only reset to 0 in the shown code, so StartHintDialog's check passes on
     * every submit.
     */
    private long sendDelayedBegin = 0; // 延时提交开始时间
    private long sendDelayedEnd = 0; // 延时提交结束时间
    private long delayedTimes = 0; // 延时提交时间

    /**
     * Shows the hint dialog with an add or edit title chosen from bean, only while
     * sendDelayedBegin is 0.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在"+(bean==null?"新增":"编辑")+"广告").show();
        }

    }

    /**
     * When a timing was started, stores the elapsed whole seconds in delayedTimes and clears both
     * stamps; for a 2500 ms gap the result is 2. The dialog is dismissed either way.
     */
    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin)/ 1000; // 秒为单位
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null)
            getHintDialog().dismiss();
    }


    /**
     * Dismissing on pause keeps the hint dialog from staying attached when the screen leaves the
     * foreground mid-request.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Validates the form in order, stopping at the first empty required field with a toast, then
     * posts all fields and the two image addresses.
     */
    private void add(){
        // The endpoint depends only on bean: the add path when null, the edit path otherwise, with
        // the id parameter added for edits below.
        String url = HttpPath.httpPath()+(bean==null?"indexapi.php/ApiAgent/Advertisement/add":
                "indexapi.php/ApiAgent/Advertisement/edit");
        Map<String, String> params = new HashMap<>();
        String title=((TextView)super.findViewById(R.id.adt)).getText().toString().trim();
        // Checks run in order (title, detail, link, code, start date, end date, then image), so
        // only the first missing field is reported.
        if(title.length()==0){
            Toast.makeText(this,"广告标题不能为空",Toast.LENGTH_SHORT).show();
             return;
        }
        String detail=((TextView)super.findViewById(R.id.adde)).getText().toString().trim();
        if(detail.length()==0){
            Toast.makeText(this,"广告详情不能为空",Toast.LENGTH_SHORT).show();
             return;
        }

        String shno=((TextView)super.findViewById(R.id.shno)).getText().toString().trim();
        String agentno=((TextView)super.findViewById(R.id.agno)).getText().toString().trim();

        String lk=((TextView)super.findViewById(R.id.lk)).getText().toString().trim();
        if(lk.length()==0){
            Toast.makeText(this,"跳转链接不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        String kl=((TextView)super.findViewById(R.id.kl)).getText().toString().trim();
        if(kl.length()==0){
            Toast.makeText(this,"自助支付口令不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        String dts=((TextView)super.findViewById(R.id.dts)).getText().toString().trim();
        if(dts.length()==0){
            Toast.makeText(this,"开始时间不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        String dte=((TextView)super.findViewById(R.id.dte)).getText().toString().trim();
        if(dte.length()==0){
            Toast.makeText(this,"结束时间不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // Defaults to "3"; the later radio checks override it, so a checked zfb wins over wx and
        // wx over all.
        String stype="3";
        RadioButton rb = super.findViewById(R.id.all);
        if(rb.isChecked()){
            stype="3";
        }
        rb = super.findViewById(R.id.wx);
        if(rb.isChecked()){
            stype="1";
        }
        rb = super.findViewById(R.id.zfb);
        if(rb.isChecked()){
            stype="2";
        }
        // Defaults to "1"; a checked gb switches it to "0".
        String state="1";
        rb = super.findViewById(R.id.qy);
        if(rb.isChecked()){
            state="1";
        }
        rb = super.findViewById(R.id.gb);
        if(rb.isChecked()){
            state="0";
        }
        // The image check runs after the text checks, so an empty first slot is reported only once
        // every text field is filled.
        if(img[0]==null||img[0].length()==0){
            Toast.makeText(this,"广告图片不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // The second image is optional; a null slot is turned into an empty string so the
        // parameter is still sent.
        if(img[1]==null||img[1].length()==0){
              img[1]="";
        }
        // position_id is always "6"; only edits carry an id.
        if(bean!=null)  params.put("id",bean.getId());
        params.put("position_id","6");
        params.put("title",title);
        params.put("pic",img[0]);
        params.put("url",lk);
        params.put("start_time",dts);
        params.put("end_time",dte);
        params.put("show_type",stype);
        params.put("business_serial_no",shno);
        params.put("agent_serial_no",agentno);
        params.put("state",state);
        params.put("cashier_pic",img[1]);
        StartHintDialog();
        // The detail text and the kl value travel in the extra name and value arrays, both under
        // the name "detail", rather than in params.
        mHttpHelper.post(url, params, new String[]{"detail","detail"}, new String[]{detail,kl}, new FBSimpleCallBack<ResultData2>(this) {
            @Override
            public void onSuccess(Response response, ResultData2 result) {
                ShutHintDialog();
                // On a successful response the caller gets result 1002 with "ref" true and the
                // screen closes; otherwise the server message is appended to a failure toast and
                // the form stays open.
                if (result.isSuccess()) {
                    Toast.makeText(AddAdActivity.this, bean==null? "新增广告成功" : "编辑广告成功", Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent();
                    intent.putExtra("ref",true);
                    setResult(1002,intent);
                    finish();
                } else {
                    Toast.makeText(AddAdActivity.this, (bean==null? "新增广告失败" : "编辑广告失败") + result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // Transport and server errors only dismiss the dialog; no toast is shown, so the user
            // sees the form unchanged.
            @Override
            public void onError(Response response, int errorCode, String msg, Exception ex) {
                ShutHintDialog();
            }

            @Override
            public void onFail(Request request, IOException ex) {
               ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    /**
     * Opens a date picker preset to the current date and writes the chosen date into the field
     * selected by dateNo.
     */
    private void datePk(){
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DATE);
        DatePickerDialog dpd = new DatePickerDialog(this,
                DatePickerDialog.THEME_HOLO_LIGHT ,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, so it is incremented and both month and day
                        // are zero-padded: month index 2 with day 7 gives "-03-07" after the year.
                        String time = year
                                + "-"
                                + ((monthOfYear + 1) < 10 ? "0"
                                + (monthOfYear + 1) : (monthOfYear + 1))
                                + "-"
                                + ((dayOfMonth < 10) ? "0" + dayOfMonth
                                : dayOfMonth) + "";
                        if( AddAdActivity.this.dateNo==0)
                            ((TextView) findViewById(R.id.dts)).setText(time);
                        else
                            ((TextView) findViewById(R.id.dte)).setText(time);
                    }
                }, mYear, mMonth, mDay);

        dpd.show();
    }

    /**
     * Writes data to "lg.png" in the cache directory and returns that file, or null if writing
     * throws.
     */
    private File save(byte[] data) {
        File imgF = null;
        File fileDir = super.getCacheDir();
        try {
            imgF = new File(fileDir, "lg" + ".png");
            // When "lg.png" already exists it is returned as is and data is not written, so later
            // calls keep the first contents.
            if (imgF.exists()) {
                return imgF;
            }
            imgF.createNewFile();
            OutputStream out = new FileOutputStream(imgF);
            out.write(data);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            imgF = null;
        }

        return imgF;
    }

    /**
     * Turns a picker result into a compressed cache file and starts its upload with 3 retries; any
     * exception, including a null data intent from a cancelled pick, lands in the catch block.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 100) {
                // Request code 100 is the camera intent started by this activity; its bitmap
                // arrives as the "data" extra of the result.
                Bundle bundle = data.getExtras();
                if (bundle == null) return;
                //将data中的信息流解析为Bitmap类型
                Bitmap bitmap = (Bitmap) bundle.get("data");
                if (bitmap == null) return;
                // The current time in milliseconds makes each cache file name distinct, and upimg
                // later takes the ".jpg" extension from this name.
                File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                // JPEG quality 10 shrinks the file well before the 5120 KiB check in upimg.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 10, out);
                out.close();
                upimg(file.getAbsolutePath(), 3);
            } else if (requestCode != 10000) {
                // Every other code except 10000 is treated as a gallery result; photoUri is used
                // when cameraUtil holds one, otherwise the intent's data URI.
                Bitmap bitmap = WKCameraUtil.getBitmap(cameraUtil.photoUri == null ? data.getData() : cameraUtil.photoUri, this);
                if (bitmap == null) return;
                File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 10, out);
                out.close();
                upimg(file.getAbsolutePath(), 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file into a byte array sized by available(), returning null if opening or
     * reading throws.
     */
    private byte[] getImgData(String path) {
        byte[] buffer;
        try {
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            buffer = null;
        }
        return buffer;
    }



    /**
     * Uploads the image at file for the slot chosen by imgNo, retrying on failure; with retry 3
     * from onActivityResult, there are at most four attempts, each with retry one lower, before
     * the failure toast.
     */
    private void upimg(final String file, final int retry) {
        // The slot index, view and bar are captured now, so this attempt's success callback writes
        // to the slot current when it started.
        final int no = imgNo;
        final ImageView view = logo;
        final ProgressBar bar = progressBar;
        // The bar is shown and reset before the worker starts, since upimg runs from
        // onActivityResult and from upload callbacks.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // File reading and the size check run off the main thread; the upload call is also issued
        // from this worker.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = getImgData(file);
                // Size is whole KiB by integer division: 5,242,880 bytes gives 5120 and passes,
                // 6,000,000 bytes gives 5859 and is rejected.
                long size = new File(file).length() / 1024;
                // For "/data/.../cache/1700000000000.jpg", name is "1700000000000.jpg" and fname
                // becomes ".jpg", then a fresh timestamp plus ".jpg". A name with no dot would
                // make substring throw; callers here always pass ".jpg" files.
                String name = file.substring(file.lastIndexOf('/') + 1);
                String fname = name.substring(name.lastIndexOf("."));
                String filename = name.substring(0, name.lastIndexOf("."));
                fname = System.currentTimeMillis() + fname;
                // Oversized files stop here with a toast through handler and no upload; the bar is
                // left as it was.
                if (size > 5120) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AddAdActivity.this, "请上传50K到5M大小的图片", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // Upload goes to the separate upload host, with expire "0" and the ylpay-public
                // bucket as form fields.
                String url = HttpPath.uploadPath() + "checkstand/v3/fileUpload";
                Map<String, String> params = new HashMap<>();
                params.put("expire", "0");
                params.put("bucket", "ylpay-public");
                // The remote path puts the fresh timestamped name under the merchant number held
                // in CacheInstance, so repeated uploads of one picture do not share a path.
                params.put("filePath", "business/img/" + CacheInstance.getInstance().getMerchant_num() + "/logo/" + fname);
                mHttpHelper.upload(url, AddAdActivity.this, new File(file), "file", params, new OnProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        // Progress shown during transfer stops below 95; only a SUCCESS result
                        // sets the bar to 100.
                        if (progress < 95)
                            bar.setProgress(progress);
                    }
                }, new FBSimpleCallBack<UploadImage>(AddAdActivity.this) {
                    @Override
                    public void onSuccess(Response response, UploadImage result) {
                        // Only a result code of exactly "SUCCESS" counts; the returned data is
                        // stored as the slot's address and also loaded into the slot view.
                        if ("SUCCESS".equals(result.getResultCode())) {
                            img[no] = result.getResultData();
                            bar.setProgress(100);
                            Glide.with(AddAdActivity.this).load(img[no]).into(view);
                        } else {
                            // A non-success result uses the same retry rule as onError and onFail.
                            if (retry > 0) {
                                upimg(file, retry - 1);
                                progressBar.setProgress(0);
                            } else {
                                Toast.makeText(AddAdActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, String msg, Exception ex) {
                        if (retry > 0) {
                            upimg(file, retry - 1);
                            progressBar.setProgress(0);
                        } else {
                            Toast.makeText(AddAdActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(Request request, IOException exception) {
                        if (retry > 0) {
                            upimg(file, retry - 1);
                            progressBar.setProgress(0);
                        } else {
                            Toast.makeText(AddAdActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onRequestBefore(Request request) {

                    }
                });

            }
        });
        thread.start();
    }

    /**
     * Opens a bottom dialog whose album and camera entries dismiss it and start the matching
     * picker; imgNo must already be set by the caller.
     */
    private void showSelectPictrueDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_select_pictrue, null);
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Dialog_NoTitle))
                .setView(view)
                .create();
        // Touches outside do not close the dialog, so it closes only through one of its three
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_select_pictrue_album = view.findViewById(R.id.tv_select_pictrue_album);
        TextView tv_select_pictrue_camera = view.findViewById(R.id.tv_select_pictrue_camera);
        TextView tv_select_pictrue_cancel = view.findViewById(R.id.tv_select_pictrue_cancel);
        tv_select_pictrue_album.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                takeAlbunPhoto();
            }
        });
        tv_select_pictrue_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                takeCameraPhoto();
            }
        });
        tv_select_pictrue_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 0 when the gallery flow ran last, 1 for the camera flow; onRequestPermissionsResult reads it
     * after a permission request.
     */
    int type = 0;

    /**
     * Opens the gallery directly when the storage permissions are held and the explanation was
     * accepted before; otherwise shows the explanation dialog first.
     */
    public void takeAlbunPhoto() {
        type = 0;
        String msg = "";
        if (imgNo == 0) {//营业执照
            msg = "需要读取相册权限，用以上传营业执照照片。";
        } else {//身份证照片
            msg = "需要读取相册权限，用以上传身份证照片。";
        }
        // The MD5 of the prompt text keys the "accepted" flag, so each of the four prompt texts
        // keeps its own flag.
        String key = SysUtils.MD5(msg);
        String hasUsed = CacheInstance.getInstance().getStoredData(this, key);
        // Both conditions are needed: a stored flag without granted permissions still shows the
        // explanation before requesting.
        if (
                "true".equals(hasUsed) &&
                        PermissionTool.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            cameraUtil = new WKCameraUtil(this);
            cameraUtil.chooseFromGallery();
        } else {
            // The explanation dialog uses the dialog_reqp layout with the prompt text and ok and
            // cancel buttons.
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_reqp, null);
            TextView text = layout.findViewById(R.id.t);
            text.setText(msg);
            Button cancel = layout.findViewById(R.id.cancel);
            final Button ok = layout.findViewById(R.id.ok);
            // Width is 80% of the display width, set as the layout's minimum and again on the
            // window attributes after show().
            int w = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);//获得当前窗体宽度
            layout.setMinimumWidth(w);//设置dialog的最小宽度，当dialog中不足以显示button的时候，系统会自动拉大
            final Dialog dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();
            Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.8);
            p.height = p.height;
            dialog.getWindow().setAttributes(p);
            final String msgt = msg;
            // Accepting stores the flag, then requests the permissions if any is missing, leaving
            // the gallery to onRequestPermissionsResult via type 0.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    CacheInstance.getInstance().setStoredData(AddAdActivity.this, SysUtils.MD5(msgt), "true");
                    if (!PermissionTool.checkPermission(AddAdActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionTool.requestPermission(AddAdActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        AddAdActivity.this.cameraUtil = new WKCameraUtil(AddAdActivity.this);
                        AddAdActivity.this.cameraUtil.chooseFromGallery();
                    }
                }
            });//确定按钮点击事件
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * Same flow as takeAlbunPhoto for the camera, also requiring the CAMERA permission, and sets
     * type to 1 so a later grant resumes the camera.
     */
    public void takeCameraPhoto() {
        type = 1;
        String msg = "";
        if (imgNo == 0) {//营业执照
            msg = "需要相机权限，用以拍照上传营业执照照片。";
        } else {//身份证照片
            msg = "需要相机权限，用以拍照上传身份证照片。";
        }
        String key = SysUtils.MD5(msg);
        String hasUsed = CacheInstance.getInstance().getStoredData(this, key);
        if (
                "true".equals(hasUsed) &&
                        PermissionTool.checkPermission(
                        this,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                // Request code 100 sends the result to the branch in onActivityResult that reads
                // the thumbnail bitmap from the "data" extra.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(intent, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_reqp, null);
            TextView text = layout.findViewById(R.id.t);
            text.setText(msg);
            Button cancel = layout.findViewById(R.id.cancel);
            final Button ok = layout.findViewById(R.id.ok);
            int w = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);//获得当前窗体宽度
            layout.setMinimumWidth(w);//设置dialog的最小宽度，当dialog中不足以显示button的时候，系统会自动拉大
            final Dialog dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();
            Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.8);
            p.height = p.height;
            dialog.getWindow().setAttributes(p);
            final String msgt = msg;
            // Accepting stores the flag, then requests the three permissions if any is missing, or
            // opens the camera with request code 100.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    CacheInstance.getInstance().setStoredData(AddAdActivity.this, SysUtils.MD5(msgt), "true");
                    if (!PermissionTool.checkPermission(
                            AddAdActivity.this,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionTool.requestPermission(AddAdActivity.this,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        try {
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            startActivityForResult(intent, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });//确定按钮点击事件
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Resumes the picker that asked for permission, choosing it by type; the request code is not
     * checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, so the picker resumes when the first listed
        // permission, camera or read storage, is granted.
        if (grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Type 1 relaunches the camera with code 100; type 0 creates a fresh WKCameraUtil and
            // opens the gallery.
            if (type == 1) {
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type == 0) {
                cameraUtil = new WKCameraUtil(this);
                cameraUtil.chooseFromGallery();
            }
        }
    }
}
