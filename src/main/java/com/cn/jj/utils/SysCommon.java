package com.cn.jj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 公共方法：日志输出、网络类型、时间戳
 */
public class SysCommon {

    private static final String TAG = "jj5688";

    /** 输出日志 **/
    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** 输出带标题的日志 **/
    public static void print(String title, String msg) {
        Log.i(TAG, title + "：" + msg);
    }

    /** 当前不是无线网络(未联网或使用移动网络)时返回 true **/
    public static boolean isNotWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    /** 当前时间戳(毫秒) **/
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
