/*
 * Runs one SOS poll per scheduled job and uses each run to start SOSService again. onStartJob
 * sends the stored token and coordinates with a timestamp to the loopSOS endpoint. The callback
 * moves that timestamp to the creation time of each returned alert, wakes the screen once per
 * alert and then calls jobFinished. The timestamp lives in the instance, so it starts at
 * construction time and carries forward only while the system reuses the same service object.
 */
package com.cn.jj.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.blankj.utilcode.util.LogUtils;
import com.cn.jj.bean.SOSLoopBean;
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

/** SOS轮询JobScheduler*/
public class SOSJobService extends JobService {
    public static String TAG="MyJobService";
    /**
     * Milliseconds since the epoch; sent as timestamped and replaced by the createTim of the last
     * alert in each successful reply.
     */
    private long time;


    public SOSJobService(){
        time = getNowTimestamped();
    }

    private long getNowTimestamped(){
        Date date = new Date();
        return date.getTime();
    }

    /**
     * Returns true because the work finishes in the async HTTP callback, which calls jobFinished.
     * SOSService is started on every run the system allows; if it is already running, it only
     * gets another start command.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            getSOS(params);
            try {
                // On newer Android versions, starting a service while the app is in the background
                // throws IllegalStateException; that case is only logged and the poll already sent
                // still completes.
                startService(new Intent(this, SOSService.class));
            } catch (IllegalStateException e) {
                LogUtils.eTag(TAG, "SOSService not started from background");
            }
        } catch (Exception e) {
            // Reached only if getSOS throws before its request is handed off; the job is ended
            // here, since returning true would otherwise leave it open with no callback to finish
            // it.
            jobFinished(params, false);
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks JobScheduler to reschedule the job when the system stops it before
        // jobFinished is called.
        return true;
    }

    private void getSOS(final JobParameters params) {
        LogUtils.eTag("Job执行轮询", "轮询执行中");
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(SOSJobService.this, "access_token", ""));
        map.put("lng", PreferencesUtils.getString(SOSJobService.this, "lng", ""));
        map.put("lat", PreferencesUtils.getString(SOSJobService.this, "lat", ""));
        map.put("timestamped", time + "");//下次请求之前返回时间

        HttpUtilsAction.loopSOS(map, new RequestCallBack<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                String result = objectResponseInfo.result;
                LogUtils.eTag("Job执行轮询",result);
                if (!StringUtils.isEmpty(result)) {
                    // Only status 1 is handled; a missing status reads as 0 and is skipped, though
                    // jobFinished still runs below.
                    int resultCode = JSONUtils.getInt(result, "status", 0);
                    if (resultCode == 1) {
                        List<SOSLoopBean.DataBean> list = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result, "data", "[]"), new TypeToken<List<SOSLoopBean.DataBean>>() {
                        });
                        for (int i = 0; i < list.size(); i++) {
                            // Alerts are read in list order, so with createTim values 1000 and
                            // 2000 the next poll sends 2000.
                            time = list.get(i).getCreateTim();//下次请求之前时间
                            try {
                                PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                // Wakes the screen once per alert; each lock expires on its own
                                // after ten minutes.
                                final PowerManager.WakeLock mWakeLock = mgr.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "notifyScreen");
                                mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // Called on every success path, including empty or non-1 replies, so the system
                // can release the job.
                jobFinished(params, false);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.eTag("Job执行轮询", s);
                jobFinished(params, false);
            }
        });
    }

}
