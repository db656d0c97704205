/*
 * Gson model of one comment and its replies. Each field is filled from the JSON key in its
 * SerializedName annotation, so a Java field can be renamed freely, but changing a key string
 * stops that value from parsing. The "child" key holds a list of ChildEntity replies. In each
 * reply, the keys Huid, Hiconpath and Hname fill the replyUid, replyAvatar and replyName fields.
 */
package com.example.zhipu.huangsf;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 评论实体
 *
 */
public class CommentEntity {
    @SerializedName("id") public String id;
    @SerializedName("uid") public String uid;
    @SerializedName("iconpath") public String avatar;
    @SerializedName("name") public String name;
    @SerializedName("addtime") public long time;
    @SerializedName("dz_num") public int praiseCount;//点赞数
    @SerializedName("hf_num") public int replyCount;//回复数
    @SerializedName("contents") public String contents;
    /**
     * Held as a String rather than a boolean, so the JSON value is kept as text.
     */
    @SerializedName("is_praise") public String isPraise;
    @SerializedName("child") public List<ChildEntity> child;

    /**
     * One nested reply. It carries no counters and no further children, so the nesting is only one
     * level deep.
     */
    public static class ChildEntity{
        @SerializedName("id") public String id;
        @SerializedName("uid") public String uid;
        @SerializedName("iconpath") public String avatar;
        @SerializedName("name") public String name;
        @SerializedName("Huid") public String replyUid;
        @SerializedName("Hiconpath") public String replyAvatar;
        @SerializedName("Hname") public String replyName;
        @SerializedName("contents") public String contents;

        @Override
        public String toString() {
            // Concatenation prints any unset field as the text null instead of throwing.
            return "ChildEntity{" +
                    "id='" + id + '\'' +
                    ", uid='" + uid + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", name='" + name + '\'' +
                    ", replyUid='" + replyUid + '\'' +
                    ", replyAvatar='" + replyAvatar + '\'' +
                    ", replyName='" + replyName + '\'' +
                    ", contents='" + contents + '\'' +
                    '}';
        }
    }

}
