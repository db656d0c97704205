package com.example.zhipu.huangsf.JavaBean;

import java.util.List;

/**
 * Reply carrying lists. Each endpoint fills the lists its callers read: msg for most, tunnel for
 * the channel list, userDetail and commentPost for the personal lists.
 */
public class Together<T> {
    boolean success;
    String message;
    List<T> msg;
    List<UserInfoMsg> userDetail;
    List<T> commentPost;
    List<T> tunnel;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getMsg() {
        return msg;
    }

    public List<UserInfoMsg> getUserDetail() {
        return userDetail;
    }

    public List<T> getCommentPost() {
        return commentPost;
    }

    public List<T> getTunnel() {
        return tunnel;
    }
}
