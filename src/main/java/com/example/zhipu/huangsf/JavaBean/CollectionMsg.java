package com.example.zhipu.huangsf.JavaBean;

/**
 * A post the user has collected. The personal lists share one post shape.
 */
public class CollectionMsg extends MyUserDetailMsg {
}
