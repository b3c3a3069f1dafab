/*
 * Renders a list of CarBean vehicles as rows showing photo, plate number, type, load, length,
 * route, note and creation time. Tapping a row opens CarManagerToAddOrEditCarActivity for that
 * car. getView inflates a new row and looks up its views on every call. It then binds the car's
 * fields and attaches a click listener that sends the car to the edit screen.
 */
package com.cn.jj.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.activity.mine.CarManagerToAddOrEditCarActivity;
import com.cn.jj.bean.CarBean;
import com.cn.jj.view.circularImage.CircularImage;
import com.cn.wt.wtutils.log.LogUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 车辆管理 adapter
 * 
 */
public class CarManagerAdapter extends BaseAdapter {

	/**
	 * Stored by reference, so getCount and getView always reflect the caller's current list
	 * contents.
	 */
	private List<CarBean> list;
	private LayoutInflater inflater;
	private Context context;

	public CarManagerAdapter(Context ctx, List<CarBean> lists) {
		context = ctx;
		inflater = LayoutInflater.from(context);
		list = lists;
	}

	/**
	 * Only used inside a single getView call and never stored as a tag, so views are looked up
	 * again for every row.
	 */
	private class ViewHolder {
		CircularImage img_item_master;
		TextView txt_item_car_no; // 车牌号
		TextView txt_item_car_type; // 车型
		TextView txt_item_car_load; // 载重
		TextView txt_item_car_length; // 车长
		ImageView img_item_edit; // 编辑图标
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
		final ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.item_car_manager, null);
		holder.img_item_master = (CircularImage) convertView.findViewById(R.id.img_item_master);
		holder.txt_item_car_no = (TextView) convertView.findViewById(R.id.txt_item_car_no);
		holder.txt_item_car_type = (TextView) convertView.findViewById(R.id.txt_item_car_type);
		holder.txt_item_car_load = (TextView) convertView.findViewById(R.id.txt_item_car_load);
		holder.txt_item_car_length = (TextView) convertView.findViewById(R.id.txt_item_car_length);
		holder.img_item_edit = (ImageView) convertView.findViewById(R.id.img_icon_edit);
		holder.txt_item_line = (TextView) convertView.findViewById(R.id.txt_item_line);
		holder.txt_item_other = (TextView) convertView.findViewById(R.id.txt_item_other);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

		// Declared final so the click listener below can capture this row's car.
		final CarBean currentCar = list.get(arg0);
		// For a null entry the freshly inflated row is returned with layout defaults and no click
		// listener.
		if (currentCar != null) {
			LogUtils.d("-----dev-车辆照片------->" + currentCar.getVehiclePhoto());
			// The photo is requested only for a non-empty URL. Otherwise the image view keeps
			// whatever the layout sets. While loading it shows ic_launcher, and again if the load
			// fails.
			if (!StringUtils.isEmpty(currentCar.getVehiclePhoto())) {
				Picasso.with(context).load(currentCar.getVehiclePhoto()).error(R.drawable.ic_launcher).placeholder(R.drawable.ic_launcher)
						.into(holder.img_item_master);
			}

			// Route and note are shown as stored, without a label prefix.
			holder.txt_item_line.setText(currentCar.getWishFlow());
			holder.txt_item_other.setText(currentCar.getNote());
			// String concatenation turns a null field into the text "null", for example
			// "车牌号：null".
			holder.txt_item_car_no.setText("车牌号：" + currentCar.getLicNumber());
			holder.txt_item_car_load.setText("载重：" + currentCar.getCarTons());
			holder.txt_item_car_type.setText("车型：" + currentCar.getCarType());
			holder.txt_item_car_length.setText("车长：" + currentCar.getCarLength());
			holder.tv_time.setText(currentCar.getCreateTim());

			/**
			 * 车辆管理 -点击编辑修改车辆
			 */
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent toAddOrEdit = new Intent(context, CarManagerToAddOrEditCarActivity.class);
					toAddOrEdit.putExtra("type", 2); // 编辑车辆
					// Intent.putExtra with an object requires CarBean to be Serializable or
					// Parcelable, and the receiver gets a copy rather than this instance.
					toAddOrEdit.putExtra("bean", currentCar); // 编辑车辆
					context.startActivity(toAddOrEdit);

				}
			});
		}
		return convertView;
	}

}
