package com.example.zhipu.huangsf.adapt;

/**
 * The profile shown on the user info screen; iconpath is null when the user has no icon.
 */
public class UserInfoBean {
    String iconpath;
    String phone;
    String name;
    String sex;

    public String getIconpath() {
        return iconpath;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }
}
