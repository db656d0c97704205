/*
 * Holds one comment as Gson fills it from the detail reply. The fields take their values from JSON
 * keys of the same names, and they are read only through the getters.
 */
package com.example.zhipu.huangsf.JavaBean;

/**
 * One comment in a post's detail list; addtime is in seconds.
 */
public class CommentlistMsg {
    String sex;
    String iconpath;
    String name;
    String addtime;
    String source;
    String contents;

    public String getSex() {
        return sex;
    }

    public String getIconpath() {
        return iconpath;
    }

    public String getName() {
        return name;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getSource() {
        return source;
    }

    public String getContents() {
        return contents;
    }
}
