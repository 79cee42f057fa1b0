/*
 * Writes a bitmap as a PNG named after the current time in milliseconds, and reports the outcome
 * both as a toast and as the return value. From Android 10 it inserts a MediaStore image row under
 * the pictures folder named after the app label and streams into that row's URI. On earlier
 * versions it writes the file into the external storage root and broadcasts a media scan so the
 * gallery lists it.
 */
package com.ks.selfhelp.tool;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves a bitmap to the gallery the way OkHttpHelper saves a downloaded picture: MediaStore
 * Pictures/<app name> from Android 10, otherwise a file on external storage plus a media scan.
 */
public class DownloadPhotoUtil {

    public static boolean saveImage(Context context, Bitmap bitmap) {
        // The name is the millisecond clock, so a save at 1234 ms is written as 1234.png.
        String fileName = System.currentTimeMillis() + ".png";
        boolean saved = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + AppUtils.getAppName(context));
                ContentResolver resolver = context.getContentResolver();
                // insert returns null when no row can be created, and then nothing is written and
                // saved stays false.
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream os = resolver.openOutputStream(uri)) {
                        saved = os != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    }
                }
            } else {
                File file = new File(Environment.getExternalStorageDirectory(), fileName);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                // 通知媒体库更新
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(file));
                context.sendBroadcast(mediaScanIntent);
            }
        } catch (Exception e) {
            // Any exception on either path leaves saved false, so the toast and the return value
            // both report failure.
            e.printStackTrace();
        }
        Toast.makeText(context, saved ? "图片保存成功" : "图片保存失败", Toast.LENGTH_SHORT).show();
        return saved;
    }
}
