/*
 * Shows the logged-in user's balance and links to the deposit screen. onCreate builds myHandler
 * before initHttp runs, because the request helper posts its results to that handler. initHttp
 * sends the stored token as JSON to the balance endpoint with what-code 10011 for a reply and
 * 10010 for a failure. The handler dismisses the progress dialog, then either formats the balance
 * with two decimals or shows the server's info text or a network error toast.
 */
package com.cn.jj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.data.MyUrls;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.view.MyProgressDialog;
import com.cn.wt.wtutils.http.RequestParams;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class WalletActivity extends BaseActivity {

    private Button title_back, title_setting;
    private TextView title_title;
    private MyProgressDialog myProgressDialog;
    private LinearLayout ln_in;
    private TextView tv_balance;

    /**
     * Always two decimals: a balance of 12.5 shows as "12.50" and 3 shows as "3.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initActivity(false);
        // Must run before initHttp, which hands myHandler to the request helper.
        initHandler();
        initView();
        initData();
        initListener();
        initHttp();
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    protected void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed before the switch, so both the failure and the reply cases close it.
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                switch (msg.what) {
                    case 10010:
                        ToastUtils.show(context, "网络连接失败，请检查网络连接");
                        break;
                    case 10011:
                        // Only status 1 counts as success; a missing status defaults to 0 and the
                        // server's info text is shown instead.
                        int status = JSONUtils.getInt(String.valueOf(msg.obj), "status", 0);
                        if (status == 1) {
                            double balance = JSONUtils.getDouble(String.valueOf(msg.obj), "balance", 0.0);
                            tv_balance.setText(decimalFormat.format(balance));
                        } else {
                            ToastUtils.show(context, JSONUtils.getString(String.valueOf(msg.obj), "info", ""));
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void initView() {
        title_title = (TextView) findViewById(R.id.title_title);
        title_setting = (Button) findViewById(R.id.title_setting);
        title_back = (Button) findViewById(R.id.title_back);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        ln_in = (LinearLayout) findViewById(R.id.ln_in);
    }

    @Override
    public void initData() {
        title_back.setVisibility(View.VISIBLE);
        title_setting.setVisibility(View.INVISIBLE);
        title_title.setText("我的余额");
        myProgressDialog = new MyProgressDialog(context);
    }

    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ln_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(WalletActivity.this, DepositActivity.class);
                startActivity(myIntent);
            }
        });
    }

    /**
     * 获取余额
     */
    @Override
    public void initHttp() {
        // validate always returns true here, so the balance request is always sent.
        if (validate()) {
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
            // 10011 and 10010 are the reply and failure codes that the handler's switch handles.
            initHttp("info", requestParams, 10011, 10010);
        }
    }

    /**
     * 获取余额接口
     */
    @Override
    public void initHttp(String configname, Map<String, String> params, int what, int taskId) {
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
        try {
            // The endpoint is fixed; the map is sent as one form field "params" holding its JSON,
            // for example {"access_token":"…"}.
            mygetWebInfo = new MygetWebInfo(myHandler, context, MyUrls.HOST + "/action/user/balance/get", false, true, "获取余额");
            RequestParams requestParams = new RequestParams();
            Gson gson = new Gson();
            requestParams.put("params", gson.toJson(params));
            mygetWebInfo.initPost(requestParams, what, taskId);
        } catch (Exception e) {
            // Errors while building the request are only printed; no message reaches myHandler.
            SysCommon.print("请求网络出错 initpost:" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
