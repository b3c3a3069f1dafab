package com.cn.jj.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.fragment.JoinCompleteFragment;
import com.cn.jj.fragment.JoinUnCompleteFragment;

/**
 * 我的订单（承运方）：未完成、已完成两页，点标签或滑动切换
 */
public class MyOrderListActivity extends FragmentActivity implements View.OnClickListener {

    private TextView mOrderingTv, mOrderCompleteTv;
    private ViewPager mDataVp;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        ((TextView) findViewById(R.id.title_title)).setText("我的订单");
        mOrderingTv = (TextView) findViewById(R.id.tv_order_ing);
        mOrderCompleteTv = (TextView) findViewById(R.id.tv_order_complete);
        mDataVp = (ViewPager) findViewById(R.id.order_viewPager);
        findViewById(R.id.title_back).setOnClickListener(this);
        mOrderingTv.setOnClickListener(this);
        mOrderCompleteTv.setOnClickListener(this);
        tabhostInit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.tv_order_ing:
                mDataVp.setCurrentItem(0);
                break;
            case R.id.tv_order_complete:
                mDataVp.setCurrentItem(1);
                break;
        }
    }

    public void tabhostInit() {
        fragments = new Fragment[]{new JoinUnCompleteFragment(), new JoinCompleteFragment()};
        mDataVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        mDataVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mOrderingTv.setBackgroundResource(position == 0 ? R.drawable.tab_rd_bg_selected : R.drawable.tab_rd_bg_normal);
                mOrderCompleteTv.setBackgroundResource(position == 1 ? R.drawable.tab_rd_bg_selected : R.drawable.tab_rd_bg_normal);
            }
        });
        mDataVp.setCurrentItem(0);
    }
}
