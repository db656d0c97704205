/*
 * Holds a single name string with a getter and setter.
 */
package com.example.zhipu.huangsf.JavaBean;

public class NameMsg {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
