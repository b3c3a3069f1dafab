package com.cn.jj.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.activity.chat.ChatActivity;
import com.cn.jj.activity.chat.ChatManger;
import com.cn.jj.activity.mine.SystemMessagesActivity;
import com.cn.jj.bean.MessageBean;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.TimeUtil;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.cn.wt.wtutils.utils.ViewHolder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * List adapter for the message screen: rows with message type 0 open the system notice list, and
 * rows with type 1 open a chat.
 */
public class MessageListAdapter extends BaseAdapter {

    private Context context;
    private List<MessageBean> list;
    private LayoutInflater inflater;
    private ChatManger chatManger;

    /**
     * Keeps one inflated row per position for the adapter's lifetime, so a position always gets
     * back the same View and the recycled view passed to getView is never used.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();


    public MessageListAdapter(Context context, List<MessageBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The ChatManger given here has its message listener removed before a chat is opened from a
     * row; with the other constructor, that step is skipped.
     */
    public MessageListAdapter(Context context, List<MessageBean> list, ChatManger chatManger) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.chatManger = chatManger;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Any exception while binding is caught below, so the row is returned partly filled rather
        // than failing the list.
        View rView = view;
        try {
            if (lmap.get(position) == null) {
                rView = inflater.inflate(R.layout.item_message_level_one, null);
                lmap.put(position, rView);
            } else {
                rView = lmap.get(position);
            }
            // Only types 0 and 1 are bound; any other type returns the row with nothing new set.
            switch (list.get(position).getMessageType()) {
                case 0:
                    ((TextView) ViewHolder.get(rView, R.id.txt_title)).setText(list.get(position).getType());
                    ((TextView) ViewHolder.get(rView, R.id.txt_time)).setText(TimeUtil.getChatTime(Long.parseLong(list.get(position).getCreateTim())));
                    ((TextView) ViewHolder.get(rView, R.id.txt_info)).setText(list.get(position).getComment());
                    showNum(list.get(position).getNum(), (TextView) ViewHolder.get(rView, R.id.tv_system_num));
                    ViewHolder.get(rView, R.id.rl_message).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, SystemMessagesActivity.class);
                            intent.putExtra("title", "系统通知");
                            context.startActivity(intent);
                        }
                    });
                    if (!TextUtils.isEmpty(list.get(position).getImgUrl())) {
                        Picasso.with(context).load(list.get(position).getImgUrl()).error(R.drawable.message_icon_sys).into(((ImageView) ViewHolder.get(rView, R.id.img_photo)));
                    } else {
                        ((ImageView) ViewHolder.get(rView, R.id.img_photo)).setImageDrawable(context.getResources().getDrawable(R.drawable.message_icon_sys));
                    }
                    break;
                case 1:
                    // A value of 1 titles the row with the sender's name; any other value looks up
                    // a group by the same id that is passed as "userId" to the chat.
                    if (list.get(position).getHmessageType() == 1) {
                        ((TextView) ViewHolder.get(rView, R.id.txt_title)).setText(list.get(position).getFromUsername());
                    } else {
                        EMGroup group = EMClient.getInstance().groupManager().getGroup(list.get(position).getHuannameId());
                        ((TextView) ViewHolder.get(rView, R.id.txt_title)).setText(group.getGroupName());
                    }
                    ((TextView) ViewHolder.get(rView, R.id.txt_time)).setText(TimeUtil.getChatTime(Long.parseLong(list.get(position).getCreateTim())));
                    ((TextView) ViewHolder.get(rView, R.id.txt_info)).setText(list.get(position).getComment());
                    showNum(list.get(position).getNum(), (TextView) ViewHolder.get(rView, R.id.tv_system_num));
                    ViewHolder.get(rView, R.id.rl_message).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A row with no sending user gets a toast instead of a chat.
                            if (!StringUtils.isEmpty(list.get(position).getFromUser())) {
                                if (chatManger != null) {
                                    chatManger.removeMessageListener();
                                }
                                Intent intent = new Intent(context, ChatActivity.class);
                                // The chat is opened with the id, the sender name and the same
                                // message type value that chose the title above.
                                intent.putExtra("userId", list.get(position).getHuannameId());

                                intent.putExtra("hxUserNickName", list.get(position).getFromUsername());
                                intent.putExtra("chatType", list.get(position).getHmessageType());
                                context.startActivity(intent);
                            } else {
                                ToastUtils.show(context, "该用户未开通聊天");
                            }
                        }
                    });
                    if (!TextUtils.isEmpty(list.get(position).getImgUrl())) {
                        Picasso.with(context).load(list.get(position).getImgUrl()).error(R.drawable.message_icon_userdef).into(((ImageView) ViewHolder.get(rView, R.id.img_photo)));
                    } else {
                        ((ImageView) ViewHolder.get(rView, R.id.img_photo)).setImageDrawable(context.getResources().getDrawable(R.drawable.message_icon_userdef));
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rView;

    }

    /**
     * 显示条数
     *
     * @param num
     */
    private void showNum(int num, TextView num_text) {
        // Badge rule: 0 hides it, 1 to 9 shows the digit on the oval background, 10 to 99 shows
        // the number on the rectangle, and 100 or more shows "99+". A negative count is not 0 and
        // not above 9, so it shows as-is on the oval.
        if (num == 0) {
            num_text.setVisibility(View.GONE);
        } else {
            num_text.setVisibility(View.VISIBLE);
            if (num > 9) {
                num_text.setBackgroundResource(R.drawable.my_item_message_red_dot_rectangle_bg);
                if (num > 99) {
                    num_text.setText("99+");
                } else {
                    num_text.setText("" + num);
                }
            } else {
                num_text.setText("" + num);
                num_text.setBackgroundResource(R.drawable.my_item_message_red_dot_oval_bg);
            }
        }
    }

}
