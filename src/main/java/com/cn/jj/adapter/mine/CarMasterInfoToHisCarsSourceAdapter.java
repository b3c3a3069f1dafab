/*
 * Lists CarBean entries as route rows with start city, end city, a relative creation time and a
 * one-line summary. getView reuses recycled rows: it inflates and caches the child views in a
 * ViewHolder tag only when no row is passed in. It then rebinds every field from the entry at that
 * position.
 */
package com.cn.jj.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.bean.CarBean;
import com.cn.jj.utils.DateTimeUtils;
import com.cn.wt.wtutils.utils.TimeUtil;

import java.util.List;

public class CarMasterInfoToHisCarsSourceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<CarBean> list;

	public CarMasterInfoToHisCarsSourceAdapter(Context ctx, List<CarBean> lists) {
		context = ctx;
		inflater = LayoutInflater.from(context);
		list = lists;
	}

	/**
	 * Cached on the row with setTag so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		TextView txt_address_start; // 起点
		TextView txt_address_end; // 终点
		TextView txt_time; // 时间
		TextView txt_content; // 货源具体信息

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// A new row is inflated only when the list has none to recycle.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_goods_master_info_his_goods_source, null);

			holder.txt_address_start = (TextView) convertView.findViewById(R.id.txt_item_route_start);
			holder.txt_address_end = (TextView) convertView.findViewById(R.id.txt_item_route_end);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_item_route_time);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_item_route_start_content);

			convertView.setTag(holder);
		}
		// Read back for both new and recycled rows, so binding below always goes through the
		// cached views.
		holder = (ViewHolder) convertView.getTag();

		CarBean currentCar = list.get(arg0);
		// A null entry leaves whatever text the view already holds.
		if (currentCar != null) {
			holder.txt_address_start.setText(currentCar.getStartCity());
			holder.txt_address_end.setText(currentCar.getEndCity());
			// createTim must follow the pattern "yyyy-MM-dd HH:mm:ss" for zhuanDate. The result
			// passes through DateTimeUtils.getDiff and then TimeUtil.getChatTime to produce the
			// shown text.
			holder.txt_time
					.setText(TimeUtil.getChatTime(DateTimeUtils.getDiff(DateTimeUtils.zhuanDate(currentCar.getCreateTim(), "yyyy-MM-dd HH:mm:ss"))));
			// The fields are joined with no separators between them. With tNum "2", tLength "13",
			// tType "A", note "n", price "500", cWeight "10" and cType "B", the text is
			// "有213A,n,价格：￥500,求10B".
			holder.txt_content.setText("有" + currentCar.gettNum() + currentCar.gettLength() + currentCar.gettType() + "," + currentCar.getNote() + ",价格：￥"
					+ currentCar.getPrice() + ",求" + currentCar.getcWeight() + currentCar.getcType());
		}
		return convertView;
	}

}
