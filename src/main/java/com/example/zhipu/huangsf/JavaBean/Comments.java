package com.example.zhipu.huangsf.JavaBean;

/**
 * One comment line shown under a post in the feed.
 */
public class Comments {
    String name;
    String contents;

    public String getName() {
        return name;
    }

    public String getContents() {
        return contents;
    }
}
