/*
 * Mutable copy of one post, filled field by field through setters. The getters return exactly what
 * was last set, with no conversion.
 */
package com.example.zhipu.huangsf.adapt;

import java.util.ArrayList;

/**
 * The post shown at the top of the detail screen, copied from the row that was tapped.
 */
public class DetailHead {
    /**
     * The post's id is kept under the name tid, not id.
     */
    private String tid;
    private String iconpath;
    private String uid;
    private String name;
    private String sex;
    private String addtime;
    private String source;
    private String content;
    /**
     * Like the other fields, this one is null until it is set.
     */
    private ArrayList<String> imgpaths;
    private String imgpath;
    private String imgnum;
    /**
     * The like flag and the counts below stay in the server's string form, so a caller changing
     * likenum has to parse it first.
     */
    private String status;
    private String likenum;
    private String pingnum;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getIconpath() {
        return iconpath;
    }

    public void setIconpath(String iconpath) {
        this.iconpath = iconpath;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getImgpaths() {
        return imgpaths;
    }

    /**
     * The caller's list is stored as is, not copied, so later changes to that list also show
     * through getImgpaths.
     */
    public void setImgpaths(ArrayList<String> imgpaths) {
        this.imgpaths = imgpaths;
    }

    /**
     * imgpath and imgnum have setters but no getters, so values stored here cannot be read back
     * through this class.
     */
    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public void setImgnum(String imgnum) {
        this.imgnum = imgnum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLikenum() {
        return likenum;
    }

    public void setLikenum(String likenum) {
        this.likenum = likenum;
    }

    public String getPingnum() {
        return pingnum;
    }

    public void setPingnum(String pingnum) {
        this.pingnum = pingnum;
    }
}
