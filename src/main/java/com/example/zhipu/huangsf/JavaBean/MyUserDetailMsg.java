/*
 * Holds one post as Gson fills it from the personal-list replies. The field names must match the
 * JSON keys, or the fields stay null. Three empty subclasses reuse this shape so that each list
 * has its own type argument.
 */
package com.example.zhipu.huangsf.JavaBean;

import java.util.ArrayList;

/**
 * A post in a user's own list (posts, likes or comments).
 */
public class MyUserDetailMsg {
    String addtime;
    ArrayList<String> imgpaths;
    String imgpath;
    String iconpath;
    String name;
    String source;
    String contents;
    /**
     * The counts stay as strings, as the server sends them, and must be parsed before doing
     * arithmetic on them.
     */
    String likenum;
    String pingnum;
    String imgnum;
    String sex;

    public String getAddtime() {
        return addtime;
    }

    public ArrayList<String> getImgpaths() {
        return imgpaths;
    }

    public String getImgpath() {
        return imgpath;
    }

    public String getIconpath() {
        return iconpath;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public String getContents() {
        return contents;
    }

    public String getLikenum() {
        return likenum;
    }

    public String getPingnum() {
        return pingnum;
    }

    public String getImgnum() {
        return imgnum;
    }

    public String getSex() {
        return sex;
    }
}
