/*
 * Binds GoodBean entries into order rows that show the route, creation time, status, vehicle,
 * cargo, contract note, order number and total price, and opens SignContractActivity for a tapped
 * order. getView either reuses the ViewHolder kept in a recycled view's tag or inflates
 * item_introduced_goods_ordering and caches its child lookups. The order's status code decides
 * which of two status text views is visible. A row tap starts the activity with the order's
 * contract code, status and cargoinfoid plus fixed OperationType and identity values, so mContext
 * must be able to start activities; a non-Activity context needs FLAG_ACTIVITY_NEW_TASK for this.
 */
package com.cn.jj.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.activity.mine.SignContractActivity;
import com.cn.jj.bean.GoodBean;
import com.cn.jj.utils.DateTimeUtils;
import com.cn.jj.utils.SysCommon;
import com.cn.wt.wtutils.utils.StringUtils;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodBean> mGoodsBeanList;

    public OrderAdapter(Context context, List<GoodBean> goodsBeanList) {
        mContext = context;
        this.mGoodsBeanList = goodsBeanList;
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
        // The id is the position, so it is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The bean is final so the click listener created below captures this row's order even
        // after the view is recycled.
        final GoodBean mGoodsBean = mGoodsBeanList.get(position);
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the layout_* attributes on the item layout's root are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_introduced_goods_ordering, null);

            viewHolder.mItem = (RelativeLayout) view.findViewById(R.id.rl_good_order);
            viewHolder.mItemPlaceFromTv = view.findViewById(R.id.tvFromPlace);
            viewHolder.mItemPlaceToTv = view.findViewById(R.id.tvToPlace);
            viewHolder.mItemTradeTimeTv = view.findViewById(R.id.tv_trade_time);
            viewHolder.mItemTradeStatusTv = view.findViewById(R.id.tvOrderStatus);
            viewHolder.mItemTradeingStatusTv = view.findViewById(R.id.tvOrderStatusing);
            viewHolder.mItemTradeCarInfoTv = view.findViewById(R.id.tv_trade_goods_car_info);
            viewHolder.mItemTradeGoodsInfoTv = view.findViewById(R.id.tv_trade_goods_info);
            viewHolder.mItemTradeSealInfoTv = view.findViewById(R.id.tv_trade_goods_contract_info);
            viewHolder.mItemTradeNumberTv = view.findViewById(R.id.tvOrderNo);
            viewHolder.mItemTradeSealAccountTv = view.findViewById(R.id.tvContractAccount);
            viewHolder.mItemTradeSealActualAccountTv = view.findViewById(R.id.tvContractActualAccount);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both status views get the same name; the status checks below only choose which of them
        // is visible.
        viewHolder.mItemTradeStatusTv.setText(mGoodsBean.getStatusName());
        viewHolder.mItemTradeingStatusTv.setText(mGoodsBean.getStatusName());
        viewHolder.mItemPlaceFromTv.setText(mGoodsBean.getStartCity());
        viewHolder.mItemPlaceToTv.setText(mGoodsBean.getEndCity());
        viewHolder.mItemTradeTimeTv.setText(mGoodsBean.getCreateTim());
        // createTim is shown as is when present; otherwise createTime is parsed and reformatted
        // with the same full pattern. If parsing throws, the exception is swallowed and the empty
        // createTim text set above stays.
        if (TextUtils.isEmpty(mGoodsBean.getCreateTim()) && !TextUtils.isEmpty(mGoodsBean.getCreateTime())) {
            try {
                viewHolder.mItemTradeTimeTv.setText(DateTimeUtils.dateZhuanString(DateTimeUtils.zhuanDate(mGoodsBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
            } catch (Exception e) {
            }
        }
        // Status 0 and 7 show the plain status view and hide the in-trade one, while 1, 3 and 5 do
        // the reverse. Any other code leaves visibility as the layout default or as the last bind
        // of a recycled view left it.
        if (mGoodsBean.getStatus() == 0) {
            viewHolder.mItemTradeStatusTv.setText(mGoodsBean.getStatusName());
            // 隐藏交易中状态
            viewHolder.mItemTradeingStatusTv.setVisibility(View.INVISIBLE);
            viewHolder.mItemTradeStatusTv.setVisibility(View.VISIBLE);
        } else if (mGoodsBean.getStatus() == 7) {
            viewHolder.mItemTradeingStatusTv.setVisibility(View.INVISIBLE);
            viewHolder.mItemTradeStatusTv.setVisibility(View.VISIBLE);
            viewHolder.mItemTradeStatusTv.setText(mGoodsBean.getStatusName());
        } else if (mGoodsBean.getStatus() == 1 || mGoodsBean.getStatus() == 3 || mGoodsBean.getStatus() == 5) { //交易中状态
            viewHolder.mItemTradeingStatusTv.setVisibility(View.VISIBLE);
            viewHolder.mItemTradeStatusTv.setVisibility(View.INVISIBLE);
        }
        // Fields that StringUtils.isEmpty reports as empty go into the format strings as an empty
        // string, while the order number and total price below are passed unchecked.
        viewHolder.mItemTradeCarInfoTv.setText(mContext.getString(R.string.goods_source_car_tip,
                StringUtils.isEmpty(mGoodsBean.gettNum()) ? "" : mGoodsBean.gettNum(),
                StringUtils.isEmpty(mGoodsBean.gettType()) ? "" : mGoodsBean.gettType()));
        viewHolder.mItemTradeGoodsInfoTv.setText(mContext.getString(R.string.goods_source_goods_tip,
                StringUtils.isEmpty(mGoodsBean.getcWeight()) ? "" : mGoodsBean.getcWeight(),
                StringUtils.isEmpty(mGoodsBean.getcType()) ? "" : mGoodsBean.getcType()));
        viewHolder.mItemTradeSealInfoTv.setText(mContext.getString(R.string.goods_source_contract_seal_tip,
                StringUtils.isEmpty(mGoodsBean.getMsg()) ? "" : mGoodsBean.getMsg()));
        viewHolder.mItemTradeNumberTv.setText(mContext.getString(R.string.goods_source_oderNo_tip, mGoodsBean.getCargoinfoid()));
        viewHolder.mItemTradeSealAccountTv.setText(mContext.getString(R.string.goods_source_contractAccount_tip, mGoodsBean.getTotalPrice()));
        // A new listener is set on every bind so the tap always opens the order currently shown in
        // this row.
        viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 合同
                Intent intent = new Intent(mContext, SignContractActivity.class);
                intent.putExtra("contractCode", mGoodsBean.getContractCode());
                // OperationType and identity are fixed values, while the contract code, status and
                // cargoinfoid come from the tapped order.
                intent.putExtra("OperationType", 4);
                intent.putExtra("status", mGoodsBean.getStatus());
                SysCommon.print("status:" + mGoodsBean.getStatus());
                intent.putExtra("identity", 1);// 当前用户签合同的身份
                intent.putExtra("cargoinfoid", mGoodsBean.getCargoinfoid());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Caches the row's child views after inflation so rebinding skips the findViewById calls.
     */
    class ViewHolder {
        private RelativeLayout mItem;
        private TextView mItemPlaceFromTv;
        private TextView mItemPlaceToTv;
        private TextView mItemTradeTimeTv;
        private TextView mItemTradeStatusTv;
        private TextView mItemTradeingStatusTv;
        private TextView mItemTradeCarInfoTv;
        private TextView mItemTradeGoodsInfoTv;
        private TextView mItemTradeSealInfoTv;
        private TextView mItemTradeNumberTv;
        private TextView mItemTradeSealAccountTv;
        private TextView mItemTradeSealActualAccountTv;
    }
}
