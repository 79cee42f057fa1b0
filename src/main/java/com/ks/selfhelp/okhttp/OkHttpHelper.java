/*
 * Wraps one shared OkHttpClient in a process-wide singleton that builds GET, POST, PUT and DELETE
 * requests with form, JSON or multipart bodies, runs them asynchronously and hands results to a
 * BaseCallback. The request builders add default headers taken from CacheInstance's stored JWT
 * token and business settings, read through the shared mContext that many public methods overwrite
 * before building. doRequest enqueues the call, logs request and body when HttpPath.isDebug is
 * set, parses the body with Gson into the callback's mType and posts success or error to the main
 * thread through mHandler. The two down methods stream a response body into MediaStore on Android
 * 10 and later, or into a file on older releases, and report the resulting URI or path.
 * callbackError extracts a readable message from an error body and opens LoginActivity for session
 * messages.
 */
package com.ks.selfhelp.okhttp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ks.selfhelp.R;
import com.ks.selfhelp.activity.CacheInstance;
import com.ks.selfhelp.activity.LoginActivity;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.tool.AppUtils;
import com.ks.selfhelp.tool.SysUtils;
import com.ks.selfhelp.utils.UIUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import okio.Okio;

public class OkHttpHelper {
    private static final String TAG = "OkHttpHelper";
    /**
     * Created lazily by getInstance under the class lock; once set, every later call returns this
     * same object.
     */
    private static OkHttpHelper mInstance;
    /**
     * One client serves every request and download, so the timeouts and the interceptor added in
     * the constructor apply to all of them.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    private Gson mGson;
    /**
     * Bound to the main looper; callbackSuccess, callbackError and the upload progress listener
     * post through it, so callback code that touches the UI runs on the main thread.
     */
    private Handler mHandler;
    /**
     * Read by getDefaultHeadParams, buildRequestByJson and buildRequestJsonProtect; overloads
     * without a Context parameter build with whatever value an earlier call left here.
     */
    private Context mContext;

    /**
     * Selects which Request.Builder method the build helpers call; the form builders act only on
     * GET and POST.
     */
    enum HttpMethodType {
        GET,
        POST,
        PUT,
        DELETE
    }

