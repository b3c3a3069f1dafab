/*
 * Backs a ListView of goods orders as seen by a broker. Each row shows the route, the creation
 * time, a status label, car and goods summaries, the order number and the contract amount. The
 * order's status code decides which of two status text views is visible. Tapping the row's main
 * layout opens the contract screen in view mode for that order's contract code.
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
import com.cn.wt.wtutils.utils.StringUtils;

import java.util.List;

public class JoinGoodsSourceAdapter extends BaseAdapter {
    private List<GoodBean> mGoodsBeanList;
    private Context mContext;

    /**
     * Keeps the list reference as given, so changes made to it by the caller appear after
     * notifyDataSetChanged.
     */
    public JoinGoodsSourceAdapter(Context mContext, List<GoodBean> mGoodsBeanList) {
        this.mContext = mContext;
        this.mGoodsBeanList = mGoodsBeanList;
    }

    @Override
    public int getCount() {
        // Unlike the competition adapter there is no null check here, so the list passed to the
        // constructor must not be null.
        return mGoodsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Captured as final so the row's click listener opens this order's contract even after the
        // view is recycled for another order.
        final GoodBean mGoodsBean = mGoodsBeanList.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_introduced_goods_ordering, null);
            viewHolder.mItem = (RelativeLayout) convertView.findViewById(R.id.rl_good_order);
            viewHolder.mItemPlaceFromTv = (TextView) convertView.findViewById(R.id.tvFromPlace);
            viewHolder.mItemPlaceToTv = (TextView) convertView.findViewById(R.id.tvToPlace);
            viewHolder.mItemTradeTimeTv = (TextView) convertView.findViewById(R.id.tv_trade_time);
            viewHolder.mItemTradeStatusTv = (TextView) convertView.findViewById(R.id.tvOrderStatus);
            viewHolder.mItemTradeingStatusTv = (TextView) convertView.findViewById(R.id.tvOrderStatusing);
            viewHolder.mItemTradeCarInfoTv = (TextView) convertView.findViewById(R.id.tv_trade_goods_car_info);
            viewHolder.mItemTradeGoodsInfoTv = (TextView) convertView.findViewById(R.id.tv_trade_goods_info);
            viewHolder.mItemTradeSealInfoTv = (TextView) convertView.findViewById(R.id.tv_trade_goods_contract_info);
            viewHolder.mItemTradeNumberTv = (TextView) convertView.findViewById(R.id.tvOrderNo);
            viewHolder.mItemTradeSealAccountTv = (TextView) convertView.findViewById(R.id.tvContractAccount);
            viewHolder.mItemTradeSealActualAccountTv = (TextView) convertView.findViewById(R.id.tvContractActualAccount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mItemPlaceFromTv.setText(mGoodsBean.getStartCity());
        viewHolder.mItemPlaceToTv.setText(mGoodsBean.getEndCity());
        viewHolder.mItemTradeTimeTv.setText(mGoodsBean.getCreateTim());
        // Falls back to createTime only when createTim is empty. The value is parsed and
        // reformatted with the same pattern, and a parse failure leaves the empty text in place.
        if(TextUtils.isEmpty(mGoodsBean.getCreateTim()) && !TextUtils.isEmpty(mGoodsBean.getCreateTime())){
            try{
                viewHolder.mItemTradeTimeTv.setText(DateTimeUtils.dateZhuanString(DateTimeUtils.zhuanDate(mGoodsBean.getCreateTime(),"yyyy-MM-dd HH:mm:ss"),"yyyy-MM-dd HH:mm:ss"));
            }catch (Exception e){

            }

        }
        // The status name is set on the in-progress view for every row, including rows where the
        // branch below hides that view.
        viewHolder.mItemTradeingStatusTv.setText(mGoodsBean.getStatusName());
        //0：未支付 1：已支付 3：承运人同意合作 5：承运人开始装货 7：取消交易
        if (mGoodsBean.getStatus() == 0) {
            // Statuses 0 and 7 show their name in the plain status view. INVISIBLE rather than
            // GONE keeps the hidden view's space, so the row layout does not shift between
            // statuses.
            viewHolder.mItemTradeStatusTv.setText(mGoodsBean.getStatusName());
            viewHolder.mItemTradeingStatusTv.setVisibility(View.INVISIBLE);
            viewHolder.mItemTradeStatusTv.setVisibility(View.VISIBLE);

        } else if(mGoodsBean.getStatus() == 7){
            viewHolder.mItemTradeingStatusTv.setVisibility(View.INVISIBLE);
            viewHolder.mItemTradeStatusTv.setVisibility(View.VISIBLE);
            viewHolder.mItemTradeStatusTv.setText(mGoodsBean.getStatusName());
        }else if(mGoodsBean.getStatus() == 1 || mGoodsBean.getStatus() == 3 ||mGoodsBean.getStatus() == 5){
            // Statuses 1, 3 and 5 show the in-progress view, whose text was set above; for any
            // other status neither visibility is changed here.
            viewHolder.mItemTradeingStatusTv.setVisibility(View.VISIBLE);
            viewHolder.mItemTradeStatusTv.setVisibility(View.INVISIBLE);
        }

        // Each argument goes through StringUtils.isEmpty first, so whatever that check treats as
        // empty is formatted as an empty string rather than passed through.
        viewHolder.mItemTradeCarInfoTv.setText(mContext.getString(R.string.goods_source_car_tip,
                StringUtils.isEmpty(mGoodsBean.gettNum()) ? "" : mGoodsBean.gettNum(),
                StringUtils.isEmpty(mGoodsBean.gettType()) ? "" : mGoodsBean.gettType()));
        viewHolder.mItemTradeGoodsInfoTv.setText(mContext.getString(R.string.goods_source_goods_tip,
                StringUtils.isEmpty(mGoodsBean.getcWeight()) ? "" : mGoodsBean.getcWeight(),
                StringUtils.isEmpty(mGoodsBean.getcType()) ? "" : mGoodsBean.getcType()));
        viewHolder.mItemTradeSealInfoTv.setText(mContext.getString(R.string.goods_source_contract_seal_tip,
                !StringUtils.isEmpty(mGoodsBean.getMsg()) ? mGoodsBean.getMsg() : ""));
        // The cargo id and total price are formatted as given, with no emptiness check.
        viewHolder.mItemTradeNumberTv.setText(mContext.getString(R.string.goods_source_oderNo_tip,mGoodsBean.getCargoinfoid()));
        viewHolder.mItemTradeSealAccountTv.setText(mContext.getString(R.string.goods_source_contractAccount_tip,
                mGoodsBean.getTotalPrice()));

        // Only the RelativeLayout responds to taps, not the whole row. The contract screen
        // receives the contract code, identity 2, operation type 2 (view) and the order's status.
        viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, SignContractActivity.class);
                mIntent.putExtra("contractCode",mGoodsBean.getContractCode());
                mIntent.putExtra("identity",2);// 身份（0-承运人，1-货源发布人，2-经纪人）
                mIntent.putExtra("OperationType",2);//运单操作类型，1生成合同，2查看合同
                mIntent.putExtra("status",mGoodsBean.getStatus());//货单状态 0：未支付 1：已支付 3：承运人同意合作 5：承运人开始装货 7：取消交易
                mContext.startActivity(mIntent);

            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views, filled once when the row is inflated and read back from the
     * tag on reuse.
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
