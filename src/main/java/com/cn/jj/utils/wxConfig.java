package com.cn.jj.utils;

import android.content.Context;

import com.cn.jj.R;

/**
 * 微信配置
 */
public class wxConfig {

    /** 微信 AppID，取自字符串资源 wx_app_id **/
    public static String getWxAppId(Context context) {
        return context.getString(R.string.wx_app_id);
    }
}
