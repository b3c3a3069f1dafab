/*
 * Lists GoodBean cargo entries as route rows with start city, end city, a relative creation time
 * and a one-line summary. It uses the same row layout as the car source adapter. getView inflates
 * and caches the child views in a ViewHolder tag only for new rows. For both new and recycled rows
 * it then rebinds every field from the goods at that position.
 */
package com.cn.jj.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.bean.GoodBean;
import com.cn.jj.utils.DateTimeUtils;
import com.cn.wt.wtutils.utils.TimeUtil;

import java.util.List;

public class CarMasterInfoToHisGoodsSourceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<GoodBean> list;

	public CarMasterInfoToHisGoodsSourceAdapter(Context ctx, List<GoodBean> lists) {
		context = ctx;
		inflater = LayoutInflater.from(context);
		list = lists;
	}

	/**
	 * Stored as the row's tag so recycled rows reuse the looked-up views.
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
		// When no row is passed in, a new one is inflated and its views are cached.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_goods_master_info_his_goods_source, null);

			holder.txt_address_start = (TextView) convertView.findViewById(R.id.txt_item_route_start);
			holder.txt_address_end = (TextView) convertView.findViewById(R.id.txt_item_route_end);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_item_route_time);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_item_route_start_content);

			convertView.setTag(holder);
		}
		// New or recycled, the row's holder is read from its tag before binding.
		holder = (ViewHolder) convertView.getTag();

		GoodBean currentGoods = list.get(arg0);
		// For a null entry nothing is rebound, so a recycled row keeps its previous content.
		if (currentGoods != null) {
			holder.txt_address_start.setText(currentGoods.getStartCity());
			holder.txt_address_end.setText(currentGoods.getEndCity());
			// createTim is parsed as "yyyy-MM-dd HH:mm:ss" by zhuanDate. The result is passed
			// through DateTimeUtils.getDiff and TimeUtil.getChatTime for display.
			holder.txt_time
					.setText(TimeUtil.getChatTime(DateTimeUtils.getDiff(DateTimeUtils.zhuanDate(currentGoods.getCreateTim(), "yyyy-MM-dd HH:mm:ss"))));
			// The order here differs from the car adapter: cargo comes first, then vehicle needs.
			// With cWeight "10", cType "B", tNum "2", tLength "13", tType "A", note "n" and price
			// "500", the text reads "有10B,需213A,n,价格：￥500".
			holder.txt_content.setText("有" + currentGoods.getcWeight() + currentGoods.getcType() + ",需" + currentGoods.gettNum() + currentGoods.gettLength() + currentGoods.gettType()
					+ "," + currentGoods.getNote() + ",价格：￥" + currentGoods.getPrice());
		}
		return convertView;
	}

}
