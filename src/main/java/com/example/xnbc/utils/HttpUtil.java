package com.example.xnbc.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs requests to the API with OkHttp and hands each answer, on the main thread, to the caller's
 * HttpCallBack under the caller's flag. Answers are envelopes {code, msg, data}: code SUCCESS (or
 * 666, which MineInformationActivity handles itself) goes to flush; anything else is shown as a
 * toast and reported through loadFailed.
 */
public class HttpUtil {

    /** The envelope code of a successful answer. */
    public static final int SUCCESS = 200;
    /** Sent through to flush as well: the account was logged in elsewhere. */
    private static final int CODE_OTHER_LOGIN = 666;
    /**
     * System property that, when set (e.g. "http://127.0.0.1:8089"), replaces the scheme, host
     * and port of every request URL.
     */
    public static final String API_PROPERTY = "xnbc.api";

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
    private static final String FAILED_TEXT = "网络请求失败";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Receives the answers; implemented by BaseActivity and BaseFragment. */
    public interface HttpCallBack {
        void flush(String json, String flag);

        void loadFailed(String flag);
    }

    /** POSTs json as the request body. */
    public static void loadOk(Activity ctx, String url, String json, HttpCallBack listener, String flag, boolean showDialog) {
        RequestBody body = RequestBody.create(JSON_TYPE, json);
        send(ctx, url, body, listener, flag, showDialog);
    }

    /** POSTs the files as multipart/form-data, each one as a part named "file". */
    public static void loadOk(Activity ctx, String url, HttpCallBack listener, String flag, ArrayList<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            builder.addFormDataPart("file", file.getName(), RequestBody.create(FILE_TYPE, file));
        }
        send(ctx, url, builder.build(), listener, flag, true);
    }

    private static void send(final Activity ctx, String url, RequestBody body, final HttpCallBack listener,
                             final String flag, boolean showDialog) {
        final LoadingDialog dialog;
        if (showDialog) {
            dialog = new LoadingDialog(ctx);
            dialog.setLoadingText("加载中...");
            dialog.show();
        } else {
            dialog = null;
        }
        Request request = new Request.Builder().url(apiUrl(url)).post(body).build();
        final Handler handler = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String json = null;
                try {
                    if (response.isSuccessful()) {
                        json = response.body().string();
                    }
                } catch (IOException e) {
                    json = null;
                } finally {
                    response.close();
                }
                deliver(json);
            }

            /** Passes the body (null when the request failed) to the main thread. */
            private void deliver(final String json) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.close();
                        }
                        handleAnswer(ctx, json, listener, flag);
                    }
                });
            }
        });
    }

    private static void handleAnswer(Activity ctx, String json, HttpCallBack listener, String flag) {
        String msg = null;
        boolean ok = false;
        if (json != null) {
            try {
                JSONObject root = JSON.parseObject(json);
                if (root != null) {
                    int code = root.getIntValue("code");
                    msg = root.getString("msg");
                    ok = code == SUCCESS || code == CODE_OTHER_LOGIN;
                }
            } catch (Exception e) {
                // Not an envelope: treated as a failed request.
                ok = false;
            }
        }
        if (ok) {
            listener.flush(json, flag);
        } else {
            ToastUtils.showToast(ctx, TextUtils.isEmpty(msg) ? FAILED_TEXT : msg);
            listener.loadFailed(flag);
        }
    }

    /** The URL with scheme, host and port taken from the xnbc.api property when it is set. */
    public static String apiUrl(String url) {
        String api = System.getProperty(API_PROPERTY);
        if (TextUtils.isEmpty(api)) {
            return url;
        }
        HttpUrl base = HttpUrl.parse(api);
        HttpUrl target = HttpUrl.parse(url);
        if (base == null || target == null) {
            return url;
        }
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }
}
