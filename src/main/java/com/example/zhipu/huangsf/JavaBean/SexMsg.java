/*
 * Holds a single sex string with a getter and setter.
 */
package com.example.zhipu.huangsf.JavaBean;

public class SexMsg {
    String sex;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
