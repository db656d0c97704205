package com.example.zhipu.huangsf.JavaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A post in the feed. Counts and the like status are strings as the server sends them; status is
 * "0" when not liked. imgpath is the first image, imgpaths all of them (both null without images).
 */
public class MsgPst {
    String id;
    String uid;
    String name;
    String sex;
    String iconpath;
    String addtime;
    String source;
    String contents;
    String topic;
    String imgpath;
    ArrayList<String> imgpaths;
    String imgnum;
    String likenum;
    String pingnum;
    String commentnum;
    List<Comments> comments;
    String status;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getIconpath() {
        return iconpath;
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

    public String getTopic() {
        return topic;
    }

    public String getImgpath() {
        return imgpath;
    }

    public ArrayList<String> getImgpaths() {
        return imgpaths;
    }

    public String getImgnum() {
        return imgnum;
    }

    public String getLikenum() {
        return likenum;
    }

    public String getPingnum() {
        return pingnum;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public List<Comments> getComments() {
        return comments;
    }

    public String getStatus() {
        return status;
    }

    /**
     * After a like: stores and returns the given count plus one.
     */
    public String increaseLikenum(String likenum) {
        this.likenum = String.valueOf(Integer.parseInt(likenum) + 1);
        return this.likenum;
    }

    /**
     * After an unlike: stores and returns the given count minus one.
     */
    public String decreaseLikenum(String likenum) {
        this.likenum = String.valueOf(Integer.parseInt(likenum) - 1);
        return this.likenum;
    }

    /**
     * Stores the flag flipped from the given one: "0" becomes "1", anything else "0".
     */
    public void toggleStatus(String status) {
        this.status = "0".equals(status) ? "1" : "0";
    }

    /**
     * Stores the given status as is.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
