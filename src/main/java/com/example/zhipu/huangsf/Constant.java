/*
 * Two string key constants shared across the package.
 */
package com.example.zhipu.huangsf;

public class Constant {
    public static final String ID = "_id";
    public static final String NAME = "_name";
}
