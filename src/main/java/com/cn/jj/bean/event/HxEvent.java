/*
 * Pairs a key string with one payload, chosen by constructor: a single EMMessage, a list of them,
 * or a message count. Fields that the chosen constructor does not set stay null, or 0 for the
 * count.
 */
package com.cn.jj.bean.event;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public class HxEvent {

    private String key;
    private EMMessage emMessage;
    private List<EMMessage> emMessageList;
    /**
     * A primitive int, so an event built without a count reads 0 rather than null and cannot be
     * told apart from a real count of zero.
     */
    private int messageCount;

    public HxEvent(String key) {
        this.key = key;
    }

    public HxEvent(String key, EMMessage emMessage) {
        this.key = key;
        this.emMessage = emMessage;
    }

    public HxEvent(String key, int messageCount) {
        this.key = key;
        this.messageCount = messageCount;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getEmMessageList.
     */
    public HxEvent(String key, List<EMMessage> emMessageList) {
        this.key = key;
        this.emMessageList = emMessageList;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public EMMessage getEmMessage() {
        return emMessage;
    }

    public void setEmMessage(EMMessage emMessage) {
        this.emMessage = emMessage;
    }

    public List<EMMessage> getEmMessageList() {
        return emMessageList;
    }

    public void setEmMessageList(List<EMMessage> emMessageList) {
        this.emMessageList = emMessageList;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }
}
