/*
 * Reacts to JPush notification events. When a notification arrives, it logs it, plays the SOS
 * sound and wakes the screen with a dim wake lock that expires on its own after ten minutes. When
 * the user opens a notification, it brings MainActivity forward. Exceptions from the wake-up steps
 * are dropped, so a sound or power failure never interrupts the JPush callback.
 */
package com.cn.jj.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.LogUtils;
import com.cn.jj.activity.MainActivity;
import com.cn.jj.utils.SysUtils;

public class MJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * Runs the same sound-and-wake sequence as onNotifyMessageArrived, on this handler's thread,
     * for a message whose obj is a Context; any other message is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof Context) {
                Context context = (Context) msg.obj;
                try {
                    SysUtils.playSoundSOS((Context) msg.obj);
                    PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    PowerManager.WakeLock mWakeLock = mgr.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "notifyScreen");
                    mWakeLock.acquire(10*60*1000L /*10 minutes*/);
                }catch (Exception e){
                }
            }
        }
    };

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage nmsg) {
        super.onNotifyMessageArrived(context, nmsg);
        LogUtils.eTag("消息达到",nmsg.toString());
        try {
            SysUtils.playSoundSOS(context);
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock mWakeLock = mgr.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "notifyScreen");
            mWakeLock.acquire(10*60*1000L /*10 minutes*/);
        } catch (Exception e) {
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage nmsg) {
        Intent intent = new Intent(context,MainActivity.class);
        // NEW_TASK is needed because a receiver Context is not an Activity; CLEAR_TOP clears
        // activities above an existing MainActivity in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
