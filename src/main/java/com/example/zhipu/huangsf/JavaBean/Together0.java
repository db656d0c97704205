/*
 * Gson fills data as whatever T the callback subclass names, for example Together0<LoginMsg>,
 * while message carries the server's text.
 */
package com.example.zhipu.huangsf.JavaBean;

/**
 * Reply carrying one object under "data".
 */
public class Together0<T> {
    boolean success;
    String message;
    T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
