package com.example.zhipu.huangsf.JavaBean;

/**
 * A post the user has liked. The personal lists share one post shape.
 */
public class Mylike extends MyUserDetailMsg {
}
