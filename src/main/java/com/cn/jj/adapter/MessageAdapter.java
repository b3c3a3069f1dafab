package com.cn.jj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.bean.MessageBean;
import com.cn.wt.wtutils.utils.TimeUtil;
import com.cn.wt.wtutils.utils.ViewHolder;

import java.util.List;

/**
 * 系统消息列表：每行显示标题(type)、时间和内容
 */
public class MessageAdapter extends BaseAdapter {

    private List<MessageBean> list;
    private LayoutInflater inflater;

    public MessageAdapter(Context context, List<MessageBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<MessageBean> list) {
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_system_message, null);
        }
        MessageBean bean = list.get(position);
        ((TextView) ViewHolder.get(convertView, R.id.txt_title)).setText(bean.getType());
        String time = "";
        try {
            time = TimeUtil.getChatTime(Long.parseLong(bean.getCreateTim()));
        } catch (NumberFormatException e) {
            // 时间为空或格式不对时不显示
        }
        ((TextView) ViewHolder.get(convertView, R.id.txt_time)).setText(time);
        ((TextView) ViewHolder.get(convertView, R.id.txt_info)).setText(bean.getComment());
        return convertView;
    }
}
