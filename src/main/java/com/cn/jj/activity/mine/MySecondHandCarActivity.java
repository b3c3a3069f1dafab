package com.cn.jj.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.activity.LoginActivity;
import com.cn.jj.activity.secondCar.SecondCarAddActivity;
import com.cn.wt.wtutils.utils.PreferencesUtils;

import java.util.Map;

/**
 * 我的二手车（我的页面 lin_my_car）：带 token 和 mine=1 打开二手车页面 assets/secondHandCar/index.html（只列自己的车），"发布"进入发布二手车
 */
public class MySecondHandCarActivity extends BaseActivity {

    private Button title_back, title_setting;
    private TextView title_title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_second_hand_car);
        initActivity(true);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        title_back = (Button) findViewById(R.id.title_back);
        title_setting = (Button) findViewById(R.id.title_setting);
        title_title = (TextView) findViewById(R.id.title_title);
        webView = (WebView) findViewById(R.id.wv_my_car);
    }

    @Override
    public void initData() {
        title_title.setText("我的二手车");
        title_setting.setText("发布");
        title_setting.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/secondHandCar/index.html?access_token=" + PreferencesUtils.getString(context, "access_token", "") + "&mine=1");
    }

    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(PreferencesUtils.getString(context, "access_token", ""))) {
                    myIntent = new Intent(context, SecondCarAddActivity.class);
                } else {
                    myIntent = new Intent(context, LoginActivity.class);
                    myIntent.putExtra("from", "3");
                }
                startActivity(myIntent);
            }
        });
    }

    @Override
    public boolean validate() {
        return false;
    }

    @Override
    protected void initHandler() {
    }

    @Override
    public void initHttp() {
    }

    @Override
    public void initHttp(String url, Map<String, String> params, int what, int type) {
    }
}
