// Stand-in for the Easemob chat SDK's conversation (com.hyphenate.chat.EMConversation), in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    synchronized void add(EMMessage m) { messages.add(m); }

    public String conversationId() { return id; }
    public EMConversationType getType() { return type; }
    public boolean isGroup() { return type == EMConversationType.GroupChat; }
    public synchronized List<EMMessage> getAllMessages() { return new ArrayList<EMMessage>(messages); }
    public synchronized int getAllMsgCount() { return messages.size(); }

    public synchronized EMMessage getLastMessage() { return messages.isEmpty() ? null : messages.get(messages.size() - 1); }

    public synchronized int getUnreadMsgCount() {
        int n = 0;
        for (EMMessage m : messages) if (m.isUnread()) n++;
        return n;
    }

    public synchronized void markAllMessagesAsRead() { for (EMMessage m : messages) m.setUnread(false); }

    public synchronized void markMessageAsRead(String msgId) {
        for (EMMessage m : messages) if (m.getMsgId().equals(msgId)) m.setUnread(false);
    }

    /** Up to pageSize messages older than startMsgId (the newest ones when that id is not in this conversation). */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        for (int i = 0; i < messages.size(); i++) if (messages.get(i).getMsgId().equals(startMsgId)) end = i;
        return new ArrayList<EMMessage>(messages.subList(Math.max(0, end - pageSize), end));
    }
}
