package com.example.zhipu.huangsf.JavaBean;

/**
 * Reply to a new comment; data is the text to show the user.
 */
public class CommentBean {
    boolean success;
    String data;

    public String getData() {
        return data;
    }
}
