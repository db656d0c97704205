package com.example.zhipu.huangsf.JavaBean;

/**
 * Reply to a like or unlike, with the post's like count after it.
 */
public class LikeBean {
    boolean success;
    String message;
    String likenum;

    @Override
    public String toString() {
        return "LikeBean{success=" + success + ", message='" + message + "', likenum='" + likenum + "'}";
    }
}
