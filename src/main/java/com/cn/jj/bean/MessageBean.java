package com.cn.jj.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 消息。系统消息来自 /user/message/list(id, type, comment, createTim, imgUrl, fromUser, fromUsername, status)，
 * 存在 xUtils 表 MessageBean 里(username 为接收人，isRead/isDelete 为本地的已读、删除标记)；
 * 消息列表页还用它显示环信会话(messageType 1，hmessageType 1 单聊 2 群组，huannameId 会话ID，num 未读数)。
 */
@Table(name = "MessageBean")
public class MessageBean {

    @Id(column = "id")
    private String id;
    private String username; // 接收人
    private String type; // 标题
    private String comment; // 内容
    private String createTim; // 时间戳(毫秒)
    private String fromUser;
    private String fromUsername;
    private String imgUrl;
    private int status; // 服务器的已读状态，0 未读
    private int isRead; // 本地已读 1
    private int isDelete; // 本地删除 1
    private int messageType; // 0 系统消息，1 聊天
    private int hmessageType; // 1 单聊，2 群组
    private String huannameId;
    private int num; // 未读条数

    public String getId() {
        return id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateTim() {
        return createTim;
    }

    public void setCreateTim(String createTim) {
        this.createTim = createTim;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getDelete() {
        return isDelete;
    }

    public void setDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getHmessageType() {
        return hmessageType;
    }

    public void setHmessageType(int hmessageType) {
        this.hmessageType = hmessageType;
    }

    public String getHuannameId() {
        return huannameId;
    }

    public void setHuannameId(String huannameId) {
        this.huannameId = huannameId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
