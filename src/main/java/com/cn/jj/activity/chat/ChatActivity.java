package com.cn.jj.activity.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cn.jj.bean.event.HxEvent;

import de.greenrobot.event.EventBus;

/**
 * 聊天页。extras：userId（对方环信账号或群id）、hxUserNickName、hxUserAvatar、chatType（1 单聊，2 群聊）、
 * auto_send_message（打开时自动发送的文字）。会话由 ChatFragment 显示。
 */
public class ChatActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ChatFragment chatFragment = new ChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, chatFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 打开聊天前各页面移除了 ChatManger 的监听，这里通知主页重新监听
        EventBus.getDefault().post(new HxEvent("closeHxChatActivity"));
    }
}
