/*
 * Backs a ListView of bids on one cargo listing. Each row shows a bidder's avatar, name and
 * department, price and bid time, and offers three actions. Tapping the row opens the bidder's
 * detail screen. The call area opens a dialog listing up to five of the bidder's numbers. The
 * contract area opens the contract screen in create mode for the cargo id given to the
 * constructor. Row views are cached in a ViewHolder kept as the row's tag, and the call dialog is
 * built from the shared builder field and kept in the dialog field.
 */
package com.cn.jj.adapter.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.activity.mine.CarMasterInfoShowActivity;
import com.cn.jj.activity.mine.SignContractActivity;
import com.cn.jj.bean.mine.AuctionBean;
import com.cn.jj.bean.mine.ServiceBean;
import com.cn.jj.utils.SysCommon;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GoodsSourceCompetitionAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to load avatars through Picasso and to start every activity launched
     * from a row.
     */
    private Context mContext;

    private List<AuctionBean> mAuctionBeanList;

    /**
     * One cargo id serves the whole list, so every row's contract action passes this same value
     * whichever bidder was tapped.
     */
    private String cargoinfoid;

    /**
     * Created here, then replaced by a new builder on each popTel call; showTel configures
     * whichever builder the field holds at that moment.
     */
    private AlertDialog.Builder builder;

    public GoodsSourceCompetitionAdapter(Context mContext, String cargoinfoid,
            List<AuctionBean> mAuctionBeanList) {
        this.mContext = mContext;
        this.cargoinfoid = cargoinfoid;
        this.mAuctionBeanList = mAuctionBeanList;
        builder = new AlertDialog.Builder(mContext);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView never asks getView for one.
        if (mAuctionBeanList == null) {
            return 0;
        }
        return mAuctionBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAuctionBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows carry no id of their own; the position is used, so an id changes if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Read once and captured as final so the listeners created below act on this row's bid,
        // not on the bid a recycled view showed before.
        final AuctionBean mAuctionBean = mAuctionBeanList.get(position);

        // Only a freshly inflated row pays for the findViewById lookups; a recycled row gets them
        // back from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trade_car_listview, null);
            viewHolder.mItemAvatarIv =(ImageView)convertView.findViewById(R.id.ivCarAvatar);
            viewHolder.mItemCompetitionTitleTv =(TextView)convertView.findViewById(R.id.tvName_company);
            viewHolder.mItemCompetitionPriceTv =(TextView)convertView.findViewById(R.id.tvTradePrice);
            viewHolder.mItemAssessRat=(RatingBar)convertView.findViewById(R.id.rtTradeCarAssess);
            viewHolder.mItemCompetitionCallLear =convertView.findViewById(R.id.learGoodsSourceCall);
            viewHolder.mItemCompetitionContractLiear =convertView.findViewById(R.id.learGoodsSourceSeal);
            viewHolder.mItemCompetitionTimeTv =(TextView)convertView.findViewById(R.id.tvCompetitionTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置头像
        try{
            // Picasso shows the default avatar while loading and when the load fails. An exception
            // thrown while setting up the request is caught and logged, so one bad row does not
            // stop the list from drawing.
            Picasso.with(mContext).load(mAuctionBean.getSignedphoto())
                    .error(R.drawable.message_icon_userdef)
                    .placeholder(R.drawable.message_icon_userdef)
                    .into(viewHolder.mItemAvatarIv);
        }catch (Exception e){
            SysCommon.print(e.getMessage());
        }

        //公司名称
        viewHolder.mItemCompetitionTitleTv.setText(mAuctionBean.getUsername()+"-"+mAuctionBean.getDepart());
        //价格
        viewHolder.mItemCompetitionPriceTv.setText("￥"+mAuctionBean.getBisPrice());
        //评分
        viewHolder.mItemAssessRat.setRating(5);
        //电话
        viewHolder.mItemCompetitionCallLear = convertView.findViewById(R.id.learGoodsSourceCall);
        //合同/查看合同
        viewHolder.mItemCompetitionContractLiear = convertView.findViewById(R.id.learGoodsSourceSeal);
        //时间
        viewHolder.mItemCompetitionTimeTv.setText(mAuctionBean.getCreateTim());

        // Listeners are set again on every call because the view may be recycled; the new listener
        // replaces the old one, so a tap always uses the bid captured above.
        viewHolder.mItemCompetitionCallLear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打电话
                popTel(mAuctionBean, mContext);

            }
        });

        // Opens the contract screen in create mode as the cargo publisher, passing the list-wide
        // cargo id plus this bidder's username.
        viewHolder.mItemCompetitionContractLiear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //生成 合同
                Intent mIntent = new Intent(mContext, SignContractActivity.class);
                mIntent.putExtra("cargoinfoid", cargoinfoid);
                mIntent.putExtra("username", mAuctionBean.getUsername());
                mIntent.putExtra("OperationType", 1);//运单操作类型，1 生成合同 2 查询合同
                mIntent.putExtra("identity", 1);// 我的身份，0 承运人 1 货源发布人
                mContext.startActivity(mIntent);

            }
        });

        // A bidder seeing its own bid (我参与的货源) gets no contract action: only the cargo owner drafts one.
        viewHolder.mItemCompetitionContractLiear.setVisibility(mAuctionBean.getUsername().equals(
                PreferencesUtils.getString(mContext, "username", "")) ? View.GONE : View.VISIBLE);

        // The whole row opens the bidder's detail screen, keyed only by username. The call and
        // contract areas have their own listeners, so taps on them are consumed there and do not
        // reach this one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到车主详情
                Intent mIntent = new Intent(mContext, CarMasterInfoShowActivity.class);
                mIntent.putExtra("username", mAuctionBean.getUsername());
                mContext.startActivity(mIntent);
            }
        });

        return convertView;
    }

    /**
     * Builds a fresh dialog from the alertdialog layout that lists the bid's non-empty numbers in
     * the order phone1 to phone4, then the short number. Each present number becomes one
     * ServiceBean rendered by ServiceAdapter. With no numbers present, the list gets no adapter
     * and the dialog shows just its title.
     */
    private void popTel(final AuctionBean mAuctionBean, final Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        //AlertDialog 通常使用的是带上下文的构造器
        builder = new AlertDialog.Builder(context);
        View dia = inflater.inflate(R.layout.alertdialog,null);
        TextView tv = (TextView) com.cn.wt.wtutils.utils.ViewHolder.get(dia,R.id.title);
        tv.setText("拨打电话");

        // Collects at most five entries and skips any number StringUtils.isEmpty reports as empty.
        // For example, a bid with only phone2 and the short number yields a two-row list.
        List<ServiceBean> slist = new ArrayList<>();
        ServiceBean bean;
        if(!StringUtils.isEmpty(mAuctionBean.getPhone1())){
            bean = new ServiceBean();
            bean.setContact(mAuctionBean.getPhone1());
            slist.add(bean);
        }


        if(!StringUtils.isEmpty(mAuctionBean.getPhone2())){
            bean = new ServiceBean();
            bean.setContact(mAuctionBean.getPhone2());
            slist.add(bean);
        }
        if(!StringUtils.isEmpty(mAuctionBean.getPhone3())){
            bean = new ServiceBean();
            bean.setContact(mAuctionBean.getPhone3());
            slist.add(bean);
        }
        if(!StringUtils.isEmpty(mAuctionBean.getPhone4())){
            bean = new ServiceBean();
            bean.setContact(mAuctionBean.getPhone4());
            slist.add(bean);
        }
        if(!StringUtils.isEmpty(mAuctionBean.getShortPhone())){
            bean = new ServiceBean();
            bean.setContact(mAuctionBean.getShortPhone());
            slist.add(bean);
        }
        // The list's height is fixed to the sum of its rows so that it shows every number without
        // scrolling inside the dialog.
        if(slist.size()>0){

            ServiceAdapter servicelist = new ServiceAdapter(context, slist);
            ListView list = (ListView) com.cn.wt.wtutils.utils.ViewHolder.get(dia,R.id.list);
            list.setAdapter(servicelist);
            int totalHeight = 0;
            int count = servicelist.getCount();
            //逐个取出ListView内容项，并计算每个内容项的高度，二者相加就得出ListView的高度
            for (int i = 0; i < count; i++) {
                View listItem = servicelist.getView(i, null, list);
                // measure(0, 0) passes an UNSPECIFIED spec on both axes, so each row reports its
                // natural height rather than one bounded by the parent.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params1 = list.getLayoutParams();
            int h = list.getDividerHeight();
            // Dividers sit only between rows, hence count - 1. For example, three rows of 60px
            // with a 2px divider give 180 + 2 * 2 = 184px.
            params1.height = totalHeight
                    + h * (count - 1);
            // The cast needs the list's parent to supply margin-capable layout params; setMargins
            // takes raw pixels, so the 10s are not dp.
            ViewGroup.MarginLayoutParams p1 = (ViewGroup.MarginLayoutParams)params1;
            p1.setMargins(10,10,10,10);


            list.setLayoutParams(params1);
        }
        // show() runs before setContentView because an AlertDialog installs its own layout when it
        // is first shown. Setting the content afterwards replaces that layout with the custom
        // view.
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(dia);
    }

    /**
     * Builds a call dialog from item_car_tel, in which each number has its own pre-laid-out text
     * view. A non-empty number is made visible, tagged with the number and wired to open the
     * dialer. equals is called directly on each getter, so every number must be non-null. Only the
     * first number is underlined and anti-aliased.
     */
    private void showTel(AuctionBean mAuctionBean,final Context mContext){
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_car_tel, null);
        builder.setTitle("拨打电话");
        builder.setView(v);

        if(!mAuctionBean.getPhone1().equals("")){
            com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel1).setVisibility(View.VISIBLE);
            ((TextView)com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel1)).setText(mAuctionBean.getPhone1());
            ((TextView)com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel1)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            ((TextView)com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel1)).getPaint().setAntiAlias(true);
            // The number is stored under a per-slot tag key, and the click handler reads it back
            // from the view instead of from the bean.
            com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel1).setTag(R.id.tel_phome1,mAuctionBean.getPhone1());
            com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(String.valueOf(view.getTag(R.id.tel_phome1)).equalsIgnoreCase("")){
                        ToastUtils.show(mContext, "当前车主/货主未提供电话信息");
                        return;
                    }
                    // ACTION_DIAL only fills the dialer with the number, and the user still places
                    // the call, so no call permission is involved.
                    Intent mIntent1 = new Intent(Intent.ACTION_DIAL);
                    mIntent1.setData(Uri.parse("tel:" + view.getTag(R.id.tel_phome1)));
                    mContext.startActivity(mIntent1);
                }
            });
        }


        if(!mAuctionBean.getPhone2().equals("")){
            com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel2).setVisibility(View.VISIBLE);
            ((TextView)com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel2)).setText(mAuctionBean.getPhone2());
            com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel2).setTag(R.id.tel_phome2,mAuctionBean.getPhone2());
            com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(String.valueOf(view.getTag(R.id.tel_phome2)).equalsIgnoreCase("")){
                        ToastUtils.show(mContext, "当前车主/货主未提供电话信息");
                        return;
                    }
                    Intent mIntent1 = new Intent(Intent.ACTION_DIAL);
                    mIntent1.setData(Uri.parse("tel:" + view.getTag(R.id.tel_phome2)));
                    mContext.startActivity(mIntent1);
                }
            });
        }

        if(!mAuctionBean.getPhone3().equals("")){
            com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel3).setVisibility(View.VISIBLE);
            ((TextView)com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel3)).setText(mAuctionBean.getPhone3());
            com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel3).setTag(R.id.tel_phome3,mAuctionBean.getPhone3());
            com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(String.valueOf(view.getTag(R.id.tel_phome3)).equalsIgnoreCase("")){
                        ToastUtils.show(mContext, "当前车主/货主未提供电话信息");
                        return;
                    }
                    Intent mIntent1 = new Intent(Intent.ACTION_DIAL);
                    mIntent1.setData(Uri.parse("tel:" + view.getTag(R.id.tel_phome3)));
                    mContext.startActivity(mIntent1);
                }
            });
        }

        if(!mAuctionBean.getPhone4().equals("")){
            com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel4).setVisibility(View.VISIBLE);
            ((TextView)com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel4)).setText(mAuctionBean.getPhone4());
            com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel4).setTag(R.id.tel_phome4,mAuctionBean.getPhone4());
            com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(String.valueOf(view.getTag(R.id.tel_phome4)).equalsIgnoreCase("")){
                        ToastUtils.show(mContext, "当前车主/货主未提供电话信息");
                        return;
                    }
                    Intent mIntent1 = new Intent(Intent.ACTION_DIAL);
                    mIntent1.setData(Uri.parse("tel:" + view.getTag(R.id.tel_phome4)));
                    mContext.startActivity(mIntent1);
                }
            });
        }

        if(!mAuctionBean.getShortPhone().equals("")){
            com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel0).setVisibility(View.VISIBLE);
            ((TextView)com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel0)).setText(mAuctionBean.getShortPhone());
            com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel0).setTag(R.id.tel_phome0,mAuctionBean.getShortPhone());
            com.cn.wt.wtutils.utils.ViewHolder.get(v,R.id.txt_tel0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(String.valueOf(view.getTag(R.id.tel_phome0)).equalsIgnoreCase("")){
                        ToastUtils.show(mContext, "当前车主/货主未提供电话信息");
                        return;
                    }
                    Intent mIntent1 = new Intent(Intent.ACTION_DIAL);
                    mIntent1.setData(Uri.parse("tel:" + view.getTag(R.id.tel_phome0)));
                    mContext.startActivity(mIntent1);
                }
            });
        }

        // Creates the dialog from the builder whose title and view were set above.
        Dialog dialog1 = builder.create();
        dialog1.show();

    }

    /**
     * Holds the most recent dialog created by popTel; each call overwrites it.
     */
    private AlertDialog dialog;

    /**
     * Caches one row's child views so getView can skip the findViewById lookups on recycled rows.
     */
    class ViewHolder{

        private ImageView mItemAvatarIv;
        private TextView mItemCompetitionTitleTv;
        private TextView mItemCompetitionPriceTv;
        private RatingBar mItemAssessRat;
        private View mItemCompetitionCallLear;
        private View mItemCompetitionContractLiear;
        private TextView mItemCompetitionTimeTv;

    }

}
