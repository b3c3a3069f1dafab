/*
 * Displays a list of CarBean vehicles with photo, plate number, type, load, length, route, note
 * and creation time, in the same read-only form each time. getView inflates
 * item_goods_master_info_his_cars for every call and finds each child view. It then fills them
 * from the car at that position. Rows have no click handling.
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
import com.cn.jj.view.circularImage.CircularImage;
import com.cn.wt.wtutils.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CarMasterInfoToHisCarsAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so changes made by the caller show after the adapter is notified.
	 */
	private List<CarBean> list;
	private LayoutInflater inflater;
	private Context context;

	public CarMasterInfoToHisCarsAdapter(Context ctx, List<CarBean> lists) {
		context = ctx;
		inflater = LayoutInflater.from(context);
		list = lists;
	}

	/**
	 * Filled once per getView call and discarded, since it is never attached to the row as a tag.
	 */
	private class ViewHolder {
		CircularImage img_item_master;
		TextView txt_item_car_no; // 车牌号
		TextView txt_item_car_type; // 车型
		TextView txt_item_car_load; // 载重
		TextView txt_item_car_length; // 车长
		TextView txt_item_line; // 出车线路
		TextView txt_item_other; // 其他说明
		TextView tv_time;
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

		// convertView is ignored and a new row is inflated each time, so no earlier row's text or
		// image can leak in.
		convertView = inflater.inflate(R.layout.item_goods_master_info_his_cars, null);
		ViewHolder holder = new ViewHolder();
		holder.img_item_master = (CircularImage) convertView.findViewById(R.id.img_item_master);
		holder.txt_item_car_no = (TextView) convertView.findViewById(R.id.txt_item_car_no);
		holder.txt_item_car_type = (TextView) convertView.findViewById(R.id.txt_item_car_type);
		holder.txt_item_car_load = (TextView) convertView.findViewById(R.id.txt_item_car_load);
		holder.txt_item_car_length = (TextView) convertView.findViewById(R.id.txt_item_car_length);
		holder.txt_item_line = (TextView) convertView.findViewById(R.id.txt_item_line);
		holder.txt_item_other = (TextView) convertView.findViewById(R.id.txt_item_other);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

		CarBean currentCar = list.get(arg0);
		// A null entry yields the unfilled layout.
		if (currentCar != null) {
			// No request is made for an empty URL. message_icon_userdef is shown during loading
			// and on failure.
			if (!StringUtils.isEmpty(currentCar.getVehiclePhoto())) {
				Picasso.with(context).load(currentCar.getVehiclePhoto()).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef)
						.into(holder.img_item_master);
			}

			holder.txt_item_line.setText(currentCar.getWishFlow());
			holder.txt_item_other.setText(currentCar.getNote());
			// Each label is prefixed before the value. A null value prints as "null" because of
			// string concatenation.
			holder.txt_item_car_no.setText("车牌号：" + currentCar.getLicNumber());
			holder.txt_item_car_load.setText("载重：" + currentCar.getCarTons());
			holder.txt_item_car_type.setText("车型：" + currentCar.getCarType());
			holder.txt_item_car_length.setText("车长：" + currentCar.getCarLength());
			// The creation time string is shown as stored, with no reformatting.
			holder.tv_time.setText(currentCar.getCreateTim());
		}
		return convertView;
	}

}
