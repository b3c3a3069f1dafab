package com.cn.jj.activity.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.jj.R;
import com.cn.jj.bean.mine.UserInfoForHx;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.TimeUtil;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与一个用户（chatType 1）或一个群（chatType 2）的会话：列出消息、发送文字、打开时标记已读并发送 auto_send_message。
 * 参数即 ChatActivity 的 extras。
 */
public class ChatFragment extends Fragment {

    /** 查询对方资料用的 token，MessagesActivity 打开会话列表时设置 */
    public static String access_token = "";

    private TextView title_title;
    private ListView list_chat;
    private EditText et_chat_content;
    private String userId, hxUserAvatar;
    private int chatType;
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private MessageAdapter adapter = new MessageAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        userId = args.getString("userId");
        hxUserAvatar = args.getString("hxUserAvatar");
        chatType = args.getInt("chatType", 1);
        title_title = (TextView) view.findViewById(R.id.title_title);
        list_chat = (ListView) view.findViewById(R.id.list_chat);
        et_chat_content = (EditText) view.findViewById(R.id.et_chat_content);
        list_chat.setAdapter(adapter);
        title_title.setText(args.getString("hxUserNickName"));
        if (TextUtils.isEmpty(args.getString("hxUserNickName")) && chatType == 1) {
            getHxUser();
        }
        view.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ((Button) view.findViewById(R.id.btn_chat_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_chat_content.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    sendText(content);
                    et_chat_content.setText("");
                }
            }
        });
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
        ArrayList<String> autoMessages = args.getStringArrayList("auto_send_message");
        if (autoMessages != null) {
            args.remove("auto_send_message");
            for (String message : autoMessages) {
                sendText(message);
            }
        }
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    private void sendText(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, userId);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        showMessage(message);
    }

    private void showMessage(EMMessage message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        list_chat.setSelection(messages.size() - 1);
    }

    /**
     * 没有传昵称时按环信账号查对方的名字和头像
     */
    private void getHxUser() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", access_token);
        params.put("hxUsernames", userId);
        HttpUtilsAction.getUserInfoForHx(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (JSONUtils.getInt(result, "status", 0) == 1 && getActivity() != null) {
                    List<UserInfoForHx> users = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result, "data", "[]"), new TypeToken<List<UserInfoForHx>>() {
                    });
                    if (users != null && users.size() > 0) {
                        title_title.setText(users.get(0).getName());
                        hxUserAvatar = users.get(0).getSignedPhoto();
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    private EMMessageListener msgListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(final List<EMMessage> list) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (EMMessage message : list) {
                        String from = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
                        if (userId.equals(from)) {
                            showMessage(message);
                        }
                    }
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
                    if (conversation != null) {
                        conversation.markAllMessagesAsRead();
                    }
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_chat_message, parent, false);
            }
            EMMessage message = messages.get(position);
            boolean received = message.direct() == EMMessage.Direct.RECEIVE;
            ((LinearLayout) convertView).setGravity(received ? Gravity.LEFT : Gravity.RIGHT);
            String time = TimeUtil.getChatTime(message.getMsgTime());
            ((TextView) convertView.findViewById(R.id.tv_chat_time)).setText(chatType == 2 && received ? message.getFrom() + " " + time : time);
            ((TextView) convertView.findViewById(R.id.tv_chat_content)).setText(message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage() : "[" + message.getType() + "]");
            ImageView iv_chat_avatar = (ImageView) convertView.findViewById(R.id.iv_chat_avatar);
            iv_chat_avatar.setVisibility(received ? View.VISIBLE : View.GONE);
            if (received) {
                Glide.with(getActivity()).load(hxUserAvatar).error(R.drawable.message_icon_userdef).into(iv_chat_avatar);
            }
            return convertView;
        }
    }
}
