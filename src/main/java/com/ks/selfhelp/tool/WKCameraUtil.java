/*
 * Lets an activity take a photo or pick one from the gallery, crops it to a 150 by 150 square, and
 * passes the cropped file's Uri to a callback. The host activity must forward its onActivityResult
 * to this class's method. Camera and gallery results start the crop, and the crop result triggers
 * the callback. The camera capture and the crop output both use the same photoFile, so each new
 * pick overwrites the previous image.
 */
package com.ks.selfhelp.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.ks.selfhelp.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 调取系统相机和相册(兼容7.0)
 */
public class WKCameraUtil {
    /**
     * The activity that launches every intent here and so receives their results.
     */
    public Activity act;
    private File photoFile;
    /**
     * Set by chooseFromCamera and read when the camera result arrives, so this same instance must
     * still exist when the result is forwarded.
     */
    public Uri photoUri;
    public static final int CAMERA_CODE = 0x01;
    private static final int GALLERY_CODE = 0x02;
    private static final int CROP_CODE = 0x03;

    /**
     * 在外部缓存目录下创建 files 文件夹，临时照片保存在其中
     */
    public WKCameraUtil(Activity act) {
        // this(...) must be the first statement, so the files folder is created afterwards; the
        // camera and the crop write into it.
        this(act, new File(act.getExternalCacheDir(), "files/tempPhoto.jpg"));
        File file = new File(act.getExternalCacheDir(), "files");
        file.mkdirs();
    }

    public WKCameraUtil(Activity act, File photoFile) {
        this.act = act;
        this.photoFile = photoFile;
    }

    public void chooseFromGallery() {
        Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
        getImage.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 授权
        getImage.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        getImage.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        act.startActivityForResult(getImage, GALLERY_CODE);
    }

    public void chooseFromCamera(Context context) {
        // On API 24 and above this is a content Uri from FileProvider, so the camera app can write
        // to the file.
        photoUri = getUri(context, photoFile);
        Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cam.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // 授权
        cam.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cam.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        act.startActivityForResult(cam, CAMERA_CODE);
    }

    /**
     * @param requestCode 发送的相机、相册或裁剪的请求码
     * @param resultCode 不是 RESULT_OK（如取消）时不处理
     * @param data 返回的数据
     * @param callback 裁剪完成后的回调
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, WKCallback callback) {
        // Request codes not listed here are ignored, as is a cancelled camera, gallery or crop.
        if (resultCode != Activity.RESULT_OK) return;
        // The camera case needs photoUri from an earlier chooseFromCamera call on this same
        // instance.
        switch (requestCode) {
            case CAMERA_CODE:
                startImageZoom(context, photoUri);
                break;
            case GALLERY_CODE:
                // The gallery returns the chosen image's Uri in the result intent rather than a
                // file.
                Uri uri = data.getData();
                startImageZoom(context, uri);
                break;
            case CROP_CODE:
                // The callback gets a file Uri for photoFile, not the FileProvider Uri that was
                // given to the crop activity.
                callback.onCall(Uri.fromFile(photoFile));
                break;
        }
    }

    private void startImageZoom(Context context, Uri uri) {
        // The crop writes into photoFile, replacing any camera photo stored there.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", true);// 设置剪切框
        intent.putExtra("aspectX", 1);// 宽
        intent.putExtra("aspectY", 1);// 高
        intent.putExtra("outputX", 150);// 宽
        intent.putExtra("outputY", 150);// 高
        intent.putExtra("output", getUri(context, photoFile));
        // With return-data false the cropped bitmap is not put in the result extras; it is read
        // from the output file instead.
        intent.putExtra("return-data", false);
        act.startActivityForResult(intent, CROP_CODE);
    }

    /**
     * Decodes through the content resolver, so it handles both file and content Uris, and returns
     * null for a null uri or when opening or decoding fails. RGB_565 uses 2 bytes per pixel
     * instead of 4. The stream is closed in every case.
     */
    public static Bitmap getBitmap(Uri uri, Context context) {
        Bitmap bitmap = null;
        if (uri == null) return null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, opt);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }


    public static Uri getUri(Context context, File photoFile) {
        Uri uri;
        // From API 24 (N) on, file Uris passed to other apps are rejected, so a content Uri is
        // built with the FileProvider authority from R.string.filepath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // from File to content:
            uri = FileProvider.getUriForFile(context, context.getString(R.string.filepath), photoFile);
        } else {
            uri = Uri.fromFile(photoFile);
        }
        return uri;
    }

    /**
     * Used raw by onActivityResult, which passes a Uri as t.
     */
    public interface WKCallback<T> {
        void onCall(T t);
    }
}
