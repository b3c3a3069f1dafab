/*
 * Shows three pages in a ViewPager, one for each of the three fragments, with three tab labels
 * above them. Tapping a label moves the pager to that page. Selecting a page restyles all three
 * labels so only the selected one uses the selected background. tabhostInit runs after initView
 * and fills the fragments array before creating the adapter, because the adapter constructor reads
 * that array. The flag field links the adapter to the lifecycle: getItem writes it, onResume reads
 * it, and onDestroy resets it.
 */
package com.cn.jj.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.common.common;
import com.cn.jj.fragment.OrderCompleteFragment;
import com.cn.jj.fragment.OrderUnCompleteFragment;
import com.cn.jj.fragment.PublishGoodsSourceFragment;
import com.cn.wt.wtutils.log.LogUtils;

public class MyIntroducedGoodsSourceActivity extends FragmentActivity implements View.OnClickListener{

    private Button btn_back;
    private Button btn_setting;
    private TextView txt_title ,mGoodsSourceTv,mOrderingTv,mOrderCompleteTv;
    private ViewPager mDataVp;
    private Fragment[] fragments;
    private GoodsSourcePageAdapter mAdapter;
    /**
     * Holds the last position passed to getItem. It starts at 0 and is reset to 0 in onDestroy.
     */
    private int flag = 0;
    private PublishGoodsSourceFragment publishGoodsSourceFragment;
    private OrderUnCompleteFragment orderUnCompleteFragment;
    private OrderCompleteFragment orderCompleteFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("lqq--进入--MyIntroducedGoodsSourceActivity--->");
        setContentView(R.layout.activity_my_introduced_goods_source);
        initView();
        initData();
        initListener();
        tabhostInit();
        // Sets the static common.timeFlag to -1 every time this screen is created.
        common.timeFlag = -1;
    }

    public void initView(){
        txt_title = (TextView) findViewById(R.id.title_title);
        btn_back = (Button) findViewById(R.id.title_back);
        btn_setting = (Button) findViewById(R.id.title_setting);
        mGoodsSourceTv = (TextView) findViewById(R.id.tv_goods_source);
        mOrderingTv = (TextView) findViewById(R.id.tv_order_ing);
        mOrderCompleteTv = (TextView) findViewById(R.id.tv_order_complete);
        mDataVp = (ViewPager) findViewById(R.id.goods_viewPager);
    }

    public void initData(){
        txt_title.setText("我发布的货源");
    }

    public void initListener(){
        btn_back.setOnClickListener(this);
        mGoodsSourceTv.setOnClickListener(this);
        mOrderingTv.setOnClickListener(this);
        mOrderCompleteTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.tv_goods_source:
                // Tab indices follow the order of the fragments array: 0, 1 and 2 match the labels
                // in the order they are declared.
                mDataVp.setCurrentItem(0);
                break;
            case R.id.tv_order_ing:
                mDataVp.setCurrentItem(1);
                break;
            case R.id.tv_order_complete:
                mDataVp.setCurrentItem(2);
                break;
        }
    }

    public void tabhostInit() {
        publishGoodsSourceFragment = new PublishGoodsSourceFragment();
        orderUnCompleteFragment = new OrderUnCompleteFragment();
        orderCompleteFragment = new OrderCompleteFragment();

        // This array order fixes the page indices that the tab clicks and onPageSelected rely on.
        fragments = new Fragment[]{publishGoodsSourceFragment, orderUnCompleteFragment, orderCompleteFragment};
        // The adapter constructor reads the fragments field once, so the array must be assigned
        // first or the adapter would hold null.
        mAdapter = new GoodsSourcePageAdapter(getSupportFragmentManager());
        mDataVp.setAdapter(mAdapter);

        mDataVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case sets all three backgrounds, so the label of the previous page is reset
                // and only one label appears selected.
                switch (position) {
                    case 0:
                        mGoodsSourceTv.setBackgroundResource(R.drawable.tab_rd_bg_selected);
                        mOrderingTv.setBackgroundResource(R.drawable.tab_rd_bg_normal);
                        mOrderCompleteTv.setBackgroundResource(R.drawable.tab_rd_bg_normal);
                        break;
                    case 1:
                        mGoodsSourceTv.setBackgroundResource(R.drawable.tab_rd_bg_normal);
                        mOrderingTv.setBackgroundResource(R.drawable.tab_rd_bg_selected);
                        mOrderCompleteTv.setBackgroundResource(R.drawable.tab_rd_bg_normal);
                        break;
                    case 2:
                        mGoodsSourceTv.setBackgroundResource(R.drawable.tab_rd_bg_normal);
                        mOrderingTv.setBackgroundResource(R.drawable.tab_rd_bg_normal);
                        mOrderCompleteTv.setBackgroundResource(R.drawable.tab_rd_bg_selected);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mDataVp.setCurrentItem(0);
    }

    public class GoodsSourcePageAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments;

        public GoodsSourcePageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // This takes the outer array at construction time. If the outer field is later
            // assigned a new array, the adapter keeps using the old one.
            this.fragments = MyIntroducedGoodsSourceActivity.this.fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has to create a fragment. So flag
            // records the last page built, not the page on screen. For example, with the default
            // offscreen limit of one, opening page 0 also builds page 1, which leaves flag at 1.
            flag = position;
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Fixed at 3 to match the length of the fragments array.
            return 3;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Jumps back to the first page only when flag is still 0.
        if(flag==0){
            mDataVp.setCurrentItem(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flag = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
