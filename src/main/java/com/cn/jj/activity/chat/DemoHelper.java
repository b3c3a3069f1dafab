package com.cn.jj.activity.chat;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

/**
 * 环信 SDK 初始化，AppContext 在同意协议后调用一次
 */
public class DemoHelper {

    private static DemoHelper instance;

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        EMClient.getInstance().init(context, new EMOptions());
    }
}
