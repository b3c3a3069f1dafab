// Stand-in for the Easemob chat SDK's client (com.hyphenate.chat.EMClient), with an in-process, in-memory
// chat server: an account is created at its first login (that password holds from then on); a message sent
// to a user lands in that user's conversation and reaches the message listeners, on the main thread, when
// that user is the one logged in, else at that user's next login. So two accounts in one process can talk
// (log out one, log in the other). Callbacks come on the main thread.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private static final Map<String, String> PASSWORDS = new HashMap<String, String>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private volatile String currentUser;
    private boolean debug;

    public static EMClient getInstance() { return INSTANCE; }

    public void init(Context context, EMOptions options) { log("init " + context.getPackageName()); }
    public void setDebugMode(boolean debug) { this.debug = debug; }
    public EMChatManager chatManager() { return chatManager; }
    public EMGroupManager groupManager() { return groupManager; }
    public String getCurrentUser() { return currentUser; }
    public boolean isLoggedInBefore() { return currentUser != null; }
    public void addConnectionListener(EMConnectionListener l) { connectionListeners.add(l); }
    public void removeConnectionListener(EMConnectionListener l) { connectionListeners.remove(l); }

    /** Logs in (switching from any account logged in before); errors as the SDK's: 101, 102, 202. */
    public void login(final String username, final String password, final EMCallBack callback) {
        post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(username)) { callback.onError(101, "用户名不能为空"); return; }
                if (TextUtils.isEmpty(password)) { callback.onError(102, "密码不能为空"); return; }
                synchronized (PASSWORDS) {
                    String known = PASSWORDS.get(username);
                    if (known == null) PASSWORDS.put(username, password);
                    else if (!known.equals(password)) { callback.onError(202, "用户名或密码错误"); return; }
                }
                currentUser = username;
                log("login " + username);
                callback.onSuccess();
                for (EMConnectionListener l : connectionListeners) l.onConnected();
                chatManager.deliverOffline(username);
            }
        });
    }

    /** Returns 0 (no error). */
    public int logout(boolean unbindToken) {
        log("logout " + currentUser);
        currentUser = null;
        return 0;
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) post(new Runnable() {
            public void run() { callback.onSuccess(); }
        });
    }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    void log(String s) { if (debug) Log.d("EMClient", s); }
}
