package com.cn.jj.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.cn.jj.BaseActivity;
import com.cn.jj.R;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 导航：地图上显示起点、终点和两点间的直线距离
 */
public class NavigationActivityV2 extends BaseActivity {
    private Button title_back;
    private TextView title_title, tv_distance;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_v2);
        initActivity(true);
        initHandler();
        initView();
        mapView.onCreate(savedInstanceState);
        initData();
        initListener();
    }

    @Override
    public void initView() {
        title_back = (Button) findViewById(R.id.title_back);
        title_title = (TextView) findViewById(R.id.title_title);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        mapView = (MapView) findViewById(R.id.map);
    }

    @Override
    public void initData() {
        title_title.setText("导航");
        LatLng start = new LatLng(getIntent().getDoubleExtra("startlat", 0), getIntent().getDoubleExtra("startlng", 0));
        LatLng end = new LatLng(getIntent().getDoubleExtra("endlat", 0), getIntent().getDoubleExtra("endlng", 0));
        AMap aMap = mapView.getMap();
        aMap.addMarker(new MarkerOptions().position(start).title("起点"));
        aMap.addMarker(new MarkerOptions().position(end).title("终点"));
        float distance = AMapUtils.calculateLineDistance(start, end);
        // 距离越远缩放越小，两点都在视野内
        float zoom = (float) Math.max(3, Math.min(17, Math.log(4e7 / Math.max(distance, 1)) / Math.log(2) - 1));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((start.latitude + end.latitude) / 2,
                (start.longitude + end.longitude) / 2), zoom));
        if (distance > 1000) {
            tv_distance.setText("直线距离：" + new DecimalFormat("0.00").format(distance / 1000) + "公里");
        } else {
            tv_distance.setText("直线距离：" + Math.round(distance) + "米");
        }
    }

    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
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
