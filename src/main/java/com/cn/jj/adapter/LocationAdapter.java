/*
 * Lists AMap PoiItem results, showing each item's title and snippet, and shows the txt_location
 * label only on the first row.
 */
package com.cn.jj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.cn.jj.R;
import com.cn.wt.wtutils.utils.ViewHolder;

import java.util.List;

public class LocationAdapter extends BaseAdapter {

    private Intent myIntent;
    private Context context;
    private List<PoiItem> list;
    private LayoutInflater inflater;

    public LocationAdapter(Context context, List<PoiItem> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is held by reference, so changes the caller makes appear once the adapter is
        // notified.
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the visibility of
        // txt_location is set explicitly each time.
        View view = inflater.inflate(R.layout.item_location, null);

        // Only position 0 shows txt_location; the else branch hides it for every other row.
        if(position == 0)
            ViewHolder.get(view, R.id.txt_location).setVisibility(View.VISIBLE);
        else
            ViewHolder.get(view, R.id.txt_location).setVisibility(View.GONE);

        ((TextView) ViewHolder.get(view, R.id.txt_title)).setText(list.get(position).getTitle());//标题
        ((TextView) ViewHolder.get(view, R.id.txt_info)).setText(list.get(position).getSnippet());//信息

        return view;
    }
}
