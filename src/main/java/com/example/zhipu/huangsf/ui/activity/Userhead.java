package com.example.zhipu.huangsf.ui.activity;

/**
 * The header of a user's list screen: avatar, name, the list's count and sex ("1" for man).
 */
public class Userhead {
    private String iconpath;
    private String name;
    private String num;
    private String sex;

    public String getIconpath() {
        return iconpath;
    }

    public void setIconpath(String iconpath) {
        this.iconpath = iconpath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
