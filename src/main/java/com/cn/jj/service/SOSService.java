/*
 * Keeps a foreground service alive that polls the loopSOS endpoint every five seconds and surfaces
 * each returned alert. onCreate posts a minimum-importance ongoing notification with a custom
 * layout, registers a receiver for its click and clear actions, and starts a self-repeating
 * Runnable on the handler. Each poll sends the stored token, coordinates and last seen alert time.
 * Each alert updates the custom notification with its rescue message, or posts a separate
 * high-importance notification if that fails, and wakes the screen. onDestroy unregisters the
 * receiver and stops the loop.
 */
package com.cn.jj.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.Utils;
import com.cn.jj.R;
import com.cn.jj.activity.MainActivity;
import com.cn.jj.bean.SOSLoopBean;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.SysUtils;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** SOS轮询服务*/
public class SOSService extends Service {
    private boolean isLoopSuccess = true;

    /**
     * Static, so it is shared across instances; it is set to each handled alert's createTim and so
     * holds the most recent one this process has seen.
     */
    public static Long lastSosMsgTime = 0L;
    private boolean loop = true;//根据该值进一步处理是否轮询

    /**
     * Polling cursor in epoch milliseconds: it starts at construction time and then follows each
     * returned alert's createTim.
     */
    private long time;

    private Handler handler;//定时器

    private Random notifyIdRandom;//通知ID随机数

    //通知栏消息
    private Notification notification;
    private RemoteViews remoteView;

    private NotificationClickReceiver myBroadCastReceiver;

