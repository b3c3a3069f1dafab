package com.cn.jj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.entity.SiteBean;
import com.cn.wt.wtutils.utils.ViewHolder;

import java.util.List;

/**
 * 地址搜索提示列表：每行显示地点名称和地址
 */
public class SelectAddressPopAdapter extends BaseAdapter {

    private List<SiteBean> list;
    private LayoutInflater inflater;

    public SelectAddressPopAdapter(Context context, List<SiteBean> list) {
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
            convertView = inflater.inflate(R.layout.item_select_address, null);
        }
        SiteBean bean = list.get(position);
        ((TextView) ViewHolder.get(convertView, R.id.txt_name)).setText(bean.getName());
        ((TextView) ViewHolder.get(convertView, R.id.txt_address)).setText(bean.getAdress());
        return convertView;
    }
}
