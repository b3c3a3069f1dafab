// Stand-in for the JPush SDK's message receiver (cn.jpush.android.service.JPushMessageReceiver). Broadcasts:
// action cn.jpush.android.intent.NOTIFICATION_RECEIVED -> onNotifyMessageArrived, action
// cn.jpush.android.intent.NOTIFICATION_OPENED -> onNotifyMessageOpened; string extras "msgId", "title",
// "content", "extras" and int extra "notificationId" fill the NotificationMessage.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationMessage m = new NotificationMessage();
        m.msgId = intent.getStringExtra("msgId");
        m.notificationId = intent.getIntExtra("notificationId", 0);
        m.notificationTitle = intent.getStringExtra("title");
        m.notificationContent = intent.getStringExtra("content");
        m.notificationExtras = intent.getStringExtra("extras");
        if (ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) onNotifyMessageArrived(context, m);
        else if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) onNotifyMessageOpened(context, m);
    }

    /** Hook for the app: a notification was shown. */
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {}

    /** Hook for the app: the user tapped a notification. */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {}
}
