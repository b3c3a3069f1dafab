package com.cn.jj.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.bean.NearBean;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.MyProgressDialog;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近的货源、车源、求助显示在地图上
 */
public class NearMapActivity extends BaseActivity {
    private Button title_back;
    private TextView title_title;
    private MapView mapView;
    private AMap aMap;
    private MyProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_map);
        initActivity(true);
        initHandler();
        initView();
        mapView.onCreate(savedInstanceState);
        initData();
        initListener();
        initHttp();
    }

    @Override
    public void initView() {
        title_back = (Button) findViewById(R.id.title_back);
        title_title = (TextView) findViewById(R.id.title_title);
        mapView = (MapView) findViewById(R.id.map);
    }

    @Override
    public void initData() {
        title_title.setText("附近");
        myProgressDialog = new MyProgressDialog(context);
        aMap = mapView.getMap();
        // 以自己的位置为中心
        LatLng myLatLng = new LatLng(Double.parseDouble(PreferencesUtils.getString(context, "lat", "0")),
                Double.parseDouble(PreferencesUtils.getString(context, "lng", "0")));
        if (myLatLng.latitude > 0 && myLatLng.longitude > 0) {
            aMap.addMarker(new MarkerOptions().position(myLatLng).title("我的位置")
                    .snippet(PreferencesUtils.getString(context, "address", "")));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 12));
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

    /**
     * 获取附近列表，参数同附近列表页
     */
    @Override
    public void initHttp() {
        myProgressDialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        map.put("lng", PreferencesUtils.getString(context, "lng", ""));
        map.put("lat", PreferencesUtils.getString(context, "lat", ""));
        map.put("local", PreferencesUtils.getString(context, "address", ""));
        map.put("type", "all");
        HttpUtilsAction.getNearList(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> res) {
                myProgressDialog.dismiss();
                String json = res.result;
                if (JSONUtils.getInt(json, "status", 0) == 1) {
                    List<NearBean> nearBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(json, "data", "[]"), new TypeToken<List<NearBean>>() {
                    });
                    showMarkers(nearBeans);
                } else {
                    ToastUtils.show(context, JSONUtils.getString(json, "info", ""));
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                myProgressDialog.dismiss();
            }
        });
    }

    private void showMarkers(List<NearBean> nearBeans) {
        for (NearBean bean : nearBeans) {
            if (bean.getLat() <= 0 || bean.getLng() <= 0) continue;
            String title = "";
            String snippet = bean.getNote();
            switch (bean.getType()) {
                case "cargo":
                    title = "货源：" + bean.getStartCity() + "-" + bean.getEndCity();
                    break;
                case "vehicle":
                    title = "车源：" + bean.getStartCity() + "-" + bean.getEndCity();
                    break;
                case "sos":
                    title = "求助：" + bean.getDriverName();
                    snippet = bean.getRescueMsg();
                    break;
            }
            aMap.addMarker(new MarkerOptions().position(new LatLng(bean.getLat(), bean.getLng())).title(title).snippet(snippet));
        }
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
    public void initHttp(String url, Map<String, String> params, int what, int type) {
    }

    @Override
    public boolean validate() {
        return true;
    }
}
