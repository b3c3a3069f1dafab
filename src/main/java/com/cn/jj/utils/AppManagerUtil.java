package com.cn.jj.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 手机厂商的应用管理页面
 */
public class AppManagerUtil {

    /** 华为手机管家的启动管理页面(允许自启动、后台运行)，打不开时进入本应用的系统详情页 **/
    public static void jumpHW(Activity activity) {
        String[][] pages = {
                {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
                {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"}};
        for (String[] page : pages) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(page[0], page[1]));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            } catch (Exception e) {
                SysCommon.print("打开华为启动管理失败：" + e.getMessage());
            }
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
