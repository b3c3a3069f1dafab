package com.cn.jj.activity.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.fragment.JoinGoodsSourceFragment;

/**
 * 我的货源——我参与（报价）的货源，列表由 JoinGoodsSourceFragment 显示
 */
public class MyJoinGoodsSourceActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_join_goods_source);
        ((TextView) findViewById(R.id.title_title)).setText("我参与的货源");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_join_goods_source, new JoinGoodsSourceFragment()).commit();
        }
    }
}
