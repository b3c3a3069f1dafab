package com.cn.jj.bean.mine;

/**
 * EditInfoActivity 保存时发出的事件：fromId 为打开页面时传入的字段标识，content 为输入的内容
 */
public class InputContentBean {

    private int fromId;
    private String content;

    public InputContentBean(int fromId, String content) {
        this.fromId = fromId;
        this.content = content;
    }

    public int getFromId() {
        return fromId;
    }

    public String getContent() {
        return content;
    }
}
