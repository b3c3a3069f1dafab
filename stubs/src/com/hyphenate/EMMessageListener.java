// Stand-in for the Easemob chat SDK's message listener (com.hyphenate.EMMessageListener); the stand-in only
// ever reports received messages, so the other callbacks default to doing nothing.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    default void onCmdMessageReceived(List<EMMessage> messages) {}

    default void onMessageRead(List<EMMessage> messages) {}

    default void onMessageDelivered(List<EMMessage> messages) {}

    default void onMessageChanged(EMMessage message, Object change) {}

    default void onMessageRecalled(List<EMMessage> messages) {}
}
