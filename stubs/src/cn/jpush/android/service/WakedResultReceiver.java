// Stand-in for the JPush SDK's wake-up receiver base class (cn.jpush.android.service.WakedResultReceiver): a
// broadcast's int extra "type" goes to onWake.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) { onWake(context, intent.getIntExtra("type", 0)); }

    /** Hook for the app: the app was woken by another app (type = how). */
    public void onWake(Context context, int type) {}
}
