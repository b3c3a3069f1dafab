package com.cn.jj.bean.event;

/**
 * 通用通知：key 区分事件，value、value1 为附带的值(可为 null)
 */
public class CommonEvent {

    private String key;
    private String value;
    private String value1;

    public CommonEvent(String key) {
        this.key = key;
    }

    public CommonEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public CommonEvent(String key, String value, String value1) {
        this.key = key;
        this.value = value;
        this.value1 = value1;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getValue1() {
        return value1;
    }
}
