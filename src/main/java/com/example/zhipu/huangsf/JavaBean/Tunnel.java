package com.example.zhipu.huangsf.JavaBean;

/**
 * A channel; num is its post count, "0" for an empty channel.
 */
public class Tunnel {
    String id;
    String topic;
    String num;

    public String getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getNum() {
        return num;
    }
}