    public SOSService(){
        isLoopSuccess = true;
        // Created without an explicit Looper, so it posts to the looper of the thread that
        // constructs the service, and autoRunnable runs there.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        time = getNowTimestamped();
        notifyIdRandom = new Random();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Everything up to startForeground sits in one try block; if any step throws, the service
        // is not made foreground, but polling still starts below.
        try {
            remoteView = new RemoteViews(getPackageName(), R.layout.notify_sos);
            remoteView.setTextViewText(R.id.tv_title, getResources().getString(R.string.app_name));
            remoteView.setTextViewText(R.id.tv_msg, "为您服务中...");
            Intent i = new Intent();
            i.setAction("com.cn.jj.service.click.notify");
            IntentFilter f = new IntentFilter();
            f.addAction("com.cn.jj.service.click.notify");
            f.addAction("com.cn.jj.service.notify.clear");
            myBroadCastReceiver = new NotificationClickReceiver();
            registerReceiver(myBroadCastReceiver,f);
            // A click sends a broadcast with the action registered above rather than opening an
            // activity, so the receiver can both open MainActivity and reset the text. Request
            // code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(getApplicationContext())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setCustomContentView(remoteView)
                    .setWhen(System.currentTimeMillis());
            if (Build.VERSION.SDK_INT >= 26) {
                // From API 26 a notification needs a channel; this one has minimum importance with
                // no lights, badge, vibration or sound, and is hidden on the lock screen.
                NotificationChannel channel = new NotificationChannel("SHUNDA_ID", "SHUNDA", NotificationManager.IMPORTANCE_MIN);
                channel.enableLights(false);
                channel.setShowBadge(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//VISIBILITY_PRIVATE锁屏显示,VISIBILITY_SECRET不显示
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
                builder.setChannelId("SHUNDA_ID");
            }
            notification = builder.build();
            // ID 1000 is also the ID that getSOS and the receiver pass to notify, so their updates
            // replace this notification rather than adding new ones.
            startForeground(1000, notification);
        }catch (Exception e){
            LogUtils.eTag("错误",e.getMessage());
        }
        // Called outside the try, so polling starts even when the notification setup threw.
        startAutoSOS();
    }

    private Runnable autoRunnable = new Runnable() {
        @Override
        public void run() {
            SysUtils.aliveSound(SOSService.this);
            getSOS();
            // Reposting itself makes the loop; getSOS returns before its reply arrives, so the
            // 5-second spacing is between requests, not between replies.
            handler.postDelayed( this, 1000*5 );//5秒后执行
        }
    };

    /**开启轮询任务*/
    private void startAutoSOS(){
        // The first poll runs 5 seconds after start, not immediately.
        handler.postDelayed(autoRunnable, 1000*5);//循环调用
        SysCommon.print("开启SOS轮询");
    }

    /**停止轮询任务*/
    private void stopAutoSOS (){
        // Removing the pending callback ends the loop, since each run continues only by reposting
        // itself.
        handler.removeCallbacks( autoRunnable );
        loop = false;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate threw before the receiver was created; unregistering a receiver that
        // was never registered would throw.
        if (myBroadCastReceiver !=null){
            unregisterReceiver(myBroadCastReceiver);
        }
        stopAutoSOS();
    }

    @SuppressWarnings("unchecked")
    private void getSOS(){
        LogUtils.eTag("执行轮询", "轮询执行中");
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        map.put("lng",PreferencesUtils.getString(this, "lng", ""));
        map.put("lat",PreferencesUtils.getString(this, "lat", ""));
        map.put("timestamped",time+"");//下次请求之前返回时间

        HttpUtilsAction.loopSOS(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                String result = objectResponseInfo.result;
                LogUtils.eTag("执行轮询",result);
                if (!StringUtils.isEmpty(result)) {
                    int resultCode = JSONUtils.getInt(result, "status", 0);
                    // Only status 1 with a data array is handled; any other reply, and every
                    // failure, is ignored until the next 5-second run.
                    if (resultCode == 1) {
                        final List<SOSLoopBean.DataBean> sosLoopBeanDataList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result, "data", "[]"), new TypeToken<List<SOSLoopBean.DataBean>>() {});
                        for (int i = 0;i < sosLoopBeanDataList.size();i++) {
                            // Advanced per alert, so after the loop both time and lastSosMsgTime
                            // hold the last alert's createTim; for example, alerts at 1000 and
                            // 2000 leave 2000.
                            time = sosLoopBeanDataList.get(i).getCreateTim();//下次请求之前时间
                            try{
                                lastSosMsgTime = time;
                                try{
                                    if (remoteView !=null){
                                        // Each alert overwrites the same two text views, so when
                                        // one reply carries several alerts, the last message is
                                        // the one left in the view.
                                        remoteView.setTextViewText(R.id.tv_title, "求援信息");
                                        remoteView.setTextViewText(R.id.tv_msg, sosLoopBeanDataList.get(i).getRescueMsg());
                                        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                        manager.notify(1000, notification);
                                    }

                                } catch (Exception e){
                                    // Fallback when updating the custom view throws: a standard
                                    // auto-cancelling notification that opens MainActivity. finalI
                                    // copies the loop index for use inside the anonymous class.
                                    int finalI = i;
                                    Utils.Consumer<NotificationCompat.Builder> consumer = new Utils.Consumer<NotificationCompat.Builder>() {
                                        @Override
                                        public void accept(NotificationCompat.Builder builder) {
                                            Intent intent = new Intent(SOSService.this,MainActivity.class);

                                            builder.setContentIntent(PendingIntent.getActivity(SOSService.this, 0, intent, 0))
                                                    .setSmallIcon(R.drawable.ic_launcher)
                                                    .setContentTitle("求援信息")
                                                    .setContentText(sosLoopBeanDataList.get(finalI).getRescueMsg())
                                                    .setAutoCancel(true)
                                                    .setWhen(System.currentTimeMillis());
                                        }
                                    };

                                    // IDs are drawn from 0 to 49, so fallback notifications stay
                                    // as separate entries unless two draws collide, in which case
                                    // the later one replaces the earlier.
                                    int r = notifyIdRandom.nextInt(50);
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        // Unlike the silent foreground channel, the SOS channel
                                        // has high importance and a vibration pattern.
                                        NotificationUtils.ChannelConfig channelConfig = new NotificationUtils.ChannelConfig("SOS", "SOS", NotificationManager.IMPORTANCE_HIGH);
                                        channelConfig.setShowBadge(false);
                                        channelConfig.setVibrationPattern(new long[]{500, 500, 500});
                                        NotificationUtils.notify(r, channelConfig, consumer);
                                    } else {
                                        NotificationUtils.notify(r,consumer);
                                    }
                                }

                                // Runs after either notification path for every alert and lights
                                // the screen; the lock expires on its own after ten minutes.
                                PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                PowerManager.WakeLock mWakeLock = mgr.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "notifyScreen");
                                mWakeLock.acquire(10*60*1000L /*10 minutes*/);
                            }catch (Exception e){
                                LogUtils.eTag("错误",e.getMessage());
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    private long getNowTimestamped(){
        Date date = new Date();
        return date.getTime();
    }

    /**
     * As an inner class it reaches the service's remoteView and notification. It handles both
     * registered actions: only the click action opens MainActivity, and both reset the ongoing
     * notification to the app name and the idle text.
     */
    public class NotificationClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try{
                if(!TextUtils.isEmpty(action)&&action.equals("com.cn.jj.service.click.notify")){
                    Intent i = new Intent(context,MainActivity.class);
                    // NEW_TASK is required when starting an activity from a receiver's Context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
                if (remoteView !=null){
                    remoteView.setTextViewText(R.id.tv_title, getResources().getString(R.string.app_name));
                    remoteView.setTextViewText(R.id.tv_msg, "为您服务中...");
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(1000, notification);
                }
            }catch (Exception e){
                LogUtils.eTag("错误",e.getMessage());
            }

        }
    }
}
