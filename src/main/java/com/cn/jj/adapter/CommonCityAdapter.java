/*
 * Shows CommonCityBean entries in item_city rows, each labelled with two of the comma-separated
 * parts of the bean's city string, and highlights the one row whose index equals selectPosition in
 * green with the select border.
 */
package com.cn.jj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.bean.CommonCityBean;
import com.cn.wt.wtutils.utils.ViewHolder;

import java.util.List;

public class CommonCityAdapter extends BaseAdapter {
    private Context context;
    private List<CommonCityBean> list;
    private LayoutInflater inflater;
    private Intent myIntent;
    /**
     * Starts at 0, so the first row is highlighted until it is set; an index outside the list
     * highlights no row.
     */
    private int selectPosition;

    public CommonCityAdapter(Context context, List<CommonCityBean> list) {
        this.context = context;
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
    public View getView(final int position, View view, ViewGroup parent) {
        view = inflater.inflate(R.layout.item_city, null);
        // getCity() must contain at least three comma-separated parts, or strs[2] throws
        // ArrayIndexOutOfBoundsException.
        String[] strs = list.get(position).getCity().split(",");
        // When the third part is 全部 the first two parts are shown, otherwise the last two:
        // "A,B,全部" shows "A,B" and "A,B,C" shows "B,C".
        String newStr = strs[2].equals("全部") ? strs[0] + "," + strs[1] : strs[1] + "," + strs[2];
        ((TextView) ViewHolder.get(view, R.id.txt_name)).setText(newStr);
        if (position == selectPosition) {
            //            选中
            ((TextView) ViewHolder.get(view, R.id.txt_name)).setTextColor(0xFF1BCA7F);
            ViewHolder.get(view, R.id.txt_name).setBackgroundResource(R.drawable.shape_city_item_textview_border_select);
        } else {
            //            未选中
            ((TextView) ViewHolder.get(view, R.id.txt_name)).setTextColor(0xFF999999);
            ViewHolder.get(view, R.id.txt_name).setBackgroundResource(R.drawable.shape_city_item_textview_border_normal);
        }
        return view;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the index; the caller must refresh the adapter for the highlight to move.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
