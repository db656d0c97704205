package com.example.zhipu.huangsf.JavaBean;

/**
 * The logged-in user. sex is "1" for man; iconpath is null when the user has no icon.
 */
public class LoginMsg {
    String id;
    String phone;
    String sex;
    String name;
    String iconpath;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getName() {
        return name;
    }

    public String getIconpath() {
        return iconpath;
    }
}
