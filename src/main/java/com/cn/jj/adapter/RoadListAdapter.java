/*
 * Lists saved routes, each shown as start, optional middle city and end joined by arrows, with a
 * toggle per route. Tapping the route text opens RoadAddActivity in mode 2 with the route's parts
 * and id. Flipping the toggle stores the new state on the bean and posts an "opRoad" event so a
 * listener can act on the updated list. Rows are recycled through a ViewHolder kept as the view's
 * tag.
 */
package com.cn.jj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cn.jj.R;
import com.cn.jj.activity.RoadAddActivity;
import com.cn.jj.bean.RoadListBean;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.wt.wtutils.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RoadListAdapter extends BaseAdapter {

    private List<RoadListBean.DataBean> list;
    private Context context;
    private LayoutInflater inflater;

    public RoadListAdapter(Context context, List<RoadListBean.DataBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
            convertView = inflater.inflate(R.layout.item_road, null);
            holder = new ViewHolder();
            holder.tv_road = (TextView) convertView.findViewById(R.id.tv_road);
            holder.tb_autoref = (ToggleButton) convertView.findViewById(R.id.tb_autoref);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RoadListBean.DataBean bean = list.get(position);

        // Each endpoint is "province,city", with ",county" added only when a county is present.
        // For example, start A,B, mid M and end C,D,E display as "A,B→M→C,D,E"; with no mid city
        // the text is "A,B→C,D,E".
        String start = bean.getStartProv() + "," + bean.getStartCity();
        if (!StringUtils.isEmpty(bean.getStartCounty())) {
            start += "," + bean.getStartCounty();
        }
        final String startStr = start;

        String end = bean.getEndProv() + "," + bean.getEndCity();
        if (!StringUtils.isEmpty(bean.getEndCounty())) {
            end += "," + bean.getEndCounty();
        }
        final String endStr = end;

        StringBuilder showStr = new StringBuilder();
        showStr.append(start);
        if (!StringUtils.isEmpty(bean.getMidCity())) {
            showStr.append("→" + bean.getMidCity());
        }
        showStr.append("→" + end);

        final String mid = bean.getMidCity();
        final Long id = bean.getId();

        holder.tv_road.setText(showStr.toString());

        // The edit screen gets each endpoint in its comma-joined form rather than as separate
        // fields, plus the raw mid city, which may be empty.
        holder.tv_road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RoadAddActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("start", startStr);
                intent.putExtra("id", id);
                intent.putExtra("end", endStr);
                intent.putExtra("mid", mid);
                context.startActivity(intent);
            }
        });

        // a recycled view still carries the listener of its previous row
        holder.tb_autoref.setOnCheckedChangeListener(null);
        // The checked state is set from the bean every time, because a recycled toggle still shows
        // the state of the row it last displayed.
        if (bean.isLoad()) {
            holder.tb_autoref.setChecked(true);
        } else {
            holder.tb_autoref.setChecked(false);
        }
        holder.tb_autoref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writing back to the bean keeps the state when the row scrolls out and is
                // redrawn. The event carries only its tag, so the receiver must read the flags
                // from the list itself.
                list.get(position).setLoad(isChecked);
                EventBus.getDefault().post(new CommonEvent("opRoad"));
            }
        });
        return convertView;
    }

    private class ViewHolder{
        TextView tv_road;
        ToggleButton tb_autoref;
    }
}
