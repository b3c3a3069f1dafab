package com.cn.jj.activity.chat;

import com.cn.jj.AppContext;
import com.cn.jj.MessageCallBackInterface;
import com.cn.jj.utils.SysCommon;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 应用内唯一的聊天管理（AppContext 持有）：登录环信、把收到的消息交给登录时传入的回调、退出。
 * 回调都在主线程执行；回调里由各页面自己发 HxEvent("hasNewHxMessageList")。
 */
public class ChatManger {

    private MessageCallBackInterface callBack;

    public ChatManger(AppContext appContext) {
    }

    private EMMessageListener msgListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            AppContext.runUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.listener(messages);
                    }
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }
    };

    /**
     * 登录聊天服务器，成功后加载群组和会话并开始监听消息
     */
    public void initChat(String hxAccount, String hxPassword, final MessageCallBackInterface callBack) {
        this.callBack = callBack;
        EMClient.getInstance().login(hxAccount, hxPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                addMessageListener();
                SysCommon.print("登录聊天服务器成功");
                AppContext.runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess("登录聊天服务器成功");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                SysCommon.print("登录聊天服务器失败" + message + code);
                AppContext.runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFail(message);
                    }
                });
            }
        });
    }

    /**
     * 聊天页关闭后（HxEvent "closeHxChatActivity"）重新监听
     */
    public void addMessageListener() {
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    /**
     * 打开聊天页前停止监听，消息由聊天页自己接收
     */
    public void removeMessageListener() {
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    /**
     * 页面销毁时停止监听；登录状态保留到 logout
     */
    public void destroyChat() {
        removeMessageListener();
    }

    public void logout(final MessageCallBackInterface callBack) {
        this.callBack = null;
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                AppContext.runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess("退出聊天服务器成功");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                AppContext.runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFail(message);
                    }
                });
            }
        });
    }

    /**
     * 第一次退出失败后再试一次，不再解绑推送
     */
    public void logoutAgain() {
        EMClient.getInstance().logout(false);
    }

    public int getAllUnreadMessageCount() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }
}
