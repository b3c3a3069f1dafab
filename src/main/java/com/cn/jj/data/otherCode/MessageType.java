/*
 * Message source flags: hx is 1, system is 0.
 */
package com.cn.jj.data.otherCode;

public interface MessageType {
    /**
     * 环信消息
     */
    int hx=1;
    /**
     * 系统消息
     */
    int system=0;
}
