/*
 * Binds a list of DriverBean entries into recycled list rows, each showing a photo, name, message,
 * posting date and a row of small tag labels built from a comma-separated skills string. getView
 * inflates item_my_work_list only when no recycled view is passed in, caches its child views in a
 * ViewHolder stored as the view's tag, and rebinds every field on each call. Taps on the resend,
 * share, more and row-content views are forwarded to the OnMyWorkClick callback together with that
 * row's DriverBean. The list is kept by reference, so getCount and getView read whatever it holds
 * at call time.
 */
package com.cn.jj.adapter.mine;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.bean.mine.DriverBean;
import com.cn.jj.utils.DateTimeUtils;
import com.cn.jj.view.MyWorkMorePopWindow;
import com.cn.wt.wtutils.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyWorkInfoListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<DriverBean> list;
    private MyWorkMorePopWindow myWorkMorePopWindow;

    private OnMyWorkClick onMyWorkClick;

    /**
     * Row actions are reported through this callback; every method receives the DriverBean of the
     * tapped row, and showMore and showDetail also receive the tapped view.
     */
    public interface OnMyWorkClick {
        void sendSource(DriverBean msgBean);

        void share(DriverBean msgBean);

        void showMore(DriverBean driverBean, View view);

        void showDetail(DriverBean msgBean, View view);
    }

    public MyWorkInfoListAdapter(Context context, List<DriverBean> list, OnMyWorkClick onMyWorkClick, MyWorkMorePopWindow myWorkMorePopWindow) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.onMyWorkClick = onMyWorkClick;
        this.myWorkMorePopWindow = myWorkMorePopWindow;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift whenever entries are inserted or removed
        // before a row.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflating with a null parent means the layout_* attributes on the item layout's root
            // are not applied.
            view = inflater.inflate(R.layout.item_my_work_list, null);
            holder = new ViewHolder();
            holder.rl_item_content = (RelativeLayout) view.findViewById(R.id.rl_item_content);
            holder.img_item_master = (ImageView) view.findViewById(R.id.img_item_master);
            holder.txt_item_driver_name = (TextView) view.findViewById(R.id.txt_item_driver_name);
            holder.ll_item_car_type = (LinearLayout) view.findViewById(R.id.ll_item_car_type);
            holder.txt_item_driver_info = (TextView) view.findViewById(R.id.txt_item_driver_info);
            holder.txt_item_read_info = (TextView) view.findViewById(R.id.txt_item_read_info);
            holder.tvagainsend = (TextView) view.findViewById(R.id.tvagainsend);
            holder.tvshare = (TextView) view.findViewById(R.id.tvshare);
            holder.tvmore = (TextView) view.findViewById(R.id.tvmore);
            view.setTag(holder);
        }
        // The holder is always read back from the tag, so a freshly built view and a recycled one
        // go through the same binding path.
        holder = (ViewHolder) view.getTag();
        final DriverBean currentDriverBean = list.get(i);
        // For a null entry nothing is rebound, so a recycled view keeps the previous row's content
        // and click listeners.
        if (currentDriverBean != null) {
            // The photo is loaded only when a URL is present; an empty URL shows the default
            // image.
            if (!StringUtils.isEmpty(currentDriverBean.getSignedphoto())) {
                Picasso.with(context).load(currentDriverBean.getSignedphoto()).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(holder.img_item_master);
            } else {
                // A recycled ImageView may still have a pending load from an earlier row;
                // cancelling it stops that old photo from arriving later over the default image.
                Picasso.with(context).cancelRequest(holder.img_item_master);
                holder.img_item_master.setImageResource(R.drawable.message_icon_userdef);
            }
            holder.txt_item_driver_name.setText(currentDriverBean.getName());
            holder.txt_item_driver_info.setText(currentDriverBean.getMsg());
            // createTim is parsed with the full date-time pattern and formatted again as date
            // only, so the time part is dropped after the fixed prefix.
            holder.txt_item_read_info.setText("发布于" + DateTimeUtils.dateZhuanString(DateTimeUtils.zhuanDate(currentDriverBean.getCreateTim(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
            // Recycled rows still hold the previous row's labels; without clearing them first,
            // labels would pile up on every rebind.
            holder.ll_item_car_type.removeAllViews();
            if (!StringUtils.isEmpty(currentDriverBean.getSkills())) {
                // For example, "a,b,c" yields three labels and "a,,b" yields an empty label in the
                // middle, while trailing commas produce none because String.split drops trailing
                // empty strings.
                String[] content = currentDriverBean.getSkills().split(",");
                for (int j = 0; j < content.length; j++) {
                    TextView textView = new TextView(context);
                    textView.setText(content[j]);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView.setTextSize(12.0f);
                    textView.setBackgroundResource(R.drawable.btn_gray);
                    textView.setTextColor(context.getResources().getColor(R.color.gray_9));
                    textView.setGravity(Gravity.CENTER);
                    // Padding and the margin below are raw pixels, not dp, so their size on screen
                    // depends on screen density.
                    textView.setPadding(8, 2, 8, 2);
                    // This reads back the params set just above and adds a right margin of 10
                    // pixels to separate neighbouring labels.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    params.setMargins(0, 0, 10, 0);
                    textView.setLayoutParams(params);
                    holder.ll_item_car_type.addView(textView);
                }
            }
            // Listeners are replaced on every bind so each one captures the current row's bean
            // rather than the bean a recycled view was first bound to; with a null callback no
            // listener is ever attached.
            if (onMyWorkClick != null) {
                holder.tvagainsend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onMyWorkClick.sendSource(currentDriverBean);
                    }
                });
                holder.tvshare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onMyWorkClick.share(currentDriverBean);
                    }
                });
                holder.tvmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onMyWorkClick.showMore(currentDriverBean, view);
                    }
                });
                holder.rl_item_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onMyWorkClick.showDetail(currentDriverBean, view);
                    }
                });
            }

        }
        return view;
    }

    /**
     * Holds the child views found once at inflation, so later binds skip the findViewById lookups.
     */
    private class ViewHolder {
        RelativeLayout rl_item_content;
        ImageView img_item_master;
        TextView txt_item_driver_name;
        LinearLayout ll_item_car_type;
        TextView txt_item_driver_info;
        TextView txt_item_read_info;
        TextView tvagainsend;
        TextView tvshare;
        TextView tvmore;
    }
}