    private OkHttpHelper() {
        // Connecting and writing may each take up to 30 seconds; reading the response is given 10
        // seconds.
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(10, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        // With the system property selfhelp.server set (tests, the local start), every request goes to
        // that base in place of the scheme and host HttpPath names; path and query stay.
        okHttpClient.interceptors().add(chain -> {
            String server = System.getProperty("selfhelp.server");
            Request request = chain.request();
            if (server == null) {
                return chain.proceed(request);
            }
            String url = request.urlString();
            // indexOf("//") + 2 skips the scheme separator, the next '/' is the slash after the
            // host, and + 1 drops it; for a URL whose host is followed by /v1/order?id=7 the
            // request goes to the property value followed by v1/order?id=7.
            return chain.proceed(request.newBuilder().url(server + url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1)).build());
        });
        mGson = new Gson();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked creation: the outer null check skips the lock once the instance exists, the
     * inner one stops two threads that both passed the first check from creating two instances.
     */
    public static OkHttpHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (OkHttpHelper.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpHelper();
                }
            }
        }
        // Every call replaces the shared mContext, so the context from the latest caller wins.
        // callbackError opens the login screen from the failed request's callback context where it
        // has one.
        mInstance.mContext = context;
        return mInstance;
    }

    public void get(String url, boolean token, Context context, BaseCallback callback) {
        // Set before building because both branches read headers, app name or version data through
        // mContext.
        mContext = context;
        Request request = null;
        // Both branches send the default headers; with token set, buildRequestJsonProtect also
        // adds the User-Agen header and logs each header key.
        if (token)
            request = buildRequestJsonProtect(url, getDefaultHeadParams(mContext), null, HttpMethodType.GET);
        else
            request = buildRequest(url, null, HttpMethodType.GET);
        // A null requestJson is printed as an empty string in the debug log.
        doRequest(null, request, callback);
    }

    public void get(String url, Map<String, String> params, BaseCallback callback) {
        // With GET the builder uses only the URL and headers, so params appear only in the debug
        // text handed to doRequest; headers come from the mContext an earlier call set.
        Request request = buildRequest(url, params, HttpMethodType.GET);
        doRequest(JSON.toJSONString(params), request, callback);
    }

    public void get(String url, Map<String, Object> headerParams, Map<String, String> params, Context context, BaseCallback callback) {
        mContext = context;
        // Caller headers replace the defaults here; each header value must be non-null because the
        // builder calls toString on it.
        Request request = buildRequestWithHeaderParams(url, headerParams, params, HttpMethodType.GET);
        doRequest(JSON.toJSONString(params), request, callback);
    }

    public void post(String url, boolean token, String json, Context context, BaseCallback callback) {
        mContext = context;
        Request request = null;
        // With token the JSON body goes out with the default headers; without it
        // buildRequestByJson adds only the User-Agen header.
        if (token)
            request = buildRequestJsonProtect(url, getDefaultHeadParams(mContext), json, HttpMethodType.POST);
        else
            request = buildRequestByJson(url, json, HttpMethodType.POST);
        doRequest(json, request, callback);
    }

    public void post(String url, Map<String, String> params, BaseCallback callback) {
        // Sends params form-encoded with the default headers of whatever mContext an earlier call
        // stored.
        Request request = buildRequest(url, params, HttpMethodType.POST);
        doRequest(JSON.toJSONString(params), request, callback);
    }


    public void postFormData(String url, Map<String, Object> headerParams, Map<String, String> params, Context context, BaseCallback callback) {
        mContext = context;
        // Form-encoded POST with caller-supplied headers instead of the defaults.
        Request request = buildRequestWithHeaderParams(url, headerParams, params, HttpMethodType.POST);
        doRequest(JSON.toJSONString(params), request, callback);
    }

    public void postJson(String url, Map<String, Object> headerParams, JSONObject jsonBody, Context context, BaseCallback callback) {
        mContext = context;
        // Unlike the other builders, buildRequestJsonParams skips null header values; jsonBody
        // must be non-null since its text is taken for both the body and the log.
        Request request = buildRequestJsonParams(url, headerParams, jsonBody);
        doRequest(jsonBody.toJSONString(), request, callback);
    }

    private Request buildRequestJsonParams(String url, Map<String, Object> headerParams, JSONObject jsonBody) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headerParams != null) {
            for (Map.Entry entry : headerParams.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addHeader((String) entry.getKey(), entry.getValue().toString());
                }
            }
        }
        builder.post(RequestBody.create(JSON, jsonBody.toString()));
        return builder.build();
    }

    public void post(String url, Map<String, String> params, String[] filePartNames, String[] file, BaseCallback callback) {
        // fileNames and files are null, so both String arrays become plain form fields:
        // filePartNames[i] is the field name and file[i] its value, and file needs at least as
        // many entries as filePartNames.
        Request request = buildRequestWithHeaderParams(url, getDefaultHeadParams(mContext),
                params, filePartNames, file, null, null, HttpMethodType.POST);
        // The log text is the params JSON followed by the two arrays, for example
        // {"a":"1"}[name][value].
        doRequest(JSON.toJSONString(params) + Arrays.toString(filePartNames) + Arrays.toString(file), request, callback);
    }

    public void post(String url, Map<String, String> params, String[] filePartNames, String[] file, String[] fileNames, File[] files, BaseCallback callback) {
        // A non-null fileNames switches to a multipart body that attaches files[i] under
        // fileNames[i]; a null fileNames falls back to the form-encoded body of the overload
        // above.
        Request request = buildRequestWithHeaderParams(url, getDefaultHeadParams(mContext),
                params, filePartNames, file, fileNames, files, HttpMethodType.POST);
        doRequest(JSON.toJSONString(params) + Arrays.toString(filePartNames) + Arrays.toString(file), request, callback);
    }

    public void put(String url, boolean token, String json, Context context, BaseCallback callback) {
        mContext = context;
        Request request = null;
        // With token and a null json, buildRequestJsonProtect sends {} as the PUT body.
        if (token)
            request = buildRequestJsonProtect(url, getDefaultHeadParams(mContext), json, HttpMethodType.PUT);
        else
            request = buildRequestByJson(url, json, HttpMethodType.PUT);
        doRequest(json, request, callback);
    }

    public void delect(String url, boolean token, String json, Context context, BaseCallback callback) {
        mContext = context;
        Request request = null;
        // A null json sends DELETE without a body in either branch.
        if (token)
            request = buildRequestJsonProtect(url, getDefaultHeadParams(mContext), json, HttpMethodType.DELETE);
        else
            request = buildRequestByJson(url, json, HttpMethodType.DELETE);
        doRequest(json, request, callback);
    }

    public void down(final String url, final Context context, final BaseCallback callback) {
        Log.i(TAG, "下载图片并保存到相册：" + url);
        mContext = context;
        final Request request = buildRequest(url, null, HttpMethodType.GET);
        // onRequestBefore runs synchronously on the calling thread before the call is enqueued.
        callback.onRequestBefore(request);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // callback.onResponse sees every response, successful or not, on OkHttp's worker
                // thread and before anything is saved.
                callback.onResponse(response);
                if (response.isSuccessful()) {
                    String lowerCaseUrl = url.toLowerCase();
                    // The name is the MD5 of the URL plus an extension guessed from the lowercased
                    // URL: one ending in photo.JPEG contains jpeg and gets .jpg, one ending in
                    // .webp gets .png.
                    String fileName = SysUtils.MD5(url) + (lowerCaseUrl.indexOf("jpg") > 0 || lowerCaseUrl.indexOf("jpeg") > 0 ? ".jpg" : ".png");
                    // try-with-resources closes the body stream after either save path returns or
                    // throws.
                    try (InputStream is = response.body().byteStream()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            savePicToDownloadsUsingMediaStore(is, fileName, context, callback, response);
                        } else {
                            savePicToFileSystem(is, fileName, context, callback, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackError(callback, response, response.code(), "下载失败", e);
                    }
                } else {
                    // A non-2xx answer passes 下载失败 as errorMsg; that text is not JSON, so
                    // callbackError falls back to its default message unless the Gson parse yields
                    // one.
                    callbackError(callback, response, response.code(), "下载失败", null);
                }
            }
        });
    }

    /**
     * Inserts an image row under Pictures/<app name>, copies the stream into it in 4096-byte
     * chunks and reports the content URI string as the success object.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void savePicToDownloadsUsingMediaStore(InputStream is, String fileName, Context context, BaseCallback callback, Response response) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        // The MIME type follows the extension chosen in down, so only .jpg and .png occur.
        values.put(MediaStore.MediaColumns.MIME_TYPE, fileName.endsWith(".jpg") ? "image/jpeg" : "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + AppUtils.getAppName(context));
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (uri != null) {
            try (OutputStream os = resolver.openOutputStream(uri)) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = is.read(buf)) != -1) {
                    // When openOutputStream returns null the input is still read to the end but
                    // nothing is written, and success is still reported with the URI.
                    if (os != null) {
                        os.write(buf, 0, len);
                    }
                }
                if (os != null) {
                    os.flush();
                }
            }
            callbackSuccess(callback, response, uri.toString());
        } else {
            // 处理插入失败的情况
            Log.i(TAG, "Failed to create new MediaStore record.");
            // A failed insert still reaches onSuccess, with a null object, so callers must handle
            // null.
            callbackSuccess(callback, response, null);
        }
    }

    /**
     * Writes to the root of external storage in 1000-byte chunks, flushing after each, and reports
     * the absolute file path.
     */
    private void savePicToFileSystem(InputStream is, String fileName, Context context, BaseCallback callback, Response response) throws IOException {
        File targetFile = new File(Environment.getExternalStorageDirectory(), fileName);
        try (FileOutputStream fos = new FileOutputStream(targetFile)) {
            byte[] buf = new byte[1000];
            int len;
            // The loop ends when read returns 0 or -1.
            while ((len = is.read(buf)) > 0) {
                fos.write(buf, 0, len);
                fos.flush();
            }
            // Success is posted before the media scan broadcast, which asks the system to index
            // the new file so gallery apps can list it.
            callbackSuccess(callback, response, targetFile.getAbsolutePath());
            // 通知媒体库更新
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(targetFile);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }


    /**
     * Downloads any file under a caller-chosen name and folder; unlike the image overload, the
     * name is not derived from the URL and the MIME type comes from getMimeType.
     */
    public void down(final String url, final String fileName, final String fileDir, final Context context, final BaseCallback callback) {
        mContext = context;
        final Request request = buildRequest(url, null, HttpMethodType.GET);
        callback.onRequestBefore(request);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onFailure(request, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                callback.onResponse(response);
                if (response.isSuccessful()) {
                    try (InputStream is = response.body().byteStream()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // fileDir is interpreted relative to the Downloads collection on this
                            // path and relative to the public Downloads directory on the other.
                            saveToDownloadsUsingMediaStore(is, fileName, fileDir, context, callback, response);
                        } else {
                            saveToFileSystem(is, fileName, fileDir, context, callback, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackError(callback, response, response.code(), "下载失败", e);
                    }
                } else {
                    callbackError(callback, response, response.code(), "下载失败", null);
                }
            }
        });
    }


    /**
     * Inserts a Downloads row, streams the body into it in 4096-byte chunks and reports the
     * content URI string.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void saveToDownloadsUsingMediaStore(InputStream is, String fileName, String fileDir, Context context, BaseCallback callback, Response response) throws IOException {

        // 使用 ContentResolver 来保存文件
        ContentValues values = new ContentValues();
        values.put(MediaStore.DownloadColumns.DISPLAY_NAME, fileName);

        // 获取正确的 MIME 类型
        String mimeType = getMimeType(fileName, response.headers());
        values.put(MediaStore.DownloadColumns.MIME_TYPE, mimeType);

        // 在Android 10 (API level 29) 以上，使用MediaStore API;
        values.put(MediaStore.Downloads.IS_PENDING, 1);
        // Download in any letter case maps to the top-level Downloads folder; any other value
        // becomes a subfolder, so Invoices yields Download/Invoices.
        if ("Download".equalsIgnoreCase(fileDir)) {
            values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
        } else {
            values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + fileDir);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

        if (uri != null) {
            try (OutputStream os = resolver.openOutputStream(uri)) {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }
                os.flush();
            } finally {
                // Clearing values makes the update change only IS_PENDING instead of re-sending
                // name, type and path.
                values.clear();
                values.put(MediaStore.Downloads.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
            }
            callbackSuccess(callback, response, uri.toString());
        } else {
            // 处理插入失败的情况
            Log.i(TAG, "Failed to insert item into MediaStore");
            // As in the image variant, a failed insert is reported through onSuccess with a null
            // object.
            callbackSuccess(callback, response, null);
        }
    }

    /**
     * Used before Android 10: resolves fileDir under the public Downloads directory and creates
     * any missing folders before writing.
     */
    private void saveToFileSystem(InputStream is, String fileName, String fileDir, Context context, BaseCallback callback, Response response) throws IOException {
        // 保存文件到外部存储的下载目录中
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileDir);
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                // Propagates to down's onResponse, which reports it through callbackError.
                throw new IOException("Failed to create directory");
            }
        }

        File file = new File(directory, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }
            fos.flush();
            // The absolute path is reported first; the broadcast then asks the media scanner to
            // index the file.
            callbackSuccess(callback, response, file.getAbsolutePath());

            // 通知媒体库更新
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Header first, extension second, generic binary type last.
     */
    private String getMimeType(String fileName, Headers headers) {
        // 首先尝试从 Content-Type 头中获取 MIME 类型
        String mimeType = headers.get("Content-Type");

        if (mimeType != null && !mimeType.isEmpty()) {
            // 去除 MIME 类型中的附加部分，例如 "charset=utf-8"
            return mimeType.split(";")[0];
        }

        // 如果无法从 Content-Type 头中获取 MIME 类型，则根据文件扩展名确定
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName.toLowerCase());
        if (extension != null && !extension.isEmpty()) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The lookup may return null when the map has no entry for the extension.
            return mime.getMimeTypeFromExtension(extension);
        }

        // 如果仍然无法确定 MIME 类型，则返回默认类型
        return "application/octet-stream";
    }

    /**
     * 带表单参数上传单个文件
     */
    public void upload(final String url, Context context, File file, String fileParameterName, Map<String, String> paramsMap, final OnProgressListener progressListener, BaseCallback callback) {
        // Builds a multipart form with the default headers, each param as a text part and the file
        // as one more part, wrapped so upload progress reaches progressListener.
        mContext = context;
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        //添加请求头
        Map<String, Object> headParamsMap = getDefaultHeadParams(context);
        // getDefaultHeadParams only stores non-null values, so every toString call here has a
        // value.
        for (Map.Entry entry : headParamsMap.entrySet()) {
            requestBuilder.addHeader((String) entry.getKey(), entry.getValue().toString());
        }

        // The file part is labelled image/png whatever the file's real type.
        MediaType fileType = MediaType.parse("image/png");
        MultipartBuilder multipartBuilder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);

        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        //封装文件
        RequestBody fileBody = multipartBuilder.addFormDataPart(fileParameterName, file.getName(), RequestBody.create(fileType, file)).build();
        //创建ProgressRequestBody对象，用来实现进度的监听
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(fileBody, new ProgressListener() {
            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean done) {
                // Dividing by a float keeps the fraction: 512 of 2048 bytes gives 0.25 × 100 = 25,
                // where integer division would stay 0 until the end.
                final int progress = (int) (bytesWritten / (float) contentLength * 100);
                // Each progress value is posted to the main thread before reaching
                // progressListener.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressListener.onProgress(progress);
                    }
                });
            }
        });
        //设置请求方式
        requestBuilder.post(progressRequestBody);
        Request request = requestBuilder.build();
        // paramsMap's JSON is passed only for the debug log; a null map still serializes without
        // failing.
        doRequest(JSON.toJSONString(paramsMap), request, callback);
    }

    /**
     * Common execution path for every request except downloads: announces the request, enqueues it
     * and turns the response into a typed success or an error.
     */
    public void doRequest(final String requestJson, final Request request, final BaseCallback callback) {
        try {
            /*
             * 异步请求实现
             * */
            callback.onRequestBefore(request);
            // OkHttp invokes these on its worker thread; onFailure and onResponse pass straight
            // through, while success and error are posted to the main thread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    callback.onFailure(request, e);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    callback.onResponse(response);

                    // A response body can be consumed only once, so it is kept as a string for
                    // both the log and the parse.
                    String bodyString = response.body().string();
                    // An 8-character random suffix on the log tag groups the four log lines of one
                    // call apart from concurrent calls.
                    String flag = "_" + UUID.randomUUID().toString().substring(0, 8);
                    if (HttpPath.isDebug) {
                        Log.i(TAG + flag, "请求地址：" + request.url().toString());
                        Log.i(TAG + flag, "请求头部：" + request.headers().names());
                        Log.i(TAG + flag, "请求参数：" + (requestJson == null ? "" : requestJson));
                        Log.i(TAG + flag, "请求结果：" + UIUtils.unescapeUnicode(bodyString));
                    }
                    if (response.isSuccessful()) {
                        // A String mType receives the raw body with no parsing.
                        if (callback.mType == String.class) {
                            callbackSuccess(callback, response, bodyString);
                        } else {
                            try {
                                // Any other mType is filled by Gson from the body text.
                                Object obj = mGson.fromJson(bodyString, callback.mType);
                                callbackSuccess(callback, response, obj);
                            } catch (JsonParseException e) { //而googleJson 通常会抛出JsonSyntaxException
                                Log.i(TAG + flag, "请求结果与期望返回结果类型不匹配");
                                // A 2xx body that does not fit mType is reported as an error with
                                // the 2xx code and the raw body as message.
                                callbackError(callback, response, response.code(), bodyString, e);
                            }
                        }
                    } else {
                        // Non-2xx answers pass the raw body so callbackError can pull a server
                        // message out of it.
                        callbackError(callback, response, response.code(), bodyString, null);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("HTTP_REQUEST", e.getMessage(), e);
        }

    }


    /**
     * Rebuilds a request's parameters as a JSON object: POST bodies are serialized and split as
     * JSON or form text, GET parameters come from the query string, and repeated keys are merged
     * into arrays.
     */
    private JSONObject getRequestParams(Request request) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (request.method().equalsIgnoreCase("POST")) {
                RequestBody requestBody = request.body();
                MediaType mediaType = requestBody.contentType();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                BufferedSink bufferedSink = Okio.buffer(Okio.sink(baos));
                requestBody.writeTo(bufferedSink);
                // Closing the sink flushes the buffered body bytes into baos before they are read.
                bufferedSink.close();

                byte[] requestBytes = baos.toByteArray();
                String requestBodyString = new String(requestBytes);
                // The whole body is URL-decoded before splitting, so form text like a%20b=1 yields
                // the key a b.
                requestBodyString = URLDecoder.decode(requestBodyString, "UTF-8"); // 解码

                // Only a content type containing application/json is parsed as JSON; every other
                // body is treated as key=value pairs joined by &.
                if (mediaType != null && mediaType.toString().contains("application/json")) {
                    // 处理 JSON 请求体
                    JSONObject json = JSON.parseObject(requestBodyString);
                    for (String key : json.keySet()) {
                        if (jsonObject.containsKey(key)) {
                            String old = jsonObject.getString(key);
                            if (old.startsWith("[")) {
                                JSONArray array = jsonObject.getJSONArray(key);
                                array.add(json.get(key));
                                jsonObject.put(key, array);
                            } else {
                                JSONArray array1 = new JSONArray();
                                array1.add(json.get(key));
                                array1.add(old);
                                jsonObject.put(key, array1);
                            }
                        } else {
                            jsonObject.put(key, json.get(key));
                        }
                    }
                } else {
                    // 处理非 JSON 请求体
                    String[] params = requestBodyString.split("&");
                    // For a=1&a=2&b=3&c, a becomes ["2","1"] with the newest value first, b stays
                    // "3", and c is dropped because it has no '='.
                    for (String param : params) {
                        String[] keyValue = param.split("=");
                        // Pairs that do not split into exactly two pieces, such as a= or a=b=c,
                        // are skipped.
                        if (keyValue.length == 2) {
                            String key = keyValue[0];
                            String value = keyValue[1];

                            // 合并重复的键
                            if (!jsonObject.containsKey(key)) {
                                jsonObject.put(key, value);
                            } else {
                                String old = jsonObject.getString(key);
                                // A third a=4 finds the stored array text starting with [ and
                                // appends, giving ["2","1","4"].
                                if (old.startsWith("[")) {
                                    JSONArray array = jsonObject.getJSONArray(key);
                                    array.add(value);
                                    jsonObject.put(key, array);
                                } else {
                                    JSONArray array1 = new JSONArray();
                                    array1.add(value);
                                    array1.add(old);
                                    jsonObject.put(key, array1);
                                }
                            }
                        }
                    }
                }
            } else if (request.method().equalsIgnoreCase("GET")) {
                // Query values are taken as they appear in the URL, without URL-decoding.
                String url = request.url().toString();
                int questionMarkIndex = url.indexOf('?');
                if (questionMarkIndex >= 0) {
                    String[] params = url.substring(questionMarkIndex + 1).split("&");
                    for (String param : params) {
                        String[] keyValue = param.split("=");
                        if (keyValue.length == 2) {
                            String key = keyValue[0];
                            String value = keyValue[1];

                            // 合并重复的键
                            if (!jsonObject.containsKey(key)) {
                                jsonObject.put(key, value);
                            } else {
                                String old = jsonObject.getString(key);
                                if (old.startsWith("[")) {
                                    JSONArray array = jsonObject.getJSONArray(key);
                                    array.add(value);
                                    jsonObject.put(key, array);
                                } else {
                                    JSONArray array1 = new JSONArray();
                                    array1.add(value);
                                    array1.add(old);
                                    jsonObject.put(key, array1);
                                }
                            }
                        }
                    }
                }
            }
            // Methods other than POST and GET return an empty object.
            return jsonObject;
        } catch (Exception e) {
            Log.e("getRequestParams", e.getMessage(), e);
        }
        // After an exception the pairs collected so far are returned.
        return jsonObject;
    }

    /**
     * Builds a JSON request whose only header is User-Agen; mContext must be set because the app
     * name is read from its resources.
     */
    private Request buildRequestByJson(String url, String json, HttpMethodType methodType) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // The value joins app name and version, then device model and its version, for example
        // name/1.2 model/10.
        builder.addHeader("User-Agen", mContext.getString(R.string.app_name) + "/" + SysUtils.getApplicationVersion(mContext) + " " + SysUtils.getProductModel() + "/" + SysUtils.getProductModelVersion());
        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST) {
            // json is sent as given with the UTF-8 JSON media type; GET ignores it.
            builder.post(RequestBody.create(JSON, json));
        } else if (methodType == HttpMethodType.PUT) {
            builder.put(RequestBody.create(JSON, json));
        } else if (methodType == HttpMethodType.DELETE) {
            if (json == null) {
                builder.delete();
            } else {
                builder.delete(RequestBody.create(JSON, json));
            }
        }
        return builder.build();
    }

    /**
     * 带json总token验证请求
     *
     * @param url        访问地址
     * @param headParam  头参数
     * @param json       json参数
     * @param methodType 方式
     * @return Request
     */
    private Request buildRequestJsonProtect(String url, Map<String, Object> headParam, String json, HttpMethodType methodType) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        // Adds each supplied header before the User-Agen header; a null value would fail in
        // toString.
        if (headParam != null) {
            for (Map.Entry entry : headParam.entrySet()) {
                builder.addHeader((String) entry.getKey(), entry.getValue().toString());
                Log.d("TAG", (String) entry.getKey());
            }
        }
        // Same pattern as buildRequestByJson, but with a fixed name prefix instead of the app name
        // resource.
        builder.addHeader("User-Agen", "ShouDanBao/" + SysUtils.getApplicationVersion(mContext) + " " + SysUtils.getProductModel() + "/" + SysUtils.getProductModelVersion());
        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST) {
            builder.post(RequestBody.create(JSON, json));
        } else if (methodType == HttpMethodType.PUT) {
            // PUT always carries a body, so a missing json becomes {}.
            if (json == null) {
                builder.put(RequestBody.create(JSON, "{}"));
            } else {
                builder.put(RequestBody.create(JSON, json));
            }
        } else if (methodType == HttpMethodType.DELETE) {
            if (json == null) {
                builder.delete();
            } else {
                builder.delete(RequestBody.create(JSON, json));
            }
        }
        return builder.build();
    }

    /**
     * Form request with the default headers built from the current mContext.
     */
    private Request buildRequest(String url, Map<String, String> params, HttpMethodType methodType) {
        return buildRequestWithHeaderParams(url, getDefaultHeadParams(mContext), params, methodType);
    }

    /**
     * Only GET and POST are set explicitly; any other methodType leaves Request.Builder's default,
     * which is GET.
     */
    private Request buildRequestWithHeaderParams(String url, Map<String, Object> headerParams, Map<String, String> params, HttpMethodType methodType) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        if (headerParams != null) {
            for (Map.Entry entry : headerParams.entrySet()) {
                builder.addHeader((String) entry.getKey(), entry.getValue().toString());
            }
        }

        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST) {
            // POST sends params form-encoded; GET ignores params entirely.
            RequestBody requestBody = buildFormData(params);
            Log.i(" HttpMethodType.POST", requestBody.toString());
            builder.post(requestBody);
        }
        return builder.build();
    }

    private Request buildRequestWithHeaderParams(String url, Map<String, Object> headerParams, Map<String, String> params, String[] filePartNames, String[] file, String[] fileNames, File[] files, HttpMethodType methodType) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        if (headerParams != null) {
            for (Map.Entry entry : headerParams.entrySet()) {
                builder.addHeader((String) entry.getKey(), entry.getValue().toString());
            }
        }

        if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.POST) {
            RequestBody requestBody = null;
            // fileNames alone decides between the form-encoded body and the multipart body with
            // file parts.
            if (fileNames == null) {
                requestBody = buildFormData(params, filePartNames, file);
            } else {
                requestBody = buildFormData(params, filePartNames, file, fileNames, files);
            }
            Log.i(" HttpMethodType.POST", requestBody.toString());
            builder.post(requestBody);
        }
        return builder.build();
    }

    /**
     * Form-encodes every entry of params; a null map gives an empty form body.
     */
    private RequestBody buildFormData(Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Multipart form: params and the filePartNames/file pairs become text parts, and each files[i]
     * becomes a file part named fileNames[i] with files[i]'s own name as filename and type
     * image/png.
     */
    private RequestBody buildFormData(Map<String, String> params, String[] filePartNames, String[] file, String[] fileNames, File[] files) {
        MediaType fileType = MediaType.parse("image/png");
        MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        if (filePartNames != null) {
            for (int i = 0; i < filePartNames.length; i++) {
                // file must have at least as many entries as filePartNames.
                multipartBuilder.addFormDataPart(filePartNames[i], file[i]);

            }
        }
        if (fileNames != null) {
            // files must have at least as many entries as fileNames.
            for (int i = 0; i < fileNames.length; i++) {
                //封装文件（可以上传多个文件--使用文件名区分文件）
                multipartBuilder.addFormDataPart(fileNames[i], files[i].getName(), RequestBody.create(fileType, files[i]));
            }
        }

        return multipartBuilder.build();
    }

    /**
     * Form-encodes params, dropping entries whose value is null, then adds each filePartNames[i]
     * with the text file[i].
     */
    private RequestBody buildFormData(Map<String, String> params, String[] filePartNames, String[] file) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        if (filePartNames != null) {
            for (int i = 0; i < filePartNames.length; i++) {
                builder.add(filePartNames[i], file[i]);
            }
        }
        return builder.build();
    }

    /**
     * Delivers onSuccess on the main thread through mHandler, whatever thread the result was
     * produced on.
     */
    private void callbackSuccess(final BaseCallback callback, final Response response, final Object obj) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response, obj);
            }
        });
    }

    /**
     * Resolves a user-facing message from errorMsg, may open the login screen, then posts onError
     * to the main thread.
     */
    private void callbackError(final BaseCallback callback, final Response response, int errorCode, String errorMsg, Exception cause) {
        // Handlers call e.toString(), so a non-2xx answer gets an exception too.
        final Exception e = cause != null ? cause : new IOException("HTTP " + errorCode);
        String resMsg = null;
        // A blank errorMsg leaves resMsg null; otherwise the busy fallback is set first and
        // replaced by RegErrorMsg's message if Gson can parse the text.
        if (EStringUtils.isNotBlank(errorMsg)) {
            resMsg = "服务器忙,请稍后再试";
            try {
                RegErrorMsg errorBody = mGson.fromJson(errorMsg, RegErrorMsg.class);
                resMsg = errorBody.getMessage();
            } catch (JsonParseException exception) {
            }
        }
        try {
            // A second pass with fastjson: when both keys exist "message" wins because it is
            // checked last, so {"msg":"a","message":"b"} yields b; text that is not a JSON object
            // ends in the catch and keeps the earlier resMsg.
            JSONObject result = JSON.parseObject(errorMsg);
            if (result.containsKey("msg")) {
                resMsg = result.getString("msg");
            }
            if (result.containsKey("message")) {
                resMsg = result.getString("message");
            }
            // Either of these two session messages opens LoginActivity. This runs on OkHttp's
            // callback thread, before the error is posted to the main thread, from the context the
            // request's own callback holds (the shared mContext only for other callbacks).
            if ("需要登录".equals(resMsg) || "用户已登出！".equals(resMsg)) {
                Context context = callback instanceof FBSimpleCallBack ? ((FBSimpleCallBack) callback).mContext : mContext;
                if (context != null) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        final String finalResMsg = resMsg;
        // Runs on the main thread: the 未授权 message is only logged, and only when mContext is an
        // Activity; every path ends in onError with the resolved message and the exception.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mContext) {
                    if (EStringUtils.isNotBlank(finalResMsg))
                        if (finalResMsg.equals("未授权")) {
                            if (mContext instanceof Activity) {
                                Activity mActivity = (Activity) mContext;
                                if (mActivity != null) {
                                    Log.d("okhttp", "=====>未授权");
                                }
                            }
                        }
                }
                callback.onError(response, errorCode, finalResMsg, e);
            }
        });
    }

    /**
     * Builds the default header map fresh on each call from values held by CacheInstance; a value
     * is added only when it is non-null, so the map can be empty.
     */
    private Map<String, Object> getDefaultHeadParams(Context context) {
        long longTime = System.currentTimeMillis() / 1000L;
        String jwtToken = CacheInstance.getInstance().getStoredData(context, "jwtToken");
        Map<String, Object> headMap = new HashMap<>();
        // The same token is sent under two header names.
        if (EStringUtils.isNotBlank(jwtToken)) {
            headMap.put("partner-jwt-token", jwtToken);
            headMap.put("jwtToken", jwtToken);
        }
        if (CacheInstance.getInstance().getMerchant_num() != null) {
            // The business-login-type header is present whenever a merchant number is stored.
            headMap.put("business-login-type", "partner");
        }
        if (CacheInstance.getInstance().isUseBusiness()) {
            // business-id is sent only when business mode is on and an id is stored.
            if (CacheInstance.getInstance().getBusiness_id() != null) {
                headMap.put("business-id", CacheInstance.getInstance().getBusiness_id());
            }
        }
        return headMap;
    }
}
