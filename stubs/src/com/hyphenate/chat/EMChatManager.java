// Stand-in for the Easemob chat SDK's chat manager (com.hyphenate.chat.EMChatManager): the in-memory server
// side of EMClient's chat, conversations kept per account.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final Map<String, Map<String, EMConversation>> STORE = new HashMap<String, Map<String, EMConversation>>();
    private static final Map<String, List<EMMessage>> OFFLINE = new HashMap<String, List<EMMessage>>(); // received while logged out
    private final EMClient client;
    private final CopyOnWriteArrayList<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) { this.client = client; }

    public void addMessageListener(EMMessageListener l) { listeners.addIfAbsent(l); }
    public void removeMessageListener(EMMessageListener l) { listeners.remove(l); }

    /** The logged-in account's conversations by id (empty when nobody is logged in). */
    public Map<String, EMConversation> getAllConversations() {
        String me = client.getCurrentUser();
        return me == null ? new HashMap<String, EMConversation>() : conversations(me);
    }

    /** Brings the logged-in account's conversations into memory (they are there already: nothing is on disk). */
    public void loadAllConversations() { getAllConversations(); }

    public EMConversation getConversation(String id) { return getAllConversations().get(id); }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation c = getConversation(id);
        if (c == null && createIfNotExists && client.getCurrentUser() != null) c = conversation(client.getCurrentUser(), id, type);
        return c;
    }

    public int getUnreadMessageCount() {
        int n = 0;
        Map<String, EMConversation> all = getAllConversations();
        synchronized (all) {
            for (EMConversation c : all.values()) n += c.getUnreadMsgCount();
        }
        return n;
    }

    /** Stores the message in the sender's conversation and, for a single chat, in the recipient's one. */
    public void sendMessage(EMMessage msg) {
        String sender = msg.getFrom() != null ? msg.getFrom() : client.getCurrentUser();
        if (sender == null || msg.getTo() == null) return; // not logged in, or no recipient: nothing reaches the server
        msg.setFrom(sender);
        conversation(sender, msg.getTo(), EMConversation.EMConversationType.valueOf(msg.getChatType().name())).add(msg);
        client.log("send " + sender + " -> " + msg.getTo());
        if (msg.getChatType() != EMMessage.ChatType.Chat) return; // group members are not kept by this stand-in
        EMMessage in = msg.received();
        conversation(msg.getTo(), sender, EMConversation.EMConversationType.Chat).add(in);
        if (msg.getTo().equals(client.getCurrentUser())) {
            deliver(Collections.singletonList(in));
        } else {
            synchronized (OFFLINE) {
                if (!OFFLINE.containsKey(msg.getTo())) OFFLINE.put(msg.getTo(), new ArrayList<EMMessage>());
                OFFLINE.get(msg.getTo()).add(in);
            }
        }
    }

    void deliverOffline(String user) {
        List<EMMessage> waiting;
        synchronized (OFFLINE) { waiting = OFFLINE.remove(user); }
        if (waiting != null) deliver(waiting);
    }

    private void deliver(final List<EMMessage> messages) {
        EMClient.post(new Runnable() {
            public void run() { for (EMMessageListener l : listeners) l.onMessageReceived(messages); }
        });
    }

    private static Map<String, EMConversation> conversations(String account) {
        synchronized (STORE) {
            if (!STORE.containsKey(account)) STORE.put(account, Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>()));
            return STORE.get(account);
        }
    }

    private static EMConversation conversation(String account, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> all = conversations(account);
        synchronized (all) {
            if (!all.containsKey(id)) all.put(id, new EMConversation(id, type));
            return all.get(id);
        }
    }
}
