package com.cn.jj.adapter.history;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.bean.history.HistoryGoodAddBean;
import com.cn.wt.wtutils.utils.ViewHolder;

import java.util.List;

/**
 * 历史货源列表，每行显示 getADPTER 拼好的路线和货物信息(HTML)
 */
public class HistoryGoodAddAdapter extends BaseAdapter {

    private List<HistoryGoodAddBean.DataBean> list;
    private LayoutInflater inflater;

    public HistoryGoodAddAdapter(Context context, List<HistoryGoodAddBean.DataBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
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
            convertView = inflater.inflate(R.layout.item_history_add, null);
        }
        ((TextView) ViewHolder.get(convertView, R.id.txt_info)).setText(Html.fromHtml(list.get(position).getADPTER()));
        return convertView;
    }
}
