/*
 * Lists saved routes for the screen that uses RoadAddActivityL, drawing each from item_road_l as
 * start, optional middle city and end joined by arrows, with a toggle. Tapping the text opens
 * RoadAddActivityL in mode 2 with the joined endpoints, mid city and id. Flipping the toggle
 * records the state on the bean and posts an "opRoadCar" event. Rows are reused through a
 * ViewHolder stored as the view's tag.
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
import com.cn.jj.activity.RoadAddActivityL;
import com.cn.jj.bean.RoadListBeanL;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.wt.wtutils.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RoadListAdapterL extends BaseAdapter {

    private List<RoadListBeanL.DataBean> list;
    private Context context;
    private LayoutInflater inflater;

    public RoadListAdapterL(Context context, List<RoadListBeanL.DataBean> list) {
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
            convertView = inflater.inflate(R.layout.item_road_l, null);
            holder = new ViewHolder();
            holder.tv_road = (TextView) convertView.findViewById(R.id.tv_road);
            holder.tb_autoref = (ToggleButton) convertView.findViewById(R.id.tb_autoref);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RoadListBeanL.DataBean bean = list.get(position);

        // Endpoints read "province,city" plus ",county" only when a county exists. For example,
        // start A,B with no mid city and end C,D gives "A,B→C,D", and with mid M it gives
        // "A,B→M→C,D".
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

        // RoadAddActivityL receives the endpoints already comma-joined, not the separate fields,
        // plus the raw mid city, which may be empty.
        holder.tv_road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RoadAddActivityL.class);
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
        // The toggle is always reset from the bean, since a reused row would otherwise show the
        // checked state of whatever route it held before.
        if (bean.isLoad()) {
            holder.tb_autoref.setChecked(true);
        } else {
            holder.tb_autoref.setChecked(false);
        }
        holder.tb_autoref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Storing the flag on the bean lets a redrawn row restore it. The "opRoadCar"
                // event carries no data, so whoever handles it must read the flags from the list.
                list.get(position).setLoad(isChecked);
                EventBus.getDefault().post(new CommonEvent("opRoadCar"));
            }
        });
        return convertView;
    }

    private class ViewHolder{
        TextView tv_road;
        ToggleButton tb_autoref;
    }
}
