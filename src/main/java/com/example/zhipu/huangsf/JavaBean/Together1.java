package com.example.zhipu.huangsf.JavaBean;

/**
 * Reply that only reports the outcome and a message; T names what the request was about.
 */
public class Together1<T> {
    boolean success;
    String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
