/*
 * Static helpers for building random codes, hashing to MD5 hex text, encoding Base64, converting
 * dp to pixels and left-padding strings. The methods share no state and can be called in any
 * order.
 */
package com.ks.selfhelp.tool;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;

public class Utils {
    /**
     * 生成固定位数的随机数字
     *
     * @param numbers 是否是纯数字 true 是 false 可混淆英文字母
     * @param len     总长度
     */
    public static String createRandom(boolean numbers, int len) {
        String str;
        boolean retry = true;
        // With numbers true every character drawn is a digit, so the two-digit check below passes
        // on the first pass whenever len is at least 2.
        if (numbers) str = "1234567890";
        else str = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int length = str.length();
        String result;
        // The whole string is rebuilt from scratch on each pass until at least two of its
        // characters are digits.
        do {
            result = "";
            int num = 0;
            for (int i = 0; i < len; i++) {
                // Math.random() is in [0, 1), so the floored product is an index from 0 to length
                // - 1; for the 10-digit pool that is 0 to 9.
                int number = (int) Math.floor(Math.random() * length);
                char charAt = str.charAt(number);
                if (charAt >= '0' && charAt <= '9') num++;
                result += str.charAt(number);
            }
            // 至少包含两位数字
            if (num >= 2) retry = false;
        }
        while (retry);
        return result;
    }

    /**
     * MD5加密
     *
     * @param plaintext 明文
     * @param charsetName 编码格式
     */
    public static String MD5(String plaintext,String charsetName) {
        MessageDigest mdInst;
        String result = new String();
        try {
            // Any exception, such as an unknown charset name, is caught below, and the method then
            // returns an empty string.
            mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(plaintext.getBytes(charsetName));
            byte[] md = mdInst.digest();

            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < md.length; i++) {
                // Java bytes are signed, so negatives are shifted into 0..255; for example, -1
                // becomes 255, which is "ff".
                int val = md[i];
                if (val < 0)
                    val += 256;
                // A leading zero keeps every byte at two hex characters, so 10 gives "0a" and the
                // 16-byte digest gives 32 characters.
                if (val < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(val));
            }
            result = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * MD5加密
     *
     * @param bytes 明文
     */
    public static String MD5(byte[] bytes){
        MessageDigest mdInst;
        String result = new String();
        try {
            // Same as the charset overload but hashes the raw bytes; on failure it returns an
            // empty string.
            mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(bytes);
            byte[] md = mdInst.digest();

            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < md.length; i++) {
                int val = md[i];
                if (val < 0)
                    val += 256;
                if (val < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(val));
            }
            result = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * BASE64编码
     *
     * @param data 要编码的数据
     */
    public static String base64(byte[] data) {
        // DEFAULT mode wraps long output into lines and ends it with a newline, so the result may
        // contain line breaks.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds non-negative values to the nearest pixel: 3dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns null for a null str, and str unchanged when size is not larger than its length.
     */
    public static String leftPad(String str, int size, String padStr)
    {
        if ( str == null )
        {
            return null;
        }
        StringBuilder padder = new StringBuilder();
        // padStr is appended whole, so the result can exceed size: str "7", size 4, padStr "ab"
        // needs 3 characters, stops after two appends at 4 and gives "abab7".
        while( padder.length() < Math.max(0 , size - str.length()) )
        {
            padder.append(padStr);
        }
        padder.append(str);
        return padder.toString();
    }
}
