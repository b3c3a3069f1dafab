/*
 * Shows a list of chat users with avatar and name, where a tap does one of three things chosen by
 * the type field. It opens a one-to-one chat, posts an "addGroup" event carrying the user's chat
 * username, or forwards a stored message to that user through the EMClient chat manager. type and
 * message are read when the tap happens, not when the row is drawn, so calling setType or
 * setMessage after the list is shown changes what existing rows do. Forwarding needs setMessage
 * first; without it a tap in that mode does nothing.
 */
package com.cn.jj.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cn.jj.R;
import com.cn.jj.activity.chat.ChatActivity;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.jj.bean.mine.UserInfoForHx;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SearchUserListAdapter extends BaseAdapter {


    private List<UserInfoForHx> list;
    private Context context;
    private LayoutInflater inflater;
    private int type = 0;//0跳转到聊天界面、1 添加群成员、2 转发消息到某人

    public void setMessage(EMMessage message) {
        this.message = message;
    }

    /**
     * Message forwarded in mode 2. While it is null, a tap in that mode is ignored.
     */
    private EMMessage message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SearchUserListAdapter(Context context, List<UserInfoForHx> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public EMMessage getMessage() {
        return message;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user, null);
            holder = new ViewHolder();
            holder.tv_road = (TextView) convertView.findViewById(R.id.tv_road);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserInfoForHx info = list.get(position);

        // An empty photo URL loads the default user icon directly. Otherwise the URL is loaded
        // with that icon as the error fallback, so each row sets its image itself rather than
        // relying on what a recycled view showed.
        if (TextUtils.isEmpty(info.getSignedPhoto())) {
            Glide.with(context).load(R.drawable.message_icon_userdef).into(holder.iv_head);
        } else {
            Glide.with(context).load(info.getSignedPhoto()).error(R.drawable.message_icon_userdef).into(holder.iv_head);
        }
        holder.tv_road.setText(info.getName());

        holder.tv_road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) {
                    return;
                }
                if (type == 0) {
                    // The chat screen receives the user's chat username, display name and avatar
                    // URL.
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("userId", info.getHxUsername());
                    intent.putExtra("hxUserNickName", info.getName());
                    intent.putExtra("hxUserAvatar", info.getSignedPhoto());
                    context.startActivity(intent);
                } else if (type == 1) {
                    EventBus.getDefault().post(new CommonEvent("addGroup", info.getHxUsername()));
                } else if (type == 2) {
                    if (message == null) {
                        return;
                    }
                    // The forward is a new outgoing message with the original's type and body,
                    // addressed to the tapped user. It is sent as a single chat from "jjwl_" plus
                    // the stored username.
                    String hxUserName = "jjwl_" + PreferencesUtils.getString(context, "username");
                    EMMessage msg = EMMessage.createSendMessage(message.getType());
                    msg.setTo(info.getHxUsername());
                    msg.setFrom(hxUserName);
                    msg.setChatType(EMMessage.ChatType.Chat);
                    msg.addBody(message.getBody());
                    EMClient.getInstance().chatManager().sendMessage(msg);
                    // The toast appears as soon as sendMessage returns; nothing here waits for a
                    // delivery result.
                    ToastUtils.showShort("转发成功");
                }

            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_road;
        ImageView iv_head;
    }
}
