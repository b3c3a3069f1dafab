/*
 * Renders a nearby-items list where each row is a cargo post, a vehicle post or a distress call,
 * and sends a tap on a row to the matching detail screen or popup. getView builds every row from
 * the NearBean at its position: the name (shown only for VIP users), relative post time, avatar,
 * note, type icons, straight-line distance from the user's stored coordinates and a star rating.
 * The click listener reads the list again at tap time and dispatches on the item's type string.
 * The VIP flag and the agent id come from preferences once, in the constructor.
 */
package com.cn.jj.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.cn.jj.R;
import com.cn.jj.activity.CarInfoActivity;
import com.cn.jj.activity.GoodInfoActivity;
import com.cn.jj.bean.GoodListBean;
import com.cn.jj.bean.NearBean;
import com.cn.jj.utils.DateTimeUtils;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.view.PopSOS;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class NearAdapter extends BaseAdapter {
    private Context context;
    private List<NearBean> list;
    private LayoutInflater inflater;
    private String userAgentId = "";
    /**
     * Overwritten by each getView call with the agent id of the row being drawn, or set to empty
     * if reading it throws.
     */
    private String goodsAgentId = "";
    /**
     * Stored "isvip" value, read once in the constructor. Only "1" (any case) shows real names, so
     * a later change to the preference needs a new adapter.
     */
    private String isVip="0";

    public NearAdapter(Context context, List<NearBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        userAgentId = PreferencesUtils.getString(context, "agentID", "");
        isVip = PreferencesUtils.getString(context, "isvip", "0");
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

        // Every call inflates a new row and fills a new holder, ignoring convertView. Because of
        // that, any icon this method does not show keeps the visibility set in the layout.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_near, null);
        holder.lin_info = (LinearLayout) convertView.findViewById(R.id.lin_info);

        holder.txt_username = (TextView) convertView.findViewById(R.id.txt_username);
        holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
        holder.txt_info = (TextView) convertView.findViewById(R.id.txt_info);
        holder.img_good = (ImageView) convertView.findViewById(R.id.img_good);
        holder.img_car = (ImageView) convertView.findViewById(R.id.img_car);
        holder.img_sos = (ImageView) convertView.findViewById(R.id.img_sos);
        holder.img_qiang = (ImageView) convertView.findViewById(R.id.img_qiang);
        holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
        holder.tv_far = (TextView) convertView.findViewById(R.id.tv_far);
        holder.rb_xingxing = (RatingBar) convertView.findViewById(R.id.rb_xingxing);

        try {
            goodsAgentId = list.get(position).getAgentID();
        }catch (Exception e){
            goodsAgentId="";
        }

        // Non-VIP users see a fixed generic label instead of the poster's name.
        if ("1".equalsIgnoreCase(isVip)) {
            holder.txt_username.setText(list.get(position).getName());
        }else{
            holder.txt_username.setText("卡友会员");
        }

        // The creation time is parsed as yyyy-MM-dd HH:mm:ss and shown as its difference from now.
        // With no time, the layout's default text stays.
        if(!StringUtils.isEmpty(list.get(position).getCreateTim())) {
            holder.txt_time.setText(DateTimeUtils.getDatePoor(DateTimeUtils.zhuanDate(list.get(position).getCreateTim(), "yyyy-MM-dd HH:mm:ss"), new Date()));
        }
        try {
            // The avatar loads only for a non-empty URL. A failed load shows the card drawable,
            // and any exception is only logged.
            String signedphoto=list.get(position).getSignedphoto();
            if(!TextUtils.isEmpty(signedphoto)){
                Picasso.with(context).load(signedphoto).error(R.drawable.ic_card).into(holder.img_head);
            }
        }catch (Exception e){
            SysCommon.print("周边头像出错:"+e.getMessage());
        }


        holder.txt_info.setText(list.get(position).getNote());



        // type stays empty if reading it throws, so the switch below matches no case and no type
        // icon is shown.
        String type="";
        try {
            type = list.get(position).getType();
        }catch (Exception e){
            SysCommon.print("获取周边类型出错："+e.getMessage());
        }

        // Cargo rows show the goods and grab icons and vehicle rows the car icon. Sos rows show
        // the SOS icon, and the rescue message replaces the note set above.
        switch (type) {
            case "cargo":
                holder.img_good.setVisibility(View.VISIBLE);
                holder.img_qiang.setVisibility(View.VISIBLE);
                break;
            case "vehicle":
                holder.img_car.setVisibility(View.VISIBLE);
                break;
            case "sos":
                holder.img_sos.setVisibility(View.VISIBLE);
                holder.txt_info.setText(list.get(position).getRescueMsg());
                break;
        }
        // position is captured when the row is drawn, but the item is looked up again on click.
        // The tap therefore acts on whatever the list holds at that index at that moment.
        holder.lin_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = list.get(position).getType();
                switch (type) {
                    case "cargo":
                        // Cargo opens the goods detail screen with the cargo id and navigation
                        // shown. It also passes a GoodListBean copied field by field from the
                        // nearby item, so the screen has the post's data up front.
                        Intent intent = new Intent(context, GoodInfoActivity.class);
                        intent.putExtra("id", list.get(position).getCargoinfoid());
                        intent.putExtra("isShowNav", true);
                        GoodListBean goodListBean = new GoodListBean();
                        goodListBean.setAgentID(list.get(position).getAgentID());
                        goodListBean.setLng(list.get(position).getLng());
                        goodListBean.setLat(list.get(position).getLat());
                        goodListBean.setcType(list.get(position).getcType());
                        goodListBean.setcWeight(list.get(position).getcWeight());
                        goodListBean.setCargoinfoid(list.get(position).getCargoinfoid());
                        goodListBean.setEndCity(list.get(position).getEndCity());
                        goodListBean.setEndCounty(list.get(position).getEndCounty());
                        goodListBean.setEndProv(list.get(position).getEndProv());
                        goodListBean.setPrice(list.get(position).getPrice());
                        goodListBean.setSignedPhoto(list.get(position).getSignedphoto());
                        goodListBean.setStartCity(list.get(position).getStartCity());
                        goodListBean.setStartCounty(list.get(position).getStartCounty());
                        goodListBean.setStartProv(list.get(position).getStartProv());
                        goodListBean.settLength(list.get(position).gettLength());
                        goodListBean.settNum(list.get(position).gettNum());
                        goodListBean.settType(list.get(position).gettType());
                        goodListBean.setCreateTim(list.get(position).getCreateTim());
                        goodListBean.setTimestamped(list.get(position).getTimestamped());
                        goodListBean.setNote(list.get(position).getNote());
                        goodListBean.setUsername(list.get(position).getUsername());
                        goodListBean.setShortPhone(list.get(position).getShortPhone());
                        intent.putExtra("goodListBean", goodListBean);
                        context.startActivity(intent);
                        break;
                    case "vehicle":
                        // Vehicle opens the car detail screen with the trunk id only.
                        Intent intent1 = new Intent(context, CarInfoActivity.class);
                        intent1.putExtra("id", list.get(position).getTrunkinfoid());
                        intent1.putExtra("isShowNav", true);
                        context.startActivity(intent1);
                        break;
                    case "sos":
                        // SOS opens a popup with the caller's name, message, position and phone,
                        // plus the user's own stored position. Missing stored coordinates become
                        // 0, and the popup takes latitude before longitude.
                        PopSOS popSOS = new PopSOS(context);
                        double nlng = Double.parseDouble(PreferencesUtils.getString(context, "lng", "0"));
                        double nlat = Double.parseDouble(PreferencesUtils.getString(context, "lat", "0"));
                        popSOS.popSOS(list.get(position).getDriverName(), list.get(position).getRescueMsg(),
                                list.get(position).getLat(), list.get(position).getLng(), list.get(position).getPhone1(), nlat, nlng, false);
                        break;
                }
            }
        });

        try {
            double curr_near_lon = list.get(position).getLng();
            double curr_near_lat = list.get(position).getLat();

            String curr_lon = PreferencesUtils.getString(context, "lng", "0.0");
            String curr_lat = PreferencesUtils.getString(context, "lat", "0.0");

            // Distance is shown only when both item coordinates are positive; otherwise tv_far
            // keeps its layout text. Any parse or map error is only logged.
            if (curr_near_lon > 0 && curr_near_lat > 0) {
                // Straight-line distance in metres between the item and the user's stored
                // position, via AMapUtils.
                float distance = AMapUtils.calculateLineDistance(new LatLng(curr_near_lat, curr_near_lon), new LatLng(Double.parseDouble(curr_lat), Double.parseDouble(curr_lon)));
                DecimalFormat df = new DecimalFormat(".00");
                // Up to 1000 m the text is the rounded metre value in rint's double form, e.g.
                // 523.4 gives "523.0m" and exactly 1000 stays "1000.0m". Above that it switches to
                // km with two decimals, e.g. 1534.2 gives "1.53km".
                String tsInfo = Math.rint(distance) + "m";
                if (distance > 1000) {
                    tsInfo = df.format(distance / 1000.0F) + "km";
                }
                holder.tv_far.setText("" + tsInfo);
            }
        }catch (Exception e){
            SysCommon.print("显示附近距离出错"+e.toString());
        }

        try {
            // The trust level string has its last character dropped and the rest parsed as the
            // star rating. A null value leaves the default rating, and any parse failure is
            // ignored.
            if(list.get(position).getTrustLevel()!=null){
                holder.rb_xingxing.setRating(Float.parseFloat(list.get(position).getTrustLevel()
                        .substring(0, list.get(position).getTrustLevel().length() - 1)));
            }

        }catch (Exception e){}

        return convertView;
    }

    /**
     * Holds the looked-up row views. It lives only for one getView call, since it is never
     * attached to the row as a tag.
     */
    class ViewHolder {
        private TextView txt_username, txt_time, txt_info,tv_far;
        private ImageView img_good, img_car, img_sos, img_qiang,img_head;
        private LinearLayout lin_info;
        private RatingBar rb_xingxing;
    }
}
