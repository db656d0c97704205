package com.example.zhipu.huangsf.JavaBean;

/**
 * A post the user has commented on. The personal lists share one post shape.
 */
public class MyCommentPostMsg extends MyUserDetailMsg {
}
