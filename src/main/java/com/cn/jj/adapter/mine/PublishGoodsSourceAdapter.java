/*
 * Binds a list of published cargo sources to rows and picks one of two row layouts by status.
 * Status 1 or 3 rows show an optional creation time, a one-line route and cargo summary, and a
 * nested bid list run by GoodsSourceCompetitionAdapter. Any other status shows cities, time,
 * status, vehicle, goods, contract notes, order number and amount, and a tap opens
 * GoodInfoActivity. The list given to the constructor is read directly by getCount, getItem and
 * getView, and showPrice decides whether the amount line stays visible.
 */
package com.cn.jj.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.activity.GoodInfoActivity;
import com.cn.jj.bean.GoodBean;
import com.cn.jj.bean.GoodListBean;
import com.cn.jj.bean.mine.AuctionBean;
import com.cn.jj.utils.DateTimeUtils;
import com.cn.jj.view.MyPopWindow;
import com.cn.jj.view.listview.ListViewForScrollView;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的货源ListViewAdapter (个人中心)
 */
public class PublishGoodsSourceAdapter extends BaseAdapter {
    private Context mContext; //上下文
    /**
     * Held by reference, not copied, so getCount, getItem and getView all read the caller's list.
     */
    private List<GoodBean> mGoodsBeanList; //货源数据集
    private MyPopWindow mPopWindow;//弹出框
    /**
     * When false, other-status rows hide the contract amount line; status 1 or 3 rows append the
     * price whatever this flag says.
     */
    private boolean showPrice = true;

    public PublishGoodsSourceAdapter(Context mContext, List<GoodBean> mGoodsBeanList, MyPopWindow mPopWindow, boolean showPrice) {
        this.mContext = mContext;
        this.mGoodsBeanList = mGoodsBeanList;
        this.mPopWindow = mPopWindow;
        this.showPrice = showPrice;
    }

