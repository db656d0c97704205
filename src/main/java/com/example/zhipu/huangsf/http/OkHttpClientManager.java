/*
 * Keeps one OkHttp client. The static postAsyn and getAsyn, and the upload delegate, each build a
 * request and hand it to deliver, which enqueues it. deliver reads the body, turns a non-success
 * status into an error, parses the JSON with Gson into the callback's mType, and posts onResponse
 * or onError to the main looper. The client, Gson and the delegate all belong to the single
 * instance, so every request shares one dispatcher and connection pool.
 */
package com.example.zhipu.huangsf.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * One shared OkHttp client. Requests run on OkHttp's threads; the reply is parsed with Gson into the
 * callback's type and handed to the callback on the main thread.
 */
public class OkHttpClientManager {
    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Gson mGson = new Gson();
    private final UploadDelegate mUploadDelegate = new UploadDelegate();

    /**
     * synchronized, so two threads making their first call at the same moment still end up with a
     * single instance.
     */
    private static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * Posts the map as form fields; a field whose value is null (a phone with no device id) is left
     * out.
     */
    public static void postAsyn(String url, Map<String, String> params, LoadResultCallback callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // For example, {"a"→"1", "b"→null} sends only the field a=1.
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        getInstance().deliver(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    public static void getAsyn(String url, LoadResultCallback callback) {
        getInstance().deliver(new Request.Builder().url(url).build(), callback);
    }

    public static UploadDelegate getUploadDelegate() {
        return getInstance().mUploadDelegate;
    }

    /**
     * An inner, non-static class, so it can reach the enclosing instance's deliver. Callers obtain
     * the shared one through getUploadDelegate.
     */
    public class UploadDelegate {
        /**
         * Posts one file under fileKey with the params as further form fields, multipart encoded.
         */
        public void postAsyn(String url, String fileKey, File file, Param[] params, LoadResultCallback callback, Object tag) {
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            // params is iterated directly, so it must not be null. An empty array sends only the
            // file part.
            for (Param param : params) {
                builder.addFormDataPart(param.key, param.value);
            }
            // The part's filename is file.getName(), and the file is sent as a generic binary type
            // whatever its extension.
            builder.addFormDataPart(fileKey, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            // The tag is attached to the request, so OkHttp can cancel calls in groups by it.
            deliver(new Request.Builder().url(url).post(builder.build()).tag(tag).build(), callback);
        }
    }

    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    private void deliver(Request request, final LoadResultCallback callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailed(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // string() reads the whole body and closes it before the status is looked at.
                    String body = response.body().string();
                    // A status such as 404 or 500 becomes an IOException here. The catch below
                    // sends it to onError, just like a network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // mType is the full generic type the anonymous callback declared, so Gson can
                    // build nested types such as Together<MsgPst>. A body that does not match
                    // throws and goes to onError.
                    final Object result = mGson.fromJson(body, callback.mType);
                    // Parsing stays on OkHttp's thread, and only the callback moves to the main
                    // thread, where it may touch views.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    // This method has no request parameter, so the request is taken from the
                    // response.
                    sendFailed(response.request(), e, callback);
                }
            }
        });
    }

    /**
     * Posted to the main looper because network failures arrive on OkHttp's thread, and onError
     * implementations may update views.
     */
    private void sendFailed(final Request request, final Exception e, final LoadResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
