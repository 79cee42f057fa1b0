/*
 * Copies plain text to the system clipboard and shows short toast messages. copyToClipboard shows
 * a toast only when an exception is thrown, so callers show the success toast themselves.
 */
package com.ks.selfhelp.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class CopyTextUtils {

    /**
     * 复制文本到剪贴板
     *
     * @param text 要复制的文本
     */
    public static void copyToClipboard(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            // If the clipboard service is unavailable, nothing is copied and no toast is shown.
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showCopyErrorToast(context);
        }
    }


    /**
     * 显示复制成功提示
     */
    public static void showCopySuccessToast(Context context) {
        // Uses the default success message; the overload below takes custom text.
        showCopySuccessToast(context, "已复制到剪贴板");
    }

    public static void showCopySuccessToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * 显示复制失败提示
     */
    public static void showCopyErrorToast(Context context) {
        Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
    }
}
