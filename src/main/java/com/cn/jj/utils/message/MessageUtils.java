/*
 * Polls the server for notice messages and merges them with the messages stored in the database
 * for the current user. A static map, filled from the database by the constructor or by
 * reloadMessageMap, holds each known message by id and is shared by every instance, as is the user
 * name. startAuto posts a runnable that sends one request, and either callback posts the next run
 * nine seconds later until stopAuto clears the running flag. A message with a new id plays a sound
 * and vibrates, a known id keeps its local read and delete flags, and the batch is then saved to
 * the database.
 */
package com.cn.jj.utils.message;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;

import com.cn.jj.CallBackInterface;
import com.cn.jj.bean.MessageBean;
import com.cn.jj.common.SysDBUtils;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.SysUtils;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息工具类
 */
public class MessageUtils {

    private Context context;
    /**
     * Static, so each constructor call replaces the name used by every instance and by
     * reloadMessageMap.
     */
    private static String userName;
    /**
     * Shared by all instances; this code only adds or replaces entries, so a message removed from
     * the database stays in the map.
     */
    private static HashMap<String, MessageBean> map = new HashMap<>();
    private CallBackInterface callBackInterface;

    public MessageUtils(Context context, String userName, CallBackInterface callBackInterface) {
        this.context = context;
        this.userName = userName;
        this.callBackInterface = callBackInterface;
        // Must run after userName is set, since init reads the database by that name.
        this.init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Null entries are skipped; with duplicate ids the later bean in the list replaces the
        // earlier one.
        List<MessageBean> messageBeans = SysDBUtils.getInstance().getDBMessageList(userName);
        if(messageBeans != null && messageBeans.size() > 0) {
            for (int i = 0; i < messageBeans.size(); i++) {
                if (messageBeans.get(i) != null) {
                    map.put(messageBeans.get(i).getId(), messageBeans.get(i));
                }
            }
        }
    }

    public static void reloadMessageMap() {
        // Returns early until a constructor has stored a non-empty name; like init it adds or
        // replaces entries but removes none.
        if(TextUtils.isEmpty(userName)) {
            return;
        }
        List<MessageBean> messageBeans = SysDBUtils.getInstance().getDBMessageList(userName);
        if(messageBeans != null && messageBeans.size() > 0) {
            for (int i = 0; i < messageBeans.size(); i++) {
                if (messageBeans.get(i) != null) {
                    map.put(messageBeans.get(i).getId(), messageBeans.get(i));
                }
            }
        }
    }

    /**
     * Cleared after each run sends its request and set back by either callback, so a run posted
     * while a request is in flight sends nothing.
     */
    private boolean isLoopSuccess = true;//定时器是否成功再次重启
    private boolean isAutoRunning = false;
    /**
     * Bound to the constructing thread, which needs a Looper; the runnable and every repost run on
     * that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(isLoopSuccess) {
                autoRefresh();
            }
            isLoopSuccess = false;
        }
    };
    /**
     * 自动刷新消息任务
     */
    private void autoRefresh() {
        MessageBean messageBean = SysDBUtils.getInstance().getLastMessageNoDelete(userName);
        if(messageBean != null) {
            messageBean.getCreateTim();
        }
        Map<String, String> param = new HashMap<>();
        // A missing token is sent as an empty string rather than omitted.
        param.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        param.put("createTim", "0");
        param.put("refreshType","down"); //刷新类型 down下拉
        HttpUtilsAction.getNoticeList(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                isLoopSuccess = true;
                if(JSONUtils.getInt(json, "status", 0) == 1){
                    // Only status 1 is parsed; a missing data field parses as an empty list.
                    List<MessageBean> messageBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(json, "data", "[]"), new TypeToken<List<MessageBean>>() {
                    });
                    if(messageBeans != null && messageBeans.size() > 0) {
                        for (int i = 0; i < messageBeans.size(); i++) {
                            MessageBean messageBean = messageBeans.get(i);
                            if(messageBean != null) {
                                messageBeans.get(i).setUsername(userName);
                                // Beans with an empty id, and every bean while the map is empty,
                                // are saved as received without being cached or raising an alert.
                                if(!TextUtils.isEmpty(messageBean.getId()) && map != null && map.size() > 0) {
                                    if(map.containsKey(messageBean.getId())) {
                                        // Known ids keep the cached read and delete state, so a
                                        // refresh does not reset what the user already read or
                                        // deleted.
                                        messageBeans.get(i).setIsRead(map.get(messageBean.getId()).getIsRead());
                                        messageBeans.get(i).setDelete(map.get(messageBean.getId()).getDelete());
                                    } else {
                                        // An unseen id is cached first so the next poll treats it
                                        // as known, then announced once.
                                        map.put(messageBeans.get(i).getId(), messageBeans.get(i));
                                        SysUtils.playSound(context);
                                        try {
                                            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                            // Alternating off and on times in milliseconds: wait
                                            // 100, vibrate 200, wait 100, vibrate 200; -1 plays it
                                            // once.
                                            long[] pattern = {100, 200, 100, 200};
                                            vib.vibrate(pattern, -1);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                    SysDBUtils.getInstance().saveOrUpdateMessageList(messageBeans);
                }
                // Called after every successful response, even when status is not 1; the failure
                // path does not call it.
                callBackInterface.doSome();
                if (isAutoRunning) {
                    // Reposted only while auto mode is on, so stopAuto ends the loop once the
                    // current request returns.
                    handler.postDelayed(runnable, 9*1000);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure retries on the same nine-second interval.
                isLoopSuccess = true;
                if (isAutoRunning) {
                    handler.postDelayed(runnable, 9*1000);
                }
            }
        });
    }

    /**
     * 更新消息展示数量
     */
    private void updateMsgNum() {
        callBackInterface.doSome();
    }

    /**
     * 开始无限循环
     */
    public void startAuto() {
        isAutoRunning = true;
        // Removing any pending run first keeps repeated calls from queuing several loops; the
        // first poll follows 3.5 seconds later.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3500);
        SysCommon.print("开启消息轮询");
    }

    /**
     * 停止无限循环
     */
    public void stopAuto() {
        // Removes a pending run. A request already in flight does not repost the runnable from
        // its callback.
        isAutoRunning = false;
        handler.removeCallbacks(runnable);
    }
}
