package com.example.zhipu.huangsf.JavaBean;

/**
 * The new account, as the registration reply returns it.
 */
public class RegistMsg {
    String id;
    String phone;
}
