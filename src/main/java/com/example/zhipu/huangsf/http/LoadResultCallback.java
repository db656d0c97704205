package com.example.zhipu.huangsf.http;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reply callback for OkHttpClientManager. Callers subclass it anonymously with the reply type as T;
 * the reply JSON is parsed into that type. Both methods run on the main thread.
 */
public abstract class LoadResultCallback<T> {
    protected Context mContext;
    final Type mType;

    public LoadResultCallback(Context context) {
        mContext = context;
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void onResponse(T response) {
    }

    /**
     * A failed call, an HTTP error status or a reply that does not parse into T.
     */
    public void onError(Request request, Exception e) {
        Log.e("LoadResultCallback", request.urlString() + " " + e);
    }
}
