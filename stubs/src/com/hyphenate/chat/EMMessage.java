// Stand-in for the Easemob chat SDK's message (com.hyphenate.chat.EMMessage); parcels with its text body.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicLong;

public class EMMessage implements Parcelable {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() * 1000);
    private final Type type;
    private Direct direct;
    private ChatType chatType = ChatType.Chat;
    private String msgId, from, to;
    private long msgTime;
    private boolean unread;
    private EMMessageBody body;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        msgId = String.valueOf(SEQ.incrementAndGet());
        msgTime = System.currentTimeMillis();
    }

    /** A message from the logged-in account. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.SEND);
        m.from = EMClient.getInstance().getCurrentUser();
        return m;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage m = createSendMessage(Type.TXT);
        m.to = username;
        m.body = new EMTextMessageBody(content);
        return m;
    }

    /** The copy that the recipient's side keeps: received, unread. */
    EMMessage received() {
        EMMessage m = new EMMessage(type, Direct.RECEIVE);
        m.msgId = msgId;
        m.chatType = chatType;
        m.from = from;
        m.to = to;
        m.msgTime = msgTime;
        m.body = body;
        m.unread = true;
        return m;
    }

    public String getMsgId() { return msgId; }
    public Type getType() { return type; }
    public Direct direct() { return direct; }
    public ChatType getChatType() { return chatType; }
    public String getFrom() { return from; }
    public String getTo() { return to; }
    public long getMsgTime() { return msgTime; }
    public EMMessageBody getBody() { return body; }
    public boolean isUnread() { return unread; }

    /** The other side of the conversation: the sender of a received chat message, else the recipient (or group). */
    public String getUserName() { return direct == Direct.RECEIVE && chatType == ChatType.Chat ? from : to; }

    public void setFrom(String from) { this.from = from; }
    public void setTo(String to) { this.to = to; }
    public void setChatType(ChatType chatType) { this.chatType = chatType; }
    public void addBody(EMMessageBody body) { this.body = body; }
    public void setUnread(boolean unread) { this.unread = unread; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type.name());
        out.writeString(direct.name());
        out.writeString(chatType.name());
        out.writeString(msgId);
        out.writeString(from);
        out.writeString(to);
        out.writeLong(msgTime);
        out.writeInt(unread ? 1 : 0);
        out.writeString(body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage() : null);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        public EMMessage createFromParcel(Parcel in) {
            EMMessage m = new EMMessage(Type.valueOf(in.readString()), Direct.valueOf(in.readString()));
            m.chatType = ChatType.valueOf(in.readString());
            m.msgId = in.readString();
            m.from = in.readString();
            m.to = in.readString();
            m.msgTime = in.readLong();
            m.unread = in.readInt() == 1;
            String text = in.readString();
            if (text != null) m.body = new EMTextMessageBody(text);
            return m;
        }

        public EMMessage[] newArray(int size) { return new EMMessage[size]; }
    };
}
