package com.cn.jj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.bean.mine.ChongZhiListBean;
import com.cn.jj.bean.mine.SubmitOrderBean;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值：列出充值金额，选中后生成充值订单，再取支付签名交给微信支付（PayMentActivity.payBySign）。
 */
public class DepositActivity extends BaseActivity {

    private Button title_back, btn_pay;
    private TextView title_title;
    private ListView list_charge;
    private List<ChongZhiListBean.InfoBean> chargeList = new ArrayList<ChongZhiListBean.InfoBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        initActivity(true);
        initView();
        initData();
        initListener();
        initHttp();
    }

    @Override
    public void initView() {
        title_back = (Button) findViewById(R.id.title_back);
        title_title = (TextView) findViewById(R.id.title_title);
        list_charge = (ListView) findViewById(R.id.list_charge);
        btn_pay = (Button) findViewById(R.id.btn_pay);
    }

    @Override
    public void initData() {
        title_title.setText("充值");
        list_charge.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    submitOrder(chargeList.get(list_charge.getCheckedItemPosition()).getId());
                } else {
                    ToastUtils.show(context, "请选择充值金额");
                }
            }
        });
    }

    /**
     * 获取充值金额列表
     */
    @Override
    public void initHttp() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        HttpUtilsAction.getChongZhiList(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (JSONUtils.getInt(result, "status", 0) != 1) {
                    ToastUtils.show(context, JSONUtils.getString(result, "info", "获取充值列表失败"));
                    return;
                }
                ChongZhiListBean bean = com.cn.wt.wtutils.json.JSONUtils.fromJson(result, ChongZhiListBean.class);
                chargeList.clear();
                List<String> items = new ArrayList<String>();
                if (bean.getInfo() != null) {
                    chargeList.addAll(bean.getInfo());
                }
                for (ChongZhiListBean.InfoBean item : chargeList) {
                    items.add(item.getFieldname() + "  ￥" + item.getFunds() + (item.getNote() == null ? "" : "  " + item.getNote()));
                }
                list_charge.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(context, "网络连接失败，请检查网络连接");
            }
        });
    }

    /**
     * 生成充值订单，再取支付签名
     */
    private void submitOrder(Long id) {
        HttpUtilsAction.get_order_charge_get(PreferencesUtils.getString(context, "access_token", ""), String.valueOf(id), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (JSONUtils.getInt(result, "status", 0) != 1) {
                    ToastUtils.show(context, JSONUtils.getString(result, "info", "生成订单失败"));
                    return;
                }
                SubmitOrderBean bean = com.cn.wt.wtutils.json.JSONUtils.fromJson(result, SubmitOrderBean.class);
                HttpUtilsAction.getSign(bean.getInfo().getOrderNo(), PayMentActivity.PAY_TYPE_WX, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        PayMentActivity.payBySign(context, responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(context, "网络连接失败，请检查网络连接");
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(context, "网络连接失败，请检查网络连接");
            }
        });
    }

    @Override
    public boolean validate() {
        return list_charge.getCheckedItemPosition() != ListView.INVALID_POSITION;
    }

    @Override
    public void initHttp(String url, Map<String, String> params, int what, int type) {
    }

    @Override
    protected void initHandler() {
    }
}
