/*
 * Shows DriverBean entries as rows with avatar, name, skill tags, trust rating, message and a
 * relative creation time. Tapping a row's content area opens DriverIntroducedApplyInfoActivity for
 * that driver. getView inflates a fresh row each call and builds one TextView tag per non-empty
 * comma-separated skill. It parses the creation time and trust level from strings and wires the
 * click listener with the driver captured.
 */
package com.cn.jj.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.activity.mine.DriverIntroducedApplyInfoActivity;
import com.cn.jj.bean.mine.DriverBean;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.TimeUtil;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 惯用司机顶部列表adapter
 * 
 */
public class DriverListAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so the caller's list drives getCount and every row.
	 */
	private List<DriverBean> list;
	private LayoutInflater inflater;
	private Context context;

	public DriverListAdapter(Context ctx, List<DriverBean> lists) {
		context = ctx;
		inflater = LayoutInflater.from(context);
		list = lists;
	}

	/**
	 * Holds one row's views, including the container that receives the click and the layout that
	 * receives skill tags.
	 */
	private class ViewHolder {
		RelativeLayout rl_item_content;
		ImageView img_item_master;
		TextView txt_item_driver_name; // 司机名称
		LinearLayout ll_item_car_type; // 车型
		RatingBar rb_xingxing;
		TextView txt_item_driver_info; // 备注信息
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
	public View getView(final int arg0, View convertView, ViewGroup arg2) {
		// A new row is inflated on every call, so the tag set below is never read back here.
		convertView = inflater.inflate(R.layout.item_driver_list, null);
		ViewHolder holder = new ViewHolder();
		holder.rl_item_content = (RelativeLayout) convertView.findViewById(R.id.rl_item_content);
		holder.img_item_master = (ImageView) convertView.findViewById(R.id.img_item_master);
		holder.txt_item_driver_name = (TextView) convertView.findViewById(R.id.txt_item_driver_name);
		holder.ll_item_car_type = (LinearLayout) convertView.findViewById(R.id.ll_item_car_type);
		holder.rb_xingxing = (RatingBar) convertView.findViewById(R.id.rb_xingxing);
		holder.txt_item_driver_info = (TextView) convertView.findViewById(R.id.txt_item_driver_info_sub);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		convertView.setTag(holder);
		final DriverBean currentDriverBean = list.get(arg0);

		if (currentDriverBean != null) {

			// The avatar is requested only for a non-empty URL. message_icon_userdef covers
			// loading and load failure.
			if (!StringUtils.isEmpty(currentDriverBean.getSignedphoto())) {
				Picasso.with(context).load(currentDriverBean.getSignedphoto()).error(R.drawable.message_icon_userdef)// 加载失败时显示本地默认图片
						.placeholder(R.drawable.message_icon_userdef).into(holder.img_item_master);
			}

			holder.txt_item_driver_name.setText(currentDriverBean.getName());

			// String.split drops trailing empty pieces but keeps inner ones. For example, "A,,B"
			// gives ["A","","B"], and the empty check below turns that into two tags.
			String[] currentDriverBeanSkills = currentDriverBean.getSkills().split(",");
			// Clears any children the layout defines so only this driver's tags remain.
			holder.ll_item_car_type.removeAllViews();
			if (currentDriverBeanSkills != null && currentDriverBeanSkills.length > 0) {

				for (int k = 0; k < currentDriverBeanSkills.length; k++) {
					if (!TextUtils.isEmpty(currentDriverBeanSkills[k])) {
						TextView text_tag = new TextView(context);
						text_tag.setText(currentDriverBeanSkills[k]);
						// Setting LinearLayout params first lets getLayoutParams below be cast to
						// LinearLayout.LayoutParams for the margin.
						text_tag.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						// setTextSize(float) is in sp, while the padding and margin values are in
						// pixels.
						text_tag.setTextSize(12);
						text_tag.setBackgroundResource(R.drawable.btn_gray);
						text_tag.setTextColor(context.getResources().getColor(R.color.gray_9));
						text_tag.setGravity(Gravity.CENTER);
						text_tag.setPadding(8, 2, 8, 2);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) text_tag.getLayoutParams();
						// A 10-pixel right margin separates adjacent tags.
						params.setMargins(0, 0, 10, 0);
						text_tag.setLayoutParams(params);
						holder.ll_item_car_type.addView(text_tag);
					}
				}
			}

			try {
				String currentDate = currentDriverBean.getCreateTim();

				if (!TextUtils.isEmpty(currentDate)) {
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					// An unparseable string throws ParseException, and the catch leaves tv_time
					// with its layout text.
					Date date = dateFormat.parse(currentDate);
					// getChatTime receives the parsed instant in epoch milliseconds.
					String timeStamp = TimeUtil.getChatTime(date.getTime());
					holder.tv_time.setText(timeStamp);
				}

			} catch (ParseException e) {

			}

			// trustLevel must be a whole number for Integer.parseInt. For example, "4" sets the
			// rating to 4.0.
			if (!StringUtils.isEmpty(currentDriverBean.getTrustLevel())) {
				holder.rb_xingxing.setRating(Integer.parseInt(currentDriverBean.getTrustLevel()));
			}
			holder.txt_item_driver_info.setText(currentDriverBean.getMsg());
			// Only the content container, not the whole row, responds to taps.
			holder.rl_item_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent toPublishEdit = new Intent(context, DriverIntroducedApplyInfoActivity.class);
					toPublishEdit.putExtra("operationType", 4);
					// Passing the bean as an extra requires DriverBean to be Serializable or
					// Parcelable. operationType 4 is the value the opened activity receives.
					toPublishEdit.putExtra("currentDriverBean", currentDriverBean);
					context.startActivity(toPublishEdit);

				}
			});
		}
		return convertView;
	}

}
