/*
 * Shows a static screen titled with the text "中介", with both title-bar buttons hidden and no
 * listeners, handlers or network calls. The onCreate order matters: initView must fill the title
 * fields before initData uses them.
 */
package com.cn.jj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;

import java.util.Map;

public class AgencyActivity extends BaseActivity {

    private TextView title_title;
    private Button title_setting,title_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_agency);
        initActivity(false);

        initHandler();
        initView();
        initData();
    }

    @Override
    protected void initHandler() {

    }

    @Override
    public void initView() {
        title_title = findViewById(R.id.title_title);
        title_setting = findViewById(R.id.title_setting);
        title_back = findViewById(R.id.title_back);
    }


    @Override
    public void initData() {
        // INVISIBLE, unlike GONE, keeps the space of the back and setting buttons, so the title
        // text stays where the layout placed it.
        title_setting.setVisibility(View.INVISIBLE);
        title_back.setVisibility(View.INVISIBLE);
        title_title.setText("中介");
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initHttp() {

    }

    @Override
    public void initHttp(String method, Map<String, String> params, int code, int type) {

    }

    @Override
    public boolean validate() {
        // Always returns false, because this screen has no input to check.
        return false;
    }
}
