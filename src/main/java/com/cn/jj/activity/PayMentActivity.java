package com.cn.jj.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.data.MyUrls;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.utils.wxConfig;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 商城订单支付（WebViewActivityV2 openPayPage）。extras：orderNo、price、token。
 * 取得支付签名后交给微信；订单是否已付只由服务端的支付通知决定，这里不改订单状态。
 */
public class PayMentActivity extends BaseActivity {

    /** 微信支付 */
    public static final String PAY_TYPE_WX = "wx";

    private Button title_back, btn_pay;
    private TextView title_title, tv_order_no, tv_price;
    private String orderNo, price, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ment);
        initActivity(true);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        title_back = (Button) findViewById(R.id.title_back);
        title_title = (TextView) findViewById(R.id.title_title);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_price = (TextView) findViewById(R.id.tv_price);
        btn_pay = (Button) findViewById(R.id.btn_pay);
    }

    @Override
    public void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        price = getIntent().getStringExtra("price");
        token = getIntent().getStringExtra("token");
        title_title.setText("订单支付");
        tv_order_no.setText("订单号：" + orderNo);
        tv_price.setText("支付金额：￥" + price);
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
                initHttp();
            }
        });
    }

    /**
     * 获取订单的支付签名
     */
    @Override
    public void initHttp() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", token);
        params.addBodyParameter("orderNo", orderNo);
        params.addBodyParameter("payType", PAY_TYPE_WX);
        HttpUtilsAction.getOrderPaySign(MyUrls.HOST + MyUrls.get_sign_get, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                payBySign(context, responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(context, "网络连接失败，请检查网络连接");
            }
        });
    }

    /**
     * 把签名接口的回复（info 里是微信支付参数）交给微信。微信没有接收支付时提示订单未支付。
     */
    public static void payBySign(Context context, String result) {
        if (JSONUtils.getInt(result, "status", 0) != 1) {
            ToastUtils.show(context, JSONUtils.getString(result, "info", "获取支付信息失败"));
            return;
        }
        String info = JSONUtils.getString(result, "info", "{}");
        PayReq req = new PayReq();
        req.appId = wxConfig.getWxAppId(context);
        req.partnerId = JSONUtils.getString(info, "partnerid", "");
        req.prepayId = JSONUtils.getString(info, "prepayid", "");
        req.packageValue = JSONUtils.getString(info, "package", "Sign=WXPay");
        req.nonceStr = JSONUtils.getString(info, "noncestr", "");
        req.timeStamp = JSONUtils.getString(info, "timestamp", "");
        req.sign = JSONUtils.getString(info, "sign", "");
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            ToastUtils.show(context, "未能打开微信支付，订单未支付");
        }
    }

    @Override
    public void initHttp(String url, Map<String, String> params, int what, int type) {
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    protected void initHandler() {
    }
}
