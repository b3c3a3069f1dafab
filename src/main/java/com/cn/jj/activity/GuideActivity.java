package com.cn.jj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;

import java.util.Map;

/**
 * 首次安装的引导页，最后一页"立即体验"进入登录（from "1"）
 */
public class GuideActivity extends BaseActivity {
    private ViewPager vp_guide;
    private TextView tv_enter;
    private String[] pages = {"海量货源\n实时推送", "冷链车源\n一键联系", "附近互助\n路上无忧"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initActivity(false);
        initHandler();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        tv_enter = (TextView) findViewById(R.id.tv_enter);
    }

    @Override
    public void initData() {
        vp_guide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(context);
                page.setText(pages[position]);
                page.setTextSize(28);
                page.setGravity(Gravity.CENTER);
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void initListener() {
        // 最后一页才显示进入按钮
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_enter.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(context, LoginActivity.class);
                myIntent.putExtra("from", "1");
                startActivityAndFinish(myIntent);
            }
        });
    }

    @Override
    protected void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void initHttp() {
    }

    @Override
    public void initHttp(String url, Map<String, String> params, int what, int type) {
    }

    @Override
    public boolean validate() {
        return true;
    }
}
