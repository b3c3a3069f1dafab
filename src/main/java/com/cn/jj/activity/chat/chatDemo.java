/*
 * Logs into the Hyphenate chat server (EMClient) with an account and password read from
 * preferences, then lets the user send text to one fixed peer id and pull that conversation's
 * stored history. One EditText serves as both the compose box and the display. History and
 * received text messages are appended to whatever it already holds. The connection and message
 * listeners are registered in onCreate and removed in onDestroy, so both stay active only while
 * this activity exists.
 */
package com.cn.jj.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.utils.SysCommon;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.TimeUtil;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.NetUtils;

import java.util.List;
import java.util.Map;

public class chatDemo extends BaseActivity {

    /**
     * tx_his loads stored history, tx_chat has an empty click handler, and tx_send sends the text
     * from tv_content.
     */
    private TextView tx_chat,tx_his;
    private TextView tx_send;
    private EditText tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_demo);
        initActivity(false);
        initView();
        initData();
        initListener();

        // Debug mode is switched on before login so that the login attempt itself is logged by the
        // SDK.
        EMClient.getInstance().setDebugMode(true);

        // Missing credentials come back as empty strings, and login is still attempted with them;
        // a failed attempt is only printed in onError.
        String hxAccount = PreferencesUtils.getString(context, "hxAccount", "");
        SysCommon.print("hxAccount:" + hxAccount);
        String hxPassword = PreferencesUtils.getString(context, "hxPassword", "");
        // Login is asynchronous: onCreate continues and registers the listeners before the
        // callback fires.
        EMClient.getInstance().login(hxAccount, hxPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Loading groups and conversations into memory after a successful login is what
                // lets getConversation in the history click find an existing conversation.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                SysCommon.print("登录聊天服务器成功");
            }

            @Override
            public void onProgress(int progress, String status) {
                SysCommon.print("onProgress");
            }

            @Override
            public void onError(int code, String message) {
                SysCommon.print("登录聊天服务器失败" + message + code);
            }
        });

//        注册一个监听连接监听
        emConnectionListener = new MyConnectionListener();
        // The listener is kept in a field so that onDestroy can remove the same instance it
        // registered.
        EMClient.getInstance().addConnectionListener(emConnectionListener);

        //注册一个消息监听
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    @Override
    protected void initHandler() {

    }

    @Override
    public void initView() {
        tv_content = (EditText) findViewById(R.id.tv_content);
        tx_send = (TextView) findViewById(R.id.tx_send);
        tx_his = (TextView) findViewById(R.id.tx_his);
        tx_chat = (TextView) findViewById(R.id.tx_chat);
    }

    @Override
    public void initData() {
        // Because tv_content is also the display, later history or received messages are appended
        // after this preset text.
        tv_content.setText("hhh");
    }

    @Override
    public boolean validate() {
        return false;
    }

    @Override
    public void initListener() {
        tx_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outgoing messages always go to this one fixed peer id.
                String tlp = "hx_demo_user";
                String con = tv_content.getText().toString();
                SysCommon.print(con);
                // The whole box is sent as a single text message, including any history already
                // appended to it, and an empty box is sent as is.
                EMMessage message = EMMessage.createTxtSendMessage(con, tlp);
                EMClient.getInstance().chatManager().sendMessage(message);
            }
        });
        tx_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tx_his.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tlp = "hx_demo_user";  //对方环信id
                // Returns null when no conversation with this id is held in memory, for example
                // before login has loaded conversations, and the click then does nothing.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(tlp);
                if (conversation == null) {
                    return;
                }
                conversation.getAllMessages();
                // Asks the local database for up to 10 messages, using "1" as the starting message
                // id.
                List<EMMessage> his = conversation.loadMoreMsgFromDB("1", 10);
                SysCommon.print("历史消息：");
                if (his.size() > 0) {
                    int i = 0;
                    while (i < his.size()){
                        EMMessage emMessage = his.get(i);
                        // Loaded messages without a text body are skipped.
                        if (!(emMessage.getBody() instanceof EMTextMessageBody)) {
                            i++;
                            continue;
                        }
                        String s = ((EMTextMessageBody) emMessage.getBody()).getMessage();
                        SysCommon.print("获取到历史消息：" + i + ">"  + emMessage.getMsgTime() + ": " + emMessage.getChatType() + ": " + s);
                        String chatTime = TimeUtil.getChatTime(emMessage.getMsgTime());
                        // Each entry adds chatTime, then the text, then a newline. For example,
                        // with "hhh" in the box and a message "hi", the box becomes "hhh" +
                        // chatTime + "hi\n".
                        String content = tv_content.getText().toString() + chatTime + s + "\n";
                        SysCommon.print(content);
                        ToastUtils.show(context, s);
                        tv_content.setText(content);
                        SysCommon.print("走了");
                        i++;
                    }
                }
            }
        });
    }

//    注册消息的监听
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
//            逐条显示收到的消息
            if (messages.size() > 0) {
                int i = 0;
                while (i < messages.size()){
                    EMMessage emMessage = messages.get(i);
                    // Received messages without a text body are skipped and the rest of the
                    // batch is still shown.
                    if (!(emMessage.getBody() instanceof EMTextMessageBody)) {
                        i++;
                        continue;
                    }
                    // The values are final so that the anonymous Runnable below can capture them.
                    final String s = ((EMTextMessageBody) emMessage.getBody()).getMessage();
                    SysCommon.print("获取到消息：" + emMessage.getMsgTime() + ":" + emMessage.getChatType() + ":" + s);
                    final String chatTime = TimeUtil.getChatTime(emMessage.getMsgTime());
                    // The view change is posted with runOnUiThread so the EditText is only
                    // modified on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The current text is read inside run(), so every posted update
                            // appends to the result of the one posted before it.
                            String content = tv_content.getText().toString() + chatTime + s + "\n";
                            SysCommon.print(content);
                            ToastUtils.show(context, s);
                            tv_content.setText(content);
                        }
                    });
                    SysCommon.print("走了");
                    i++;
                }
            }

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

    @Override
    protected void onDestroy() {
        // Any exception while unregistering is swallowed so that teardown always completes.
        super.onDestroy();
        try {
            EMClient.getInstance().removeConnectionListener(emConnectionListener);
            EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        } catch (Exception e) {

        }
    }

    @Override
    public void initHttp() {

    }

    @Override
    public void initHttp(String url, Map<String, String> map, int what, int savecode) {

    }

    private EMConnectionListener emConnectionListener;

    //    监听连接状态
    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            // The error code is final so the UI-thread Runnable can read it; codes 207 and 206
            // take no action here.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (error == 207) {
                        //帐号已经被移除
                    } else if (error == 206) {
                        //帐号在其他设备登录
                    } else {
                        // For any other code, a message is printed that depends on whether the
                        // device currently has a network.
                        if (NetUtils.hasNetwork(chatDemo.this))
                            SysCommon.print("连接不到服务器");
                        else
                            SysCommon.print("网络不可用");
                    }
                }
            });
        }
    }


}