    @Override
    public int getCount() {
        return mGoodsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just list positions, so they do not follow an item when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GoodBean mGoodsBean = mGoodsBeanList.get(position);
        View view = null;
        // Every call builds a new holder and inflates a new row, and convertView is never reused,
        // so each row starts from its layout's defaults.
        ViewHolder mViewHolder = new ViewHolder();
        // Status 1 or 3 uses the bidding layout and fills only the first group of holder fields;
        // any other status uses the order layout, so the first group stays null. The binding
        // branch below repeats this same test and must stay in step with it, or it would touch
        // null views.
        if (mGoodsBean.getStatus() == 1 || mGoodsBean.getStatus() == 3) { //item_introduced_goods_completition
            view = LayoutInflater.from(mContext).inflate(R.layout.item_introduced_goods_completition, null);
            mViewHolder.mItemTitleTv = (TextView) view.findViewById(R.id.tv_item_title);
            mViewHolder.mMoreIv = (ImageView) view.findViewById(R.id.ivMore);
            mViewHolder.mItemTradeMsgTv = (TextView) view.findViewById(R.id.tv_trade_route);
            mViewHolder.mItemListViewLv = (ListViewForScrollView) view.findViewById(R.id.goods_source_listview);
            mViewHolder.mTimeLinear = view.findViewById(R.id.linear_time);
        } else { //item_introduced_goods_ordering
            view = LayoutInflater.from(mContext).inflate(R.layout.item_introduced_goods_ordering, null);
            mViewHolder.mItem = (RelativeLayout) view.findViewById(R.id.rl_good_order);
            mViewHolder.mItemPlaceFromTv = (TextView) view.findViewById(R.id.tvFromPlace);
            mViewHolder.mItemPlaceToTv = (TextView) view.findViewById(R.id.tvToPlace);
            mViewHolder.mItemTradeTimeTv = (TextView) view.findViewById(R.id.tv_trade_time);
            mViewHolder.mItemTradeStatusTv = (TextView) view.findViewById(R.id.tvOrderStatus);
            mViewHolder.mItemTradeCarInfoTv = (TextView) view.findViewById(R.id.tv_trade_goods_car_info);
            mViewHolder.mItemTradeGoodsInfoTv = (TextView) view.findViewById(R.id.tv_trade_goods_info);
            mViewHolder.mItemTradeSealInfoTv = (TextView) view.findViewById(R.id.tv_trade_goods_contract_info);
            mViewHolder.mItemTradeNumberTv = (TextView) view.findViewById(R.id.tvOrderNo);
            mViewHolder.mItemTradeSealAccountTv = (TextView) view.findViewById(R.id.tvContractAccount);
            mViewHolder.mItemTradeSealActualAccountTv = (TextView) view.findViewById(R.id.tvContractActualAccount);
        }

        if (mGoodsBean.getStatus() == 1 || mGoodsBean.getStatus() == 3) {
            // The time header shows only when the bean's flag is set; createTim is parsed and then
            // formatted again with the same pattern.
            if (mGoodsBean.getmShowTimeFlag()) {
                mViewHolder.mTimeLinear.setVisibility(View.VISIBLE);
                mViewHolder.mItemTitleTv.setText(DateTimeUtils.dateZhuanString(DateTimeUtils.zhuanDate(
                        mGoodsBean.getCreateTim(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
            } else {
                mViewHolder.mTimeLinear.setVisibility(View.GONE);
            }

            //拼地址
            String startAddress = mGoodsBean.getStartProv() + "," + mGoodsBean.getStartCity();
            // The address is "province,city", plus ",county" only when the county is non-empty.
            // For example, province P, city C, county K gives "P,C,K", and an empty county gives
            // "P,C". Any exception in this step is swallowed, which keeps the two-part address.
            try {
                if (!TextUtils.isEmpty(mGoodsBean.getStartCounty())) {
                    startAddress = startAddress + "," + mGoodsBean.getStartCounty();
                }
            } catch (Exception e) {
            }

            String destinationAddress = mGoodsBean.getEndProv() + "," + mGoodsBean.getEndCity();
            try {
                if (!TextUtils.isEmpty(mGoodsBean.getEndCounty())) {
                    destinationAddress = destinationAddress + "," + mGoodsBean.getEndCounty();
                }
            } catch (Exception e) {
            }

            // A null or empty price adds nothing. A price of "500" becomes the suffix ",价格：￥500"
            // at the end of the summary.
            String price = mGoodsBean.getPrice();
            if (!TextUtils.isEmpty(price)) price = ",价格：￥" + price;
            else price = "";

            // The summary reads start→destination, then " 有" with weight and cargo type, "需" with
            // truck count, length and type, then the note and the price suffix.
            mViewHolder.mItemTradeMsgTv.setText(startAddress+"→"+destinationAddress+
                    " 有" + mGoodsBean.getcWeight() + mGoodsBean.getcType() + ","+"需" + mGoodsBean.gettNum() + mGoodsBean.gettLength() + mGoodsBean.gettType()
                    + ","+mGoodsBean.getNote()+price);

            List<AuctionBean> auction = mGoodsBean.getAuction();
            // A missing bid list becomes an empty one, so the nested adapter always gets a list.
            if (auction == null) {
                auction = new ArrayList<>();
            }
            // Each bind builds a new nested adapter from this cargo's id and its bids.
            GoodsSourceCompetitionAdapter mAdapter = new GoodsSourceCompetitionAdapter(mContext, mGoodsBean.getCargoinfoid(), auction);
            mViewHolder.mItemListViewLv.setAdapter(mAdapter);
        } else {//其他状态的货源
            mViewHolder.mItemPlaceFromTv.setText(mGoodsBean.getStartCity());
            mViewHolder.mItemPlaceToTv.setText(mGoodsBean.getEndCity());
            // The creation time is parsed with the same pattern, passed to DateTimeUtils.getDiff,
            // and the result is formatted for display by TimeUtil.getChatTime.
            mViewHolder.mItemTradeTimeTv.setText(TimeUtil.getChatTime(DateTimeUtils.getDiff(DateTimeUtils.zhuanDate(mGoodsBean.getCreateTim(), "yyyy-MM-dd HH:mm:ss"))));
            mViewHolder.mItemTradeStatusTv.setText(mGoodsBean.getStatusName());
            // Values that StringUtils.isEmpty reports as empty are passed as "" into the format
            // resources.
            mViewHolder.mItemTradeCarInfoTv.setText(mContext.getString(R.string.goods_source_car_tip, StringUtils.isEmpty(mGoodsBean.gettNum()) ? "" : mGoodsBean.gettNum(), StringUtils.isEmpty(mGoodsBean.gettType()) ? "" : mGoodsBean.gettType()));
            mViewHolder.mItemTradeGoodsInfoTv.setText(mContext.getString(R.string.goods_source_goods_tip, StringUtils.isEmpty(mGoodsBean.getcWeight()) ? "" : mGoodsBean.getcWeight(), StringUtils.isEmpty(mGoodsBean.getcType()) ? "" : mGoodsBean.getcType()));
            mViewHolder.mItemTradeSealInfoTv.setText(mContext.getString(R.string.goods_source_contract_seal_tip, StringUtils.isEmpty(mGoodsBean.getMsg()) ? "" : mGoodsBean.getMsg()));
            mViewHolder.mItemTradeNumberTv.setText(mContext.getString(R.string.goods_source_oderNo_tip, mGoodsBean.getCargoinfoid()));
            // With no total price, a separate empty-amount string is shown instead of the
            // formatted amount.
            mViewHolder.mItemTradeSealAccountTv.setText(StringUtils.isEmpty(mGoodsBean.getTotalPrice()) ? mContext.getString(R.string.goods_source_contractAccount_tip_empty) : mContext.getString(R.string.goods_source_contractAccount_tip, mGoodsBean.getTotalPrice()));
            // This only hides the line; nothing sets it visible again, which relies on each row
            // being freshly inflated above.
            if(!showPrice)
                mViewHolder.mItemTradeSealAccountTv.setVisibility(View.GONE);
            // A tap copies the listed GoodBean fields into a new GoodListBean. It then starts
            // GoodInfoActivity with the extras "id" (the cargo id), "goodListBean" and "isShowNav"
            // set to true.
            mViewHolder.mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //货源详情
                    Intent interiorIntent = new Intent(mContext, GoodInfoActivity.class);
                    interiorIntent.putExtra("id", mGoodsBean.getCargoinfoid());
                    GoodListBean beans = new GoodListBean();
                    beans.setAgentID(mGoodsBean.getAgentID());
                    beans.setLng(mGoodsBean.getLng());
                    beans.setLat(mGoodsBean.getLat());
                    beans.setcType(mGoodsBean.getcType());
                    beans.setcWeight(mGoodsBean.getcWeight());
                    beans.setCargoinfoid(mGoodsBean.getCargoinfoid());
                    beans.setEndCity(mGoodsBean.getEndCity());
                    beans.setEndCounty(mGoodsBean.getEndCounty());
                    beans.setEndProv(mGoodsBean.getEndProv());
                    beans.setPrice(mGoodsBean.getPrice());
                    beans.setStartCity(mGoodsBean.getStartCity());
                    beans.setStartCounty(mGoodsBean.getStartCounty());
                    beans.setStartProv(mGoodsBean.getStartProv());
                    beans.settLength(mGoodsBean.gettLength());
                    beans.settNum(mGoodsBean.gettNum());
                    beans.settType(mGoodsBean.gettType());
                    beans.setCreateTim(mGoodsBean.getCreateTim());
                    beans.setNote(mGoodsBean.getNote());
                    beans.setUsername(mGoodsBean.getUsername());
                    beans.setShortPhone(mGoodsBean.getShortPhone());
                    interiorIntent.putExtra("goodListBean", beans);
                    interiorIntent.putExtra("isShowNav", true);
                    mContext.startActivity(interiorIntent);
                }
            });
        }
        return view;
    }

    /**
     * Holds the views of whichever layout was inflated; only that layout's group is filled, and
     * the holder is not stored on the row.
     */
    class ViewHolder {
        //状态1或3时的布局
        private TextView mItemTitleTv; //Title 显示时间
        private ImageView mMoreIv; //更多设置 mMoreIv
        private TextView mItemTradeMsgTv; //线路详情
        private ListViewForScrollView mItemListViewLv; //竞价参数显示列表
        private View mTimeLinear;

        //其他状态的布局
        private RelativeLayout mItem; //跳转
        private TextView mItemPlaceFromTv; //交易地城市 - A
        private TextView mItemPlaceToTv; //交易目的地城市 - B
        private TextView mItemTradeTimeTv; //交易时间
        private TextView mItemTradeStatusTv; //交易状态
        private TextView mItemTradeCarInfoTv; //交易车辆信息
        private TextView mItemTradeGoodsInfoTv; //交易货物信息
        private TextView mItemTradeSealInfoTv; //交易信息（封条)
        private TextView mItemTradeNumberTv; //交易单号
        private TextView mItemTradeSealAccountTv; //交易封条费用
        private TextView mItemTradeSealActualAccountTv; //交易最终金额
    }
}
