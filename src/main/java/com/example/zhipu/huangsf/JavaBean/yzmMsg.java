package com.example.zhipu.huangsf.JavaBean;

/**
 * Verification code request; the code itself goes to the phone, so the reply carries no field.
 */
public class yzmMsg {
}
