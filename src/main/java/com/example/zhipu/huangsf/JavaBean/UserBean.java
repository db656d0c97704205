package com.example.zhipu.huangsf.JavaBean;

/**
 * Reply of the person lookup read only for its outcome.
 */
public class UserBean {
    boolean success;
    String message;
}
