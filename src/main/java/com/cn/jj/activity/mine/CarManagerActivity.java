/*
 * Lists the signed-in user's saved vehicles and opens the add-vehicle screen when its row is
 * tapped. The ListView's adapter is built once around mList. loadData later clears and refills
 * that same list in place and then notifies the adapter, so mList is never reassigned. The list is
 * fetched in onResume rather than onCreate, so it loads on first display and again each time the
 * user returns, for example after adding a vehicle. Each request sends the access_token stored in
 * preferences.
 */
package com.cn.jj.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.adapter.mine.CarManagerAdapter;
import com.cn.jj.bean.CarBean;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.log.LogUtils;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarManagerActivity extends BaseActivity implements View.OnClickListener{

    private TextView txt_title;
    private Button btn_back;
    private Button btn_setting;
    private ListView mListView;
    private CarManagerAdapter mAdapter;
    private List<CarBean> mList;
    private RelativeLayout rl_add_car;

    private GoogleApiClient client;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_manager);
        initActivity(false);
        initHandler();
        initView();
        initData();
        initListener();

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate and also runs on every return to this screen, so the vehicle
        // list is refetched each time.
        initHttp();
    }

    @Override
    public void initView() {
        // The list is created before the adapter that is given it; loadData only clears and
        // refills it, never replacing it.
        mList = new ArrayList<>();
        txt_title = (TextView) findViewById(R.id.title_title);
        btn_back = (Button) findViewById(R.id.title_back);
        btn_setting = (Button) findViewById(R.id.title_setting);
        mListView = (ListView) findViewById(R.id.list_cars);
        rl_add_car = (RelativeLayout) findViewById(R.id.rl_add_car);
        mAdapter = new CarManagerAdapter(this,mList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        txt_title.setText("车辆库");
    }

    @Override
    public void initListener() {
        btn_back.setOnClickListener(this);
        rl_add_car.setOnClickListener(this);
    }

    @Override
    public void initHttp() {
        // The two message codes are passed to loadData.
        loadData(10011, 10010);
    }

    @Override
    public void initHttp(String url, Map<String, String> parmeters, int api, int code) {

    }

    private void loadData(final int successWhat,int failureWhat){
        Map<String, String> parmeters = new HashMap<>();
        // Sends an empty token when none is stored.
        parmeters.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        HttpUtilsAction.get_my_car_list(parmeters, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String data = responseInfo.result;
                // The list is cleared before the status check, so a reply with a failing status
                // also empties the list on screen.
                mList.clear();
                // Only status 1 counts as success. A missing status reads as 0 and takes the error
                // branch, which toasts the reply's "info" text or a default message.
                if(JSONUtils.getInt(data,"status",0)==1){
                    // The "data" field is parsed as a list of CarBean, with "{}" used when it is
                    // missing. A null or empty result leaves the list empty, and the adapter is
                    // still notified.
                    List<CarBean> carBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(data, "data", "{}"),
                            new TypeToken<List<CarBean>>() {
                            });
                    LogUtils.d("lqq--SUCCESS_CODE--carBeanList--->"+carBeanList);
                    if(null!=carBeanList&&carBeanList.size()>0){
                        mList.addAll(carBeanList);
                    }
                    mAdapter.notifyDataSetChanged();
                }else{
                    mAdapter.notifyDataSetChanged();
                    ToastUtils.show(CarManagerActivity.this, JSONUtils.getString(data, "info", "获取我的车辆列表失败"));
                }
            }



            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the list is not cleared, so the vehicles from the last
                // successful load stay visible.
                ToastUtils.show(CarManagerActivity.this, "获取我的车辆列表失败");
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_add_car://添加车辆
                myIntent = new Intent(this,CarManagerToAddOrEditCarActivity.class);
                // type 1 is the value this screen sends for the add-vehicle entry.
                myIntent.putExtra("type",1);
                startActivity(myIntent);
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean validate() {
        return false;
    }

}
