package com.example.zhipu.huangsf.JavaBean;

/**
 * A user's header: num is the count of the list being shown (posts, likes or comments).
 */
public class UserInfoMsg {
    String iconpath;
    String name;
    String num;
    String phone;
    String sex;

    public String getIconpath() {
        return iconpath;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }
}
