/*
 * Shows a list of vehicle-source rows fetched over HTTP and filtered by start and end place, cargo
 * type, vehicle type and vehicle length. Each filter is saved in preferences and mirrored in a
 * header text view. In the plain tab the list pages by the timestamped value of its last row and
 * polls for newer rows using its first row. In the subscribed-route tab, server rows are kept only
 * when they contain a keyword built from the user's loaded routes. Every fetched list passes
 * through showCars, which fills carBeans and copies it into cachCarBeans, the list the adapter
 * draws; with auto-refresh off, polled rows are only counted in a banner. Polling runs on a
 * Handler loop started by startAuto and removed by stopAuto, while pickers report back through
 * EventBus events and a second Handler loop saves the location and offers to switch the start
 * province.
 */
package com.cn.jj.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.blankj.utilcode.util.LogUtils;
import com.cn.jj.AppContext;
import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.adapter.CarAdapter;
import com.cn.jj.adapter.RoadListAdapterL;
import com.cn.jj.bean.CarBean;
import com.cn.jj.bean.GoodTelBean;
import com.cn.jj.bean.RoadListBeanL;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.jj.common.common;
import com.cn.jj.data.MyUrls;
import com.cn.jj.utils.OtherUtil;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.SysUtils;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.http.RequestParams;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.cn.wt.wtutils.utils.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 车源
 *
 */
public class CarsActivity extends BaseActivity {
    /**
     * Newest row first: polled rows are put at its front even when they are not yet displayed, so
     * its first and last timestamped values drive polling and paging.
     */
    private List<CarBean> carBeans;// 车列表
    /**
     * showCars gives both lists the same rows; refAdapter decides which one refills carBeans when
     * the display mode changes.
     */
    private List<CarBean> changguiCarListBeans, jianjieCarListBeans;//车源列表--长规  简介
    private CarAdapter carAdapter;// 车资列表适配器
    private LinearLayout lin_auto, lin_sound, ll_fx, ll_fx2, ln_add_road, ln_finish;
    private ToggleButton tb_autoref, tb_notice;// 开启刷新 开启提示音
    /**
     * The values here are only fallbacks: initData reads all three back from preferences and
     * passes these as the defaults, and showModel takes 1 or 2 while the other two take 1 or 0.
     */
    private int showModel = 1, isRefresh = 1, isSoundOn = 1;// 显示模式,是否自动刷新,是否开启提示音 1开启 0关闭
    /**
     * Built on the first tap of img_list and reused afterwards, so its toggles and listeners are
     * wired exactly once per activity.
     */
    private PopupWindow popupWindow;// 车资展开菜单
    private PullToRefreshListView list_car;// 车列表
    private ImageView img_add, img_list, img_search, title_back;// 添加 列表 搜索 图片
    private TextView txt_car_length, txt_car_type, txt_good_type, txt_star, txt_finish, txt_new_title;//更多 车长 货物类型的文本
    private RadioGroup rg_load, rg_model;//顶部加载数据类型选择 radiobutton /展开列表显示模型
    private RelativeLayout rl_new;// 刷新条
    private ListView list_road;//路线
    private LinearLayout ln_road;//路线的显示
    /**
     * Shown whenever validate fails, both by validate itself and by several of its callers.
     */
    private String ErroMsg = "查询冷链前，请先选择出发地";// 错误提示
    /**
     * Read from the Identity preference with car as the default; showPopupWindowAdd uses it to
     * decide which add entries are visible.
     */
    private String identity = "";
    private LinearLayout lin_increase_font, lin_reduce_font;
    private AlertDialog.Builder builder;
    /**
     * Row text size in the adapter, saved as a decimal string under goodTextSize and parsed back
     * with Integer.parseInt; reduceFontSize never lets it fall below 14.
     */
    private int textSize = 14;
    private GoodTelBean goodTelBean;
    private LinearLayout lin_cancel, lin_web;
    private TextView  txt_is_show;
    private RoadListAdapterL roadListAdapterL;
    private List<RoadListBeanL.DataBean> roadListBean;
    /**
     * Route keywords rebuilt by reloadRoadKey: the set keeps a place named by several routes once,
     * and roadNameStr joins them with trailing commas for hasKeyWord to split.
     */
    private HashSet<String> roadNameSet = new HashSet<>();
    private StringBuffer roadNameStr = new StringBuffer();
    /**
     * Carries only the polling runnable, while the location loop runs on myHandler, so each loop
     * can be removed without touching the other.
     */
    private Handler handler = new Handler();
    /**
     * Cleared when the user picks a start city by hand or answers the location dialog; while true,
     * each onResume may show that dialog again.
     */
    private boolean isCheckLocation =true;
    /**
     * Set once initGps has shown the change-city prompt, so the 20 s location loop offers it at
     * most once for this activity instance.
     */
    private boolean isShowCar=false;
    private String userAgentId = "";

    /**
     * The order of the init calls matters: myHandler must exist before initGps posts to it, views
     * must be bound before initData fills them, and GetCar runs last because validate reads the
     * start label and preferences that initData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cars);
        initActivity(false);
        initHandler();
        initView();
        initData();
        initListener();
        GetCar();
        initGps();
    }

    /**
     * tv_newMessage is declared further down the class but is bound here, before initData may make
     * it visible.
     */
    @Override
    public void initView() {
        list_car = (PullToRefreshListView) findViewById(R.id.list_car);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_list = (ImageView) findViewById(R.id.img_list);
        img_search = (ImageView) findViewById(R.id.img_search);
        title_back = (ImageView) findViewById(R.id.title_back);
        txt_star = (TextView) findViewById(R.id.txt_star);
        txt_finish = (TextView) findViewById(R.id.txt_finish);
        txt_good_type = (TextView) findViewById(R.id.txt_good_type);
        txt_car_type = (TextView) findViewById(R.id.txt_car_type);
        txt_car_length = (TextView) findViewById(R.id.txt_car_length);
        rg_load = (RadioGroup) findViewById(R.id.rg_load);
        ll_fx = (LinearLayout) findViewById(R.id.ll_fx);
        ll_fx2 = (LinearLayout) findViewById(R.id.ll_fx2);
        rl_new = (RelativeLayout) findViewById(R.id.rl_new);
        txt_new_title = (TextView) findViewById(R.id.txt_new_title);
        tv_newMessage = (TextView) findViewById(R.id.tv_newMessage);

        ln_finish = (LinearLayout) findViewById(R.id.ln_finish);
        ln_road = (LinearLayout) findViewById(R.id.ln_road);
        list_road = (ListView) findViewById(R.id.list_road);
        ln_add_road = (LinearLayout) findViewById(R.id.ln_add_road);
        txt_is_show = (TextView) findViewById(R.id.txt_is_show);
    }

    /**
     * Restores the filter state from preferences into the header labels and mode flags and creates
     * the row lists; the first GetCar reads all of it.
     */
    @Override
    public void initData() {
        // Registration lets EventBus deliver CityEvent and CommonEvent posts to the
        // onEventMainThread methods on the main thread; onDestroy undoes it.
        EventBus.getDefault().register(context);
        list_car.setPullLoadEnable(true);
        list_car.setPullRefreshEnable(true);
        changguiCarListBeans = new ArrayList<>();
        jianjieCarListBeans = new ArrayList<>();
        carListBeansInShow =new ArrayList<>();
        // With no saved start city, the registration province is saved as both start province and
        // start city, so validate passes on a first launch whenever RegProv is set.
        if (PreferencesUtils.getString(context, "car_start_city", "").equals("")) {
            PreferencesUtils.putString(context, "car_start_prov", PreferencesUtils.getString(context, "RegProv", ""));
            PreferencesUtils.putString(context, "car_start_city", PreferencesUtils.getString(context, "RegProv", ""));
            txt_star.setText(PreferencesUtils.getString(context, "RegProv", ""));
        } else {
            txt_star.setText(PreferencesUtils.getString(context, "car_start_city", ""));
        }
        txt_finish.setText(PreferencesUtils.getString(context, "car_end_city", ""));
        builder = new AlertDialog.Builder(this);
        txt_good_type.setText(PreferencesUtils.getString(context, "car_good_type",""));
        txt_car_type.setText(PreferencesUtils.getString(context, "car_car_type", ""));
        txt_car_length.setText(PreferencesUtils.getString(context, "car_car_length", ""));
        identity = PreferencesUtils.getString(context, "Identity", "car");
        showModel = PreferencesUtils.getInt(context, "carrShowModel", showModel);
        isRefresh = PreferencesUtils.getInt(context, "carAutoRefresh", isRefresh);
        isSoundOn = PreferencesUtils.getInt(context, "carSound", isSoundOn);
        cachCarBeans = new ArrayList<>();
        carBeans = new ArrayList<>();
        // The font buttons save this value as a decimal string, so it is parsed back to an int
        // here and in onResume.
        textSize = Integer.parseInt(PreferencesUtils.getString(context, "goodTextSize", "14"));
        userAgentId = PreferencesUtils.getString(context,"agentID","");
        // A positive saved messageNum shows the unread marker at start; later changes arrive
        // through the hasNewMessage event.
        if(PreferencesUtils.getInt(context,"messageNum",0)>0){
            tv_newMessage.setVisibility(View.VISIBLE);
        }
    }
    /**
     * True while the subscribed-route tab is chosen in rg_load; it switches what GetCar loads,
     * whether load-more pages, which poll the runnable sends and which sound plays.
     */
    private boolean isShowRouteL =false;//是否显示订阅路线
    /**
     * Gate for the polling runnable: cleared before each poll and set back by that request's
     * callbacks, or at once when the poll's validate fails.
     */
    private boolean isLoopSuccess =true;
    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarsActivity.this,MeActivity.class);
                startActivity(intent);
            }
        });
        // Pull to refresh stops polling first; the reload's success or failure callback starts it
        // again.
        list_car.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                stopAuto();
                GetCar();
                // The refresh indicator is ended at once instead of waiting for the reply.
                list_car.onLoad();
            }

            @Override
            public void onLoadMore() {
                try {
                    // Only the plain list pages; in route mode load-more validates and just ends
                    // the indicator, because getRoadGood1 always loads from timestamped 0.
                    if(!isShowRouteL){
                        if (!validate()) {
                            ToastUtils.show(context, ErroMsg);
                            return;
                        } else {
                            getMoreCarList();// 加载更多
                        }
                    }else{
                        if (!validate()) {
                            ToastUtils.show(context, ErroMsg);
                            return;
                        } else {
                            list_car.onLoad();
                        }
                    }

                } catch (Exception ex) {
                    SysCommon.print("车源加载更多出错[onLoadMore]：" + ex.getMessage());
                }
            }
        });

        // ---------------------------------------------------------------------------
        txt_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(CarsActivity.this, CityActivity1.class);
                myIntent.putExtra("type", "car_city_star");
                startActivity(myIntent);
                // Picking a start city by hand means checkLocation should stop offering to replace
                // it with the located province.
                isCheckLocation =false;
            }
        });
        txt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(CarsActivity.this, CityActivity.class);
                myIntent.putExtra("type", "car_city_end");
                startActivity(myIntent);
            }
        });

        txt_good_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(CarsActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "car_good_type");
                startActivity(myIntent);
            }
        });
        txt_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(CarsActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "car_car_type");
                startActivity(myIntent);
            }
        });
        txt_car_length.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(CarsActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "car_car_length");
                startActivity(myIntent);
            }
        });
        // ---------------------------------------------------------------------------
        // 加号
        img_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPopupWindowAdd(v);
            }
        });

        // 车资列表
        img_list.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                showPopupWindow(v);
            }
        });


        // 搜索
        img_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Marking the screen paused makes onResume restart polling when the user comes
                // back from search.
                isPaused=true;
                stopAuto();
                myIntent = new Intent(CarsActivity.this, SearchGoodActivity.class);
                myIntent.putExtra("type","cars");
                startActivity(myIntent);
            }
        });

        // The new-rows banner reloads the whole list from the server rather than merging the rows
        // already polled, then scrolls back to the top.
        rl_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_new.setVisibility(View.GONE);
                GetCar();
                list_car.setSelection(0);
            }
        });

        ll_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.showSysShare2(CarsActivity.this, v);
            }
        });

        ll_fx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.showSysShare(CarsActivity.this, v);
            }
        });
        // Switching tabs clears the end place and all three filters, in preferences and in the
        // header, keeping only the start place, and then loads the chosen tab.
        rg_load.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                PreferencesUtils.putString(context, "car_end_prov", "");
                PreferencesUtils.putString(context, "car_end_city", "");
                PreferencesUtils.putString(context, "car_end_country", "");
                PreferencesUtils.putString(context, "car_good_type", "");
                PreferencesUtils.putString(context, "car_car_type", "");
                PreferencesUtils.putString(context, "car_car_length", "");
                txt_finish.setText("");
                txt_good_type.setText("");
                txt_car_type.setText("");
                txt_car_length.setText("");
                switch (checkedId) {
                    case R.id.rb_all:
                        isShowRouteL=false;
                        ln_road.setVisibility(View.GONE);
                        txt_star.setVisibility(View.VISIBLE);
                        ln_finish.setVisibility(View.VISIBLE);
                        txt_is_show.setVisibility(View.GONE);
                        getCarList();
                        break;
                    // Polling stays stopped while getRood and then getRoadGood1 run;
                    // getRoadGood1's callbacks restart it.
                    case R.id.rb_dylx:
                        isShowRouteL =true;
                        ln_road.setVisibility(View.VISIBLE);
                        list_road.setVisibility(View.VISIBLE);
                        txt_is_show.setText("隐藏路线");
                        txt_is_show.setVisibility(View.VISIBLE);
                        txt_star.setVisibility(View.GONE);
                        ln_finish.setVisibility(View.GONE);
                        stopAuto();
                        getRood();
                        break;
                }
            }
        });
        ln_add_road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(context,RoadAddActivityL.class);
                myIntent.putExtra("type",1);
                startActivity(myIntent);
            }
        });
        // The label text itself holds the state: it reads 显示路线 while the route list is hidden and
        // 隐藏路线 while it is shown.
        txt_is_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(txt_is_show.getText().equals("显示路线")){
                    list_road.setVisibility(View.VISIBLE);
                    txt_is_show.setText("隐藏路线");
                }else if(txt_is_show.getText().equals("隐藏路线")){
                    list_road.setVisibility(View.GONE);
                    txt_is_show.setText("显示路线");
                }
            }
        });
    }

    /**
     * Offers to replace the start place with the province that initGps last saved, when that
     * province is not empty and differs from the saved start province; it runs on every onResume
     * until isCheckLocation is cleared.
     */
    private void checkLocation() {
        String f1 = PreferencesUtils.getString(context, "car_start_prov", "");
        final String f2 = PreferencesUtils.getString(getApplicationContext(), "province", "");
        if(isCheckLocation && !f1.equals(f2) && !TextUtils.isEmpty(f2)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isCheckLocation = false;
                    dialog.dismiss();
                }
            });
            // Accepting saves the province as both start province and start city with no county,
            // the same shape as initData's fallback, and then reloads.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isCheckLocation =false;
                    // The preference is read again at click time, so a value written by initGps
                    // while the dialog was open is the one saved.
                    String f2 = PreferencesUtils.getString(getApplicationContext(), "province", "");
                    PreferencesUtils.putString(context, "car_start_prov", f2);
                    PreferencesUtils.putString(context, "car_start_city",f2);
                    PreferencesUtils.putString(context, "car_start_country", "");
                    if(carAdapter!=null && !TextUtils.isEmpty(f2)){
                        carAdapter.setStartShi(f2);
                    }
                    txt_star.setText(f2);
                    GetCar();
                }
            });
            builder.setTitle("提示");
            builder.setMessage("检测到您当前位置在" + f2 + "是否切换");
            builder.create().show();
        }
    }

    //网络获取车源列表 新的
    private void getCarList() {
        // Loads the first page of the plain list. It validates the start place, sends timestamped
        // 0 with the saved start and end places, and adds a filter only when its header label is
        // neither empty nor the placeholder word.
        try {
            if (!validate()) {
                ToastUtils.show(context, ErroMsg);
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
            params.put("timestamped","0");

            params.put("startProv",PreferencesUtils.getString(context, "car_start_prov", ""));
            params.put("startCity",PreferencesUtils.getString(context, "car_start_city", ""));
            params.put("startCounty", PreferencesUtils.getString(context, "car_start_country", ""));
            params.put("endProv",PreferencesUtils.getString(context, "car_end_prov", ""));
            params.put("endCity",PreferencesUtils.getString(context, "car_end_city", ""));
            params.put("endCounty", PreferencesUtils.getString(context, "car_end_country", ""));

            LogUtils.eTag("开始省",PreferencesUtils.getString(context, "car_start_prov", ""),
                    PreferencesUtils.getString(context, "car_start_city", ""),
                    PreferencesUtils.getString(context, "car_start_country", "")
            );
            LogUtils.eTag("结束省",PreferencesUtils.getString(context, "car_end_prov", ""),
                    PreferencesUtils.getString(context,"car_end_city", ""),
                    PreferencesUtils.getString(context, "car_end_country", "")
            );
            // The placeholder labels 车型, 货物 and 车长 mean that no filter is chosen, so those words
            // are never sent as filter values.
            if(!txt_car_type.getText().toString().equalsIgnoreCase("车型") && !txt_car_type.getText().toString().equalsIgnoreCase("")){
                params.put("vehicleType",txt_car_type.getText().toString());
            }
            if(!txt_good_type.getText().toString().equalsIgnoreCase("货物") && !txt_good_type.getText().toString().equalsIgnoreCase("")){
                params.put("cargoType",txt_good_type.getText().toString());
            }
            if(!txt_car_length.getText().toString().equalsIgnoreCase("车长") && !txt_car_length.getText().toString().equalsIgnoreCase("")){
                params.put("vehicleLength",txt_car_length.getText().toString());
            }
            HttpUtilsAction.getCarList(params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    SysCommon.print("查询车源返回："+json);
                    try{
                        // status 1 marks success; any other status shows the server's info text,
                        // or the default message when info is absent.
                        if(JSONUtils.getInt(json,"status",0)==1){
                            String data = JSONUtils.getString(json,"data","[]");
                            List<CarBean> carListBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(data, new TypeToken<List<CarBean>>() {});
                            // Both branches call showCars(1), so an empty or null reply still
                            // empties the list view.
                            if (carListBean != null && carListBean.size() > 0) {
                                showCars(1, carListBean);//1-初始化车资，2-上拉加载更多，4-后台轮询查新车
                            }else{
                                showCars(1, carListBean);
                            }
                            list_car.onLoad();
                            // Polling starts only after a successful first page, so the
                            // timestamped it polls from comes from fresh rows.
                            startAuto();
                        }else{
                            if (list_car != null) {
                                list_car.onLoad();
                            }
                            ToastUtils.show(context, JSONUtils.getString(json,"info","网络异常，请重试"));
                        }

                    }catch(Exception ex){
                        SysCommon.print("加载轮询货源列表出错："+ex.getMessage());
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    list_car.onLoad();
                    ToastUtils.show(context, "网络异常，请重试");
                    // Polling is restarted on failure as well, so a network error does not end
                    // auto-refresh.
                    startAuto();
                }
            });

        } catch (Exception e) {
            SysCommon.print("请求网络出错 initpost:" + e.getMessage());
        }
    }

    //网络加载更多车源
    private void getMoreCarList() {
        // Loads the next page by sending the timestamped of the last row in carBeans, so with
        // nothing loaded it only ends the indicator. Reply rows are appended through showCars(2),
        // and an empty reply shows 没有更多.
        if(carBeans.size()>0){
            Map<String, String> params = new HashMap<>();
            params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
            // For rows whose timestamped values run t1, newest, to tn, oldest, the request asks
            // from tn.
            params.put("timestamped",carBeans.get(carBeans.size()-1).getTimestamped());
            params.put("startProv",PreferencesUtils.getString(context, "car_start_prov", ""));
            params.put("startCity",PreferencesUtils.getString(context, "car_start_city", ""));
            params.put("startCounty", PreferencesUtils.getString(context, "car_start_country", ""));
            params.put("endProv",PreferencesUtils.getString(context, "car_end_prov", ""));
            params.put("endCity",PreferencesUtils.getString(context, "car_end_city", ""));
            params.put("endCounty", PreferencesUtils.getString(context, "car_end_country", ""));

            if(!txt_car_type.getText().toString().equalsIgnoreCase("车型") && !txt_car_type.getText().toString().equalsIgnoreCase("")){
                params.put("vehicleType",txt_car_type.getText().toString());
            }
            if(!txt_good_type.getText().toString().equalsIgnoreCase("货物") && !txt_good_type.getText().toString().equalsIgnoreCase("")){
                params.put("cargoType",txt_good_type.getText().toString());
            }
            if(!txt_car_length.getText().toString().equalsIgnoreCase("车长") && !txt_car_length.getText().toString().equalsIgnoreCase("")){
                params.put("vehicleLength",txt_car_length.getText().toString());
            }
            HttpUtilsAction.getCarList(params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    if(JSONUtils.getInt(json,"status",0)==1){
                        String data = JSONUtils.getString(json,"data","[]");
                        List<CarBean> carListBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(data, new TypeToken<List<CarBean>>() {});
                        if (carListBean != null && carListBean.size() > 0) {
                            showCars(2, carListBean);//1-初始化车资，2-上拉加载更多，4-后台轮询查新车
                        }else{
                            ToastUtils.show(context, "没有更多");
                        }
                        list_car.onLoad();
                    }else{
                        if (list_car != null) {
                            list_car.onLoad();
                        }
                        ToastUtils.show(context, JSONUtils.getString(json,"info","网络异常，请重试"));
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    list_car.onLoad();
                    ToastUtils.show(context, "网络异常，请重试");
                }
            });
        }else{
            list_car.onLoad();
        }

    }


    /**
     * Only the url loop does anything: the map is turned into JSON by Gson and posted as the
     * single form field params to the loop list path, with results sent to myHandler. Any other
     * url is ignored.
     */
    @Override
    public void initHttp(String url, Map<String, String> map, final int function, int type) {
        try {
            if (url.equalsIgnoreCase("loop")) {// 轮询车源列表
                Gson gson = new Gson();
                mygetWebInfo = new MygetWebInfo(myHandler, context, MyUrls.HOST
                        + "/action/user/vehicle/loop/list", false, true, "轮询车源列表");
                RequestParams params = new RequestParams();
                params.put("params", gson.toJson(map));
                mygetWebInfo.initPost(params, function, type);
            }

        } catch (Exception e) {
            SysCommon.print("请求网络出错 initpost:" + e.getMessage());
        }
    }

    /**
     * Fails when the start label shows the placeholder 出发地 or nothing, or when no start city is
     * saved. On failure it shows ErroMsg and stops polling, so every loader that calls it also
     * halts auto-refresh.
     */
    @Override
    public boolean validate() {
        boolean isok = true;
        if (txt_star.getText().toString().trim().equalsIgnoreCase("出发地")) {
            isok = false;
        } else if (txt_star.getText().toString().trim().equalsIgnoreCase("")) {
            isok = false;
        } else if (PreferencesUtils.getString(context, "car_start_city", "").equalsIgnoreCase("")) {
            isok = false;
        }
        if (!isok) {
            ToastUtils.show(context, ErroMsg);
            stopAuto();
        } else {
            isok = true;
        }
        return isok;
    }


    /**
     * 显示加号
     */
    private void showPopupWindowAdd(View v) {
        // Builds a new popup on each tap. For identity car all four add entries are shown, for
        // driver and good only the vehicle entry, and any other value leaves the layout's own
        // visibility.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_popwindow_add, null);

        switch (identity) {
            case "car":
                ViewHolder.get(layout, R.id.lin_add_car).setVisibility(View.VISIBLE);
                ViewHolder.get(layout, R.id.lin_add_source).setVisibility(View.VISIBLE);
                ViewHolder.get(layout, R.id.lin_add_d_source).setVisibility(View.VISIBLE);
                ViewHolder.get(layout, R.id.lin_add_qy_source).setVisibility(View.VISIBLE);
                break;
            case "driver":
                ViewHolder.get(layout, R.id.lin_add_car).setVisibility(View.VISIBLE);
                break;
            case "good":
                ViewHolder.get(layout, R.id.lin_add_car).setVisibility(View.VISIBLE);
                break;
        }
        final PopupWindow popupWindow = new PopupWindow(layout,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.amk));

        TextView txt_add_source = ViewHolder.get(layout, R.id.txt_add_source);
        TextView txt_add_d_source = ViewHolder.get(layout, R.id.txt_add_d_source);
        TextView txt_add_qy_source = ViewHolder.get(layout, R.id.txt_add_qy_source);
        TextView txt_add_car = ViewHolder.get(layout, R.id.txt_add_car);
        TextView txt_cancle = ViewHolder.get(layout, R.id.txt_cancle);

        txt_add_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing cargo requires isvip 1.
                if ("1".equalsIgnoreCase(PreferencesUtils.getString(context, "isvip", "0"))) {
                    myIntent = new Intent(CarsActivity.this, GoodAddActivity.class);
                    myIntent.putExtra("isShowBack", true);
                    startActivity(myIntent);
                } else {
                    ToastUtils.show(context, "非云通正式会员，不能发布信息");
                    return;
                }
            }
        });
        txt_add_d_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This entry and the next also accept isSearch 2 besides isvip 1, and differ from
                // the plain cargo entry only by the type extra, 1 here and 2 below.
                if ("1".equalsIgnoreCase(PreferencesUtils.getString(context, "isvip", "0")) || "2".equalsIgnoreCase(PreferencesUtils.getString(context, "isSearch", "0"))) {
                    myIntent = new Intent(CarsActivity.this, GoodAddActivity.class);
                    myIntent.putExtra("type", 1);
                    myIntent.putExtra("isShowBack", true);
                    startActivity(myIntent);
                } else {
                    ToastUtils.show(context, "非云通正式会员，不能发布信息");
                    return;
                }
            }
        });
        txt_add_qy_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equalsIgnoreCase(PreferencesUtils.getString(context, "isvip", "0")) || "2".equalsIgnoreCase(PreferencesUtils.getString(context, "isSearch", "0"))) {
                    myIntent = new Intent(CarsActivity.this, GoodAddActivity.class);
                    myIntent.putExtra("type", 2);
                    myIntent.putExtra("isShowBack", true);
                    startActivity(myIntent);
                } else {
                    ToastUtils.show(context, "非云通正式会员，不能发布信息");
                    return;
                }
            }
        });
        txt_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing a vehicle requires isvip 1, like the plain cargo entry.
                if ("1".equalsIgnoreCase(PreferencesUtils.getString(context, "isvip", "0"))) {
                    myIntent = new Intent(CarsActivity.this, CarAddActivity.class);
                    myIntent.putExtra("isShowBack", true);
                    startActivity(myIntent);
                } else {
                    ToastUtils.show(context, "非云通正式会员，不能发布信息");
                    return;
                }

            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // The popup drops below the anchor, shifted 140 px to the left of the anchor's left edge.
        popupWindow.showAsDropDown(v, -140, 0);
    }

    /**
     * 车资菜单显示
     */
    private void showPopupWindow(View v) {
        // The layout is inflated on every call, but only the first one is used: the popup and all
        // its listeners are built once, and later calls only show it again.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_popwindow, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);

            popupWindow.setTouchable(true);

            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                }
            });

            // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.amk));

            lin_auto = (LinearLayout) ViewHolder.get(layout, R.id.lin_auto);
            tb_autoref = ViewHolder.get(layout, R.id.tb_autoref);

            lin_sound = (LinearLayout) ViewHolder.get(layout, R.id.lin_sound);
            tb_notice = ViewHolder.get(layout, R.id.tb_notice);


            rg_model = ViewHolder.get(layout, R.id.rg_model);

            // Initial states are set before any listener is attached, so restoring them neither
            // saves preferences nor dismisses the popup.
            if (2 == showModel) {
                rg_model.check(R.id.rb_changgui);
            }

            if (1 == isRefresh) {
                tb_autoref.setChecked(true);
            }

            if (1 == isSoundOn) {
                tb_notice.setChecked(true);
            }


            // Turning auto-refresh on needs a valid start place; then the rows collected while it
            // was off are shown at once and the banner and counter are cleared. When validation
            // fails, toggle() re-enters this listener with false, which saves 0 and dismisses.
            tb_autoref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked == true) {
                        if (!validate()) {
                            ToastUtils.show(context, ErroMsg);
                            stopAuto();
                            buttonView.toggle();
                            return;
                        } else {
                            isRefresh = 1;
                            showCacheCar();
                            rl_new.setVisibility(View.GONE);
                            newCarsCount = 0;
                        }
                    } else {
                        isRefresh = 0;
                    }
                    PreferencesUtils.putInt(context, "carAutoRefresh", isRefresh);
                    popupWindow.dismiss();
                }
            });

            tb_notice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked == true) {
                        isSoundOn = 1;
                    } else {
                        isSoundOn = 0;
                    }
                    PreferencesUtils.putInt(context, "carSound", isSoundOn);
                    popupWindow.dismiss();
                }
            });


            // Tapping the row flips the toggle, and the toggle's own listener then saves the
            // setting and dismisses.
            lin_auto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == isRefresh) {
                        tb_autoref.setChecked(false);
                    } else {
                        tb_autoref.setChecked(true);
                    }
                }
            });
            lin_sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == isSoundOn) {
                        tb_notice.setChecked(false);
                    } else {
                        tb_notice.setChecked(true);
                    }
                }
            });


            // The popup is dismissed first and the mode is then saved; with no adapter yet,
            // refAdapter does nothing, and the next showCars(1) applies the saved mode itself.
            rg_model.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    popupWindow.dismiss();
                    switch (checkedId) {
                        case R.id.rb_jianjie:
                            showModel = 1;
                            refAdapter();
                            break;
                        case R.id.rb_changgui:
                            showModel = 2;
                            refAdapter();
                            break;
                    }
                    PreferencesUtils.putInt(context, "carrShowModel", showModel);
                }
            });

            lin_increase_font = (LinearLayout) ViewHolder.get(layout, R.id.lin_increase_font);
            lin_increase_font.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    increaseFontSize();
                }
            });
            lin_reduce_font = (LinearLayout) ViewHolder.get(layout, R.id.lin_reduce_font);
            lin_reduce_font.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reduceFontSize();
                }
            });
            lin_cancel = (LinearLayout) ViewHolder.get(layout, R.id.lin_cancel);
            lin_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            lin_web = (LinearLayout) ViewHolder.get(layout, R.id.lin_web);
            lin_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a fixed web address in whichever app handles ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("http://www.coldchain.example");
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
            // Resets every filter to the registration place and reloads the list.
            lin_clearFilter = (LinearLayout) ViewHolder.get(layout, R.id.lin_clearFilter);
            lin_clearFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearFilter();
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow.showAsDropDown(v, -180, 0);
    }

    private LinearLayout lin_clearFilter;

    /**
     * Grows the size by 4 with no upper limit, 14 then 18 then 22, and saves it so onResume and
     * any adapter built later use the new size.
     */
    private void increaseFontSize() {
        textSize = textSize + 4;
        // Before a first list has loaded there is no adapter; the one built later takes textSize.
        if (carAdapter != null) {
            carAdapter.setTextSize(textSize);
            carAdapter.notifyDataSetChanged();
        }
        PreferencesUtils.putString(context, "goodTextSize", "" + textSize);
    }

    /**
     * Shrinks by 4 but never below 14: 22 becomes 18 and 18 becomes 14. From 14 the step would
     * give 10, so the size is set back to 14 and the method returns without touching the adapter
     * or saving.
     */
    private void reduceFontSize() {

        textSize = textSize - 4;
        if (14 > textSize) {
            textSize = 14;
            return;
        }
        if (carAdapter != null) {
            carAdapter.setTextSize(textSize);
            carAdapter.notifyDataSetChanged();
        }
        PreferencesUtils.putString(context, "goodTextSize", "" + textSize);
    }

    /**
     * 监听
     *
     * @param submitEvent
     */
    public void onEventMainThread(CityEvent submitEvent) {
        // The event's type string says which picker or notice posted it, and any type not listed
        // is ignored.
        switch (submitEvent.getType()) {
            case "car_city_star":
                // The label shows the county when one was picked and the city otherwise; 全部 means
                // the whole city and is saved as an empty county.
                if (!"全部".equalsIgnoreCase(submitEvent.getQu()) && !"".equalsIgnoreCase(submitEvent.getQu())) {
                    txt_star.setText(submitEvent.getQu());
                } else {
                    txt_star.setText(submitEvent.getShi());
                }
                PreferencesUtils.putString(context, "car_start_prov", submitEvent.getProvince());
                PreferencesUtils.putString(context, "car_start_city", submitEvent.getShi());
                PreferencesUtils.putString(context, "car_start_country", submitEvent.getQu());
                if (submitEvent.getQu().equals("全部")) {
                    PreferencesUtils.putString(context, "car_start_country", "");
                }
                // The adapter, when one exists, is given the new start city before the reload.
                if(carAdapter!=null && !TextUtils.isEmpty(submitEvent.getShi())){
                    carAdapter.setStartShi(submitEvent.getShi());
                }
                GetCar();
                break;
            case "car_city_end":
                if (!"全部".equalsIgnoreCase(submitEvent.getQu()) && !"".equalsIgnoreCase(submitEvent.getQu())) {
                    txt_finish.setText(submitEvent.getQu());
                } else {
                    txt_finish.setText(submitEvent.getShi());
                }
                PreferencesUtils.putString(context, "car_end_prov", submitEvent.getProvince());
                PreferencesUtils.putString(context, "car_end_city", submitEvent.getShi());
                PreferencesUtils.putString(context, "car_end_country", submitEvent.getQu());
                if (submitEvent.getQu().equals("全部")) {
                    PreferencesUtils.putString(context, "car_end_country", "");
                }
                GetCar();
                break;

            // Reloads the route list and then the goods on those routes, through getRood.
            case "good_routeL":// 显示订阅路线
                getRood();
                break;

            case "car_good_type":
                txt_good_type.setText(submitEvent.getShi());
                PreferencesUtils.putString(context, "car_good_type", submitEvent.getShi());
                GetCar();
                break;

            case "car_car_type":
                txt_car_type.setText(submitEvent.getShi());
                PreferencesUtils.putString(context, "car_car_type", submitEvent.getShi());
                GetCar();
                break;

            case "car_car_length":
                txt_car_length.setText(submitEvent.getShi());
                PreferencesUtils.putString(context, "car_car_length", submitEvent.getShi());
                GetCar();
                break;


            // After login, route mode resumes polling at once. The plain list first fills an empty
            // start label from the saved start city, or else from the registration place, which is
            // also saved as the start, and polls only if validate then passes.
            case "loginOnCar":
                if (isShowRouteL) {
                    startAuto();
                } else {// 自动轮询车源列表
                    if (txt_star.getText().toString().trim().equals("")) {
                        if (!PreferencesUtils.getString(context, "car_start_city", "").equals("")) {
                            txt_star.setText(PreferencesUtils.getString(context, "car_start_city", ""));
                        } else if (!PreferencesUtils.getString(context, "RegCity", "").equals("")) {
                            PreferencesUtils.putString(context, "car_start_prov", PreferencesUtils.getString(context, "RegProv", ""));
                            PreferencesUtils.putString(context, "car_start_city", PreferencesUtils.getString(context, "RegCity", ""));
                            PreferencesUtils.putString(context, "car_start_country", PreferencesUtils.getString(context, "RegCounty", ""));
                            txt_star.setText(PreferencesUtils.getString(context, "RegCity", ""));
                        } else {
                            txt_star.setText(PreferencesUtils.getString(context, "car_start_city", ""));
                        }
                    }
                    if (validate()) {
                        startAuto();
                    }
                }
                break;
            // The event's province field works as a flag here: a non-empty value shows the unread
            // marker and an empty one hides it.
            case "hasNewMessage":
                if(TextUtils.isEmpty(submitEvent.getProvince())){
                    tv_newMessage.setVisibility(View.INVISIBLE);
                }else{
                    tv_newMessage.setVisibility(View.VISIBLE);
                }
                break;

        }

    }

    /**
     * 监听
     *
     * @param submitEvent
     */
    public void onEventMainThread(CommonEvent submitEvent) {

        // logout stops polling; opRoadCar rebuilds only the route keywords, so rows already shown
        // are checked against them only on the next poll or load.
        switch (submitEvent.getKey()) {
            case "logout":
                stopAuto();
                break;
            case "opRoadCar"://更改订阅路线
                reloadRoadKey();
                break;
        }
    }

    private TextView tv_newMessage;

    /**
     * Puts the start place back to the registration province, city and county, with the city in
     * the label, and clears the end place and the three filters in header and preferences before
     * reloading.
     */
    private void clearFilter() {
        String regProv = PreferencesUtils.getString(context, "RegProv", "");
        String regCity = PreferencesUtils.getString(context, "RegCity", "");
        String regCountry = PreferencesUtils.getString(context, "RegCounty", "");
        txt_star.setText(regCity);
        PreferencesUtils.putString(context, "car_start_prov", regProv);
        PreferencesUtils.putString(context, "car_start_city",  regCity);
        PreferencesUtils.putString(context, "car_start_country",  regCountry);
        txt_finish.setText( "");
        PreferencesUtils.putString(context, "car_end_prov", "");
        PreferencesUtils.putString(context, "car_end_city",  "");
        PreferencesUtils.putString(context, "car_end_country",  "");
        txt_good_type.setText( "");
        PreferencesUtils.putString(context, "car_good_type",  "");
        txt_car_type.setText( "");
        PreferencesUtils.putString(context, "car_car_type",  "");
        txt_car_length.setText( "");
        PreferencesUtils.putString(context, "car_car_length", "");
        GetCar();
    }


    /**
     * Reset to 0 when a first list loads or auto-refresh is switched on.
     */
    private long newCarsCount;
    /**
     * cachCarBeans is the list the adapter holds and draws; carBeans runs ahead of it while
     * polling with auto-refresh off.
     */
    private List<CarBean> cachCarBeans, carListBeansInShow;//缓存车源列表、轮询获得列表


    /**
     * 数据初始化显示
     *
     * @param type 1-初始化车资，2-上拉加载更多，4-后台轮询查新车
     */
    private void showCars(int type, List<CarBean> carListBean1) {
        // Copies the input into a new list first, so a null input counts as empty and the caller's
        // list is never kept. Type 1 rebuilds the adapter around cachCarBeans, type 2 appends a
        // page, and type 4 puts polled rows in front, then shows or only counts them depending on
        // isRefresh.
        List<CarBean> carListBean = new ArrayList<CarBean>();
        if (carListBean1 != null && carListBean1.size() > 0) {
            for (int i = 0; i < carListBean1.size(); i++) {
                carListBean.add(carListBean1.get(i));
            }
        }


        // An empty page or poll batch only ends the load indicator. An empty first load (type 1, also
        // getRoadGood1's list that the keyword filter has emptied) empties the lists below, so the
        // poll starts from no rows.
        if (carListBean.size() < 1 && type != 1) {
            list_car.onLoad();
            return;
        }
        switch (type) {
            case 1:
                newCarsCount = 0;
                rl_new.setVisibility(View.GONE);
                if (cachCarBeans == null) {
                    cachCarBeans = new ArrayList<CarBean>();
                }
                String isVip = PreferencesUtils.getString(context,"isvip","0");
                // A new adapter is made on every first load and bound to cachCarBeans; all later
                // updates change that list and call notifyDataSetChanged instead of replacing it.
                carAdapter = new CarAdapter(context, myHandler, cachCarBeans, textSize,isVip);
                jianjieCarListBeans.clear();
                jianjieCarListBeans.addAll(carListBean);
                changguiCarListBeans.clear();
                changguiCarListBeans.addAll(carListBean);
                carBeans.clear();
                // A showModel other than 1 or 2 leaves carBeans empty here.
                switch (showModel) {
                    case 1://简洁
                        carAdapter.setShowModel(1);
                        carBeans.addAll(jianjieCarListBeans);
                        break;
                    case 2://长规
                        carAdapter.setShowModel(2);
                        carBeans.addAll(changguiCarListBeans);
                        break;
                }
                // The displayed copy is refilled before setAdapter, so the list view draws the new
                // rows on its first layout.
                cachCarBeans.clear();
                cachCarBeans.addAll(carBeans);
                list_car.setAdapter(carAdapter);
                break;
            case 2:
                // A page goes to the end of both mode lists; carBeans and the displayed copy are
                // then rebuilt in full.
                jianjieCarListBeans.addAll(carListBean);
                changguiCarListBeans.addAll(carListBean);
                carBeans.clear();
                switch (showModel) {
                    case 1://简洁
                        carBeans.addAll(jianjieCarListBeans);
                        break;
                    case 2://长规
                        carBeans.addAll(changguiCarListBeans);
                        break;
                }
                if (cachCarBeans == null) {
                    cachCarBeans = new ArrayList<CarBean>();
                }
                cachCarBeans.clear();
                cachCarBeans.addAll(carBeans);
                // carAdapter is not checked here; the rows that getMoreCarList needs before
                // calling this case only exist after case 1 or 4 has built an adapter.
                carAdapter.notifyDataSetChanged();
                break;

            case 4://新刷新
                // The sound plays before isRefresh is checked, so it also marks rows that are only
                // counted in the banner.
                playSound();
                // Polled rows go to the front, so carBeans.get(0) stays the newest row, the one
                // the next poll asks from.
                jianjieCarListBeans.addAll(0, carListBean);
                changguiCarListBeans.addAll(0, carListBean);
                if (carBeans == null) {
                    carBeans = new ArrayList<CarBean>();
                }
                carBeans.clear();
                // A poll can arrive before any first load, for example after loginOnCar, so the
                // adapter may have to be made here.
                if (carAdapter == null) {
                    if (cachCarBeans == null) {
                        cachCarBeans = new ArrayList<CarBean>();
                    }
                    String isVip2 = PreferencesUtils.getString(context,"isvip","0");
                    carAdapter = new CarAdapter(context, myHandler, cachCarBeans, textSize,isVip2);
                    list_car.setAdapter(carAdapter);
                }
                switch (showModel) {
                    case 1://简洁
                        carBeans.addAll(jianjieCarListBeans);
                        break;
                    case 2://长规
                        carBeans.addAll(changguiCarListBeans);
                        break;
                }
                // With auto-refresh on, the displayed copy follows carBeans at once and the banner
                // stays hidden.
                if (1 == isRefresh) {
                    rl_new.setVisibility(View.GONE);
                    if (cachCarBeans == null) {
                        cachCarBeans = new ArrayList<CarBean>();
                    }
                    cachCarBeans.clear();
                    cachCarBeans.addAll(carBeans);
                    if (carAdapter == null) {
                        String isVip3 = PreferencesUtils.getString(context,"isvip","0");
                        carAdapter = new CarAdapter(context, myHandler, cachCarBeans, textSize,isVip3);
                        list_car.setAdapter(carAdapter);
                    } else {
                        carAdapter.notifyDataSetChanged();
                    }

                } else {
                    //比较缓存车源和轮询获得车源，得出新车源数量
                    if (cachCarBeans == null) {
                        cachCarBeans = new ArrayList<CarBean>();
                    }
                    // The gap between the full list and the displayed copy counts every polled row
                    // since the last sync. Example: with 20 rows shown, a poll bringing 3 shows 3
                    // 条新冷链, and a later poll bringing 2 shows 5.
                    long newCount = carBeans.size() - cachCarBeans.size();
                    if (newCount > 0) {
                        rl_new.setVisibility(View.VISIBLE);
                        txt_new_title.setText(newCount + " 条新冷链");
                    } else {
                        rl_new.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Reapplies showModel to the rows already loaded, with no request; with no adapter yet it
     * returns, since showCars(1) applies the mode itself.
     */
    private void refAdapter() {
        switch (showModel) {
            case 1://简洁

                if (carAdapter == null) {
                    return;
                }
                carAdapter.setShowModel(showModel);
                carBeans.clear();
                carBeans.addAll(jianjieCarListBeans);
                if (cachCarBeans == null) {
                    cachCarBeans = new ArrayList<CarBean>();
                }
                cachCarBeans.clear();
                cachCarBeans.addAll(carBeans);
                carAdapter.notifyDataSetChanged();
                break;
            case 2://长规
                if (carAdapter == null) {
                    return;
                }
                // Before switching to 常规, the current carBeans is copied into the 简洁 list, and
                // carBeans is then rebuilt from the 常规 list.
                carAdapter.setShowModel(showModel);
                jianjieCarListBeans.clear();
                jianjieCarListBeans.addAll(carBeans);
                carBeans.clear();
                // 只保留未隐藏的车源
                for (CarBean carBean : changguiCarListBeans) {
                    if (!carBean.isShowTypeState()) {
                        carBeans.add(carBean);
                    }
                }
                if (cachCarBeans == null) {
                    cachCarBeans = new ArrayList<CarBean>();
                }
                cachCarBeans.clear();
                cachCarBeans.addAll(carBeans);
                carAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 处理接收到的消息
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void initHandler() {
        // handleMessage only defers to the default, so messages sent to myHandler get no handling
        // in this class; the handler is passed to the adapter and MygetWebInfo and also carries
        // the location loop.
        myHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Location sync. The first run comes 3 s after start, and it reschedules itself every 20 s
     * until onDestroy removes it.
     */
    private void initGps() {
        // First run 3 s after start and then every 20 s. Each run copies the application's current
        // location into preferences and, until the prompt has been shown, checks whether the start
        // province still matches the located one.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is saved while the application has no location yet; the loop keeps
                // running and tries again on its next run.
                if (((AppContext) getApplication()).myAMapLocation != null) {
                    PreferencesUtils.putString(CarsActivity.this, "address", ((AppContext) getApplication()).myAMapLocation.getAddress());
                    PreferencesUtils.putString(CarsActivity.this, "lng", ((AppContext) getApplication()).myAMapLocation.getLongitude() + "");
                    PreferencesUtils.putString(CarsActivity.this, "lat", ((AppContext) getApplication()).myAMapLocation.getLatitude() + "");

                    // Address and coordinates are refreshed on every run, while the province check
                    // stops once the prompt has been shown.
                    if(!isShowCar){
                        String city = ((AppContext) getApplication()).myAMapLocation.getCity();
                        String province = ((AppContext) getApplication()).myAMapLocation.getProvince();
                        if(!TextUtils.isEmpty(city)){
                            // The difference is 1 only when 市 is the last character: for a
                            // three-character name ending in 市 it is 3 - 2 = 1 and the suffix is
                            // cut; with no 市, lastIndexOf gives -1 and the difference is length +
                            // 1, so the name is kept.
                            int cuty = city.length() - city.lastIndexOf("市");
                            if (cuty == 1) {
                                city = city.substring(0,city.length() - 1);
                            }
                        }
                        if(!TextUtils.isEmpty(province)){
                            // The same last-character test strips a trailing 省 from the province
                            // before it is saved.
                            int shen = province.length() - province.lastIndexOf("省");
                            if(shen ==1){
                                province = province.substring(0,province.length() - 1);
                            }
                        }
                        PreferencesUtils.putString(getApplicationContext(), "city", city);
                        PreferencesUtils.putString(getApplicationContext(), "province", province);
                        // The prompt appears when the saved start province differs, ignoring case,
                        // from the located one, and isShowCar then stops further prompts.
                        if(!PreferencesUtils.getString(CarsActivity.this,"car_start_prov","").equalsIgnoreCase(province)){
                            common.showChangeCtyCar(CarsActivity.this);
                            isShowCar = true;
                        }
                    }
                }
                // Rescheduled on every run, so the loop lasts until onDestroy clears myHandler.
                myHandler.postDelayed(this, 20000);

            }
        }, 3000);

    }

    //后台刷新车源列表 新的
    private void autoRefresh() {

            // One poll of the plain list: it validates, asks for up to 20 rows newer than the
            // newest loaded row, and puts any reply rows in front through showCars(4). Unlike
            // getCarList, the filters come from preferences and are sent even when empty.
            if (!validate()) {
                ToastUtils.show(context, ErroMsg);
                stopAuto();
                // The gate is reopened here, since no request callback will run for this tick.
                isLoopSuccess = true;
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
            String timestamped = "0";
            if(carBeans!=null && carBeans.size()>0){
                // Example: if the first row has no timestamped and the second has one, the second
                // value is sent; if neither has one, or there are no rows, 0 is sent.
                timestamped = carBeans.get(0).getTimestamped();
                if ((timestamped == null || timestamped.equals("")) && carBeans.size() > 1) {
                    timestamped =carBeans.get(1).getTimestamped();
                }
            }
            params.put("timestamped",timestamped==null || timestamped.equals("")?"0":timestamped);

            params.put("startProv",PreferencesUtils.getString(context, "car_start_prov", ""));
            params.put("startCity",PreferencesUtils.getString(context, "car_start_city", ""));
            params.put("startCounty", PreferencesUtils.getString(context, "car_start_country", ""));
            params.put("endProv",PreferencesUtils.getString(context, "car_end_prov", ""));
            params.put("endCity",PreferencesUtils.getString(context, "car_end_city", ""));
            params.put("endCounty", PreferencesUtils.getString(context, "car_end_country", ""));

            params.put("vehicleType", PreferencesUtils.getString(context,"car_car_type",""));
            params.put("cargoType", PreferencesUtils.getString(context,"car_good_type",""));
            params.put("vehicleLength", PreferencesUtils.getString(context,"car_car_length",""));

            params.put("size","20");
            HttpUtilsAction.loopCarList(params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    // The gate is reopened before parsing, so a bad reply cannot leave it closed.
                    isLoopSuccess =true;
                    SysCommon.print("轮询车源返回数据:"+json);
                    int status = JSONUtils.getInt(json,"status",0);
                    if(status==1){
                        String data = JSONUtils.getString(json,"data","[]");
                        List<CarBean> carListBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(data, new TypeToken<List<CarBean>>() {});
                        if (carListBean != null && carListBean.size() > 0) {
                            showCars(4, carListBean);//1-初始化车资，2-上拉加载更多，4-后台轮询查新车
                        }
                    }else{
                        ToastUtils.show(context, JSONUtils.getString(json,"info","网络异常，请重试"));
                        try {
                            // A reply of type notLogin stops polling, and so does a reply whose
                            // type cannot be read.
                            if(JSONUtils.getString(json, "type", "").equals("notLogin")){
                                stopAuto();
                            }
                        }catch (Exception e){
                            stopAuto();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A network failure only reopens the gate, so the next tick tries again.
                    isLoopSuccess =true;
                }
            });

    }
    //轮获取订阅路线
    private void getLoopRouteGoodData(){
            // Route-mode poll with the same timestamped rule and gate handling as autoRefresh; it
            // sends the three filters as cType, tType and tLength and keeps only rows that match a
            // route keyword before putting them in front.
            if (!validate()) {
                ToastUtils.show(context, ErroMsg);
                stopAuto();
                isLoopSuccess = true;
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
            String timestamped = "0";
            if(carBeans!=null && carBeans.size()>0){
                timestamped = carBeans.get(0).getTimestamped();
                if ((timestamped == null || timestamped.equals("")) && carBeans.size() > 1) {
                    timestamped =carBeans.get(1).getTimestamped();
                }
            }
            params.put("timestamped",timestamped==null || timestamped.equals("")?"0":timestamped);

            params.put("cType", PreferencesUtils.getString(context,"car_good_type",""));//货物类型
            params.put("tType", PreferencesUtils.getString(context,"car_car_type",""));//车类型
            params.put("tLength", PreferencesUtils.getString(context,"car_car_length",""));//车长
            HttpUtilsAction.loopRouteGoodListL(params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    SysCommon.print("轮询订阅路线货源:"+json);
                    try {
                        isLoopSuccess =true;
                        if(JSONUtils.getInt(json,"status",0)==1){
                            String data = JSONUtils.getString(json,"data","[]");
                            // This local list shadows the field carBeans; the field was read above
                            // for the timestamp and changes only through showCars.
                            List<CarBean> carBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(data, new TypeToken<List<CarBean>>() {});
                            if (carBeans.size() > 0) {
                                List<CarBean> carListBeansTemp =new ArrayList<CarBean>();
                                for(int i=0;i<carBeans.size();i++){
                                    if(carBeans.get(i)!=null){
                                        // Start city and county, end city and county and the note
                                        // are joined into one string, which is matched against the
                                        // route keywords.
                                        String searchCont = carBeans.get(i).getStartCity()+ carBeans.get(i).getStartCounty()+ carBeans.get(i).getEndCity()+carBeans.get(i).getEndCounty()+ carBeans.get(i).getNote();
                                        if(hasKeyWord(searchCont)){
                                            carListBeansTemp.add(carBeans.get(i));
                                        }
                                    }
                                }
                                // When no polled row matches, nothing is added and no sound plays.
                                if(carListBeansTemp.size() >0){
                                    showCars(4,carListBeansTemp);
                                }
                            }
                            list_car.onLoad();
                        }else{
                            if (list_car != null) {
                                list_car.onLoad();
                            }
                        }

                    } catch (Exception ex) {
                        SysCommon.print("加载订阅路线货源列表出错："+ex.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    isLoopSuccess =true;
                }
            });
    }

    /**
     * Polling tick. A request is sent only when isLoopSuccess is true, and it is cleared right
     * before sending. Both callbacks of the request set it back to true, so at most one poll is in
     * flight. A tick that lands while a poll is still pending sends nothing and just waits another
     * 2.5 s.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The tab flag is read on every tick, so switching tabs changes which poll runs
            // without restarting the loop.
            if (isShowRouteL) {//轮询路线货源post new
                if(isLoopSuccess){
                    isLoopSuccess =false;
                    getLoopRouteGoodData();
                }
            } else {
                if(isLoopSuccess){
                    isLoopSuccess=false;
                    autoRefresh();// 自动刷新post new
                }
            }
            handler.postDelayed(this, 2500);
        }
    };

    /**
     * 开启车源轮询
     */
    private void startAuto() {
        // Removing any pending copy first keeps a single scheduled tick even when this is called
        // repeatedly; the first tick comes 10 s later.
        isPaused=false;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 10000);
        SysCommon.print("开启车源轮询");
    }

    /**
     * 关闭车源轮询
     */
    private void stopAuto() {
        // Also marks the screen paused, so the next onResume restarts polling.
        isPaused=true;
        handler.removeCallbacks(runnable);
    }

    /**
     * Both handlers are emptied so that neither loop keeps running for a destroyed activity, and
     * the EventBus registration made in initData is removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        myHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(context);
    }

    /**
     * Back exits the whole app through OtherUtil instead of finishing only this screen, and the
     * key event is consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OtherUtil.ExitApp(context);// 退出应用程序
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True after stopAuto or before opening search; onResume uses it to decide whether to restart
     * polling.
     */
    private boolean isPaused = false;


    /**
     * Restarts polling when it was stopped, applies a text size that differs from the saved one,
     * loads the user's photo into the back button, and runs the location check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isPaused) {
            startAuto();
        }
        isPaused = false;
        // The size is read back on each resume, and any saved value that differs from the current
        // one is pushed to the adapter.
        int textSizeTemp = Integer.parseInt(PreferencesUtils.getString(context, "goodTextSize", "14"));
        if (textSize - textSizeTemp != 0) {
            textSize = textSizeTemp;
            if (carAdapter != null) {
                carAdapter.setTextSize(textSize);
                carAdapter.notifyDataSetChanged();
            }
        }
        String url = PreferencesUtils.getString(context,"UserSignedPhoto");
        if(!TextUtils.isEmpty(url)){
            // If the photo cannot be loaded, the selected-me icon is shown instead.
            Picasso.with(context).load(url).error(R.drawable.icon_me_selected).into(title_back);
        }
        checkLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 播放提示音
     */
    private void playSound() {
        // Plays only while sound is on; route mode uses its own sound.
        if (1 == isSoundOn) {
            if (isShowRouteL) {
                SysUtils.playSoundRoadL(context);
            } else {
                SysUtils.playSound(context);
            }
        }
    }


    //网络获取车源列表 新的
    private void GetCar() {
        // Single entry for a full reload, with the loader chosen by the current tab.
        if (isShowRouteL) {
            getRoadGood1();
        } else {
            getCarList();
        }
    }
    //获取路线
    private void getRood() {
        // Fetches the user's routes with cType 2, refreshes the route list, rebuilds the keywords
        // and then loads the route goods; the keywords must exist first, because hasKeyWord
        // rejects every row while they are empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        params.put("cType", "2");
        HttpUtilsAction.getRouteList(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                try {
                    if(JSONUtils.getInt(json,"status",0)==1){
                        String data = JSONUtils.getString(json,"data","[]");
                        List<RoadListBeanL.DataBean> tempLits = com.cn.wt.wtutils.json.JSONUtils.fromJson(data, new TypeToken<List<RoadListBeanL.DataBean>>() {});
                        // The first non-empty reply becomes the list itself and the adapter's
                        // data; later replies refill that same list in place so the adapter sees
                        // them.
                        if (tempLits.size()>0) {
                            if (roadListBean == null) {
                                roadListBean = tempLits;
                            } else {
                                roadListBean.clear();
                                roadListBean.addAll(tempLits);
                            }
                            if (roadListAdapterL == null) {
                                roadListAdapterL = new RoadListAdapterL(context, roadListBean);
                                list_road.setAdapter(roadListAdapterL);
                            } else {
                                roadListAdapterL.notifyDataSetChanged();
                            }
                        }else{
                            // An empty reply clears the route list, which leaves no keywords, so
                            // the goods loaded next all drop out.
                            if(roadListBean !=null){
                                roadListBean.clear();
                                roadListAdapterL.notifyDataSetChanged();
                            }
                        }
                        reloadRoadKey();
                        getRoadGood1();// 按路线关键字筛选，须在路线加载之后
                    }else{
                        ToastUtils.show(context, JSONUtils.getString(json,"info","网络不稳定 请稍后再试"));
                    }

                } catch (Exception ex) {
                    SysCommon.print("加载轮询货源列表出错："+ex.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                list_car.onLoad();
                ToastUtils.show(context, "网络不稳定 请稍后再试");
                startAuto();
            }
        });
    }

    /**
     * For each route whose isLoad is true, it takes the most specific end place, county then city
     * then province, plus the mid city as keywords. Example: one route ending at county A with mid
     * city B and one ending at city C give the set A, B, C and a string such as A,B,C, whose order
     * comes from the HashSet.
     */
    private void reloadRoadKey(){
        roadNameSet.clear();
        roadNameStr.setLength(0);
        if(roadListBean !=null && roadListBean.size()>0){
            for(int i = 0; i< roadListBean.size(); i++){
                if(roadListBean.get(i)!=null && roadListBean.get(i).isLoad()){
                    if (!TextUtils.isEmpty(roadListBean.get(i).getEndCounty())) {
                        roadNameSet.add(roadListBean.get(i).getEndCounty());
                    } else if (!TextUtils.isEmpty(roadListBean.get(i).getEndCity())) {
                        roadNameSet.add(roadListBean.get(i).getEndCity());
                    } else {
                        roadNameSet.add(roadListBean.get(i).getEndProv());
                    }
                    roadNameSet.add(roadListBean.get(i).getMidCity());
                }
            }
            for (String keyName : roadNameSet) {
                // Empty entries, such as a missing mid city, are skipped, because an empty keyword
                // would be contained in every row's text.
                if (TextUtils.isEmpty(keyName)) {
                    continue;
                }
                roadNameStr.append(keyName).append(",");
            }
        }
    }

    /**
     * First load in route mode: always from timestamped 0, with the three filters from
     * preferences. Matching rows replace the list through showCars(1), and polling then starts.
     */
    private void getRoadGood1() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        params.put("timestamped","0");
        params.put("cType", PreferencesUtils.getString(context,"car_good_type",""));
        params.put("tType", PreferencesUtils.getString(context,"car_car_type",""));
        params.put("tLength", PreferencesUtils.getString(context,"car_car_length",""));
        HttpUtilsAction.getRouteGoodListL(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                SysCommon.print("订阅路线货源:"+json);
                try {
                    if(JSONUtils.getInt(json,"status",0)==1){
                        String data = JSONUtils.getString(json,"data","[]");
                        List<CarBean> carBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(data, new TypeToken<List<CarBean>>() {});
                        if (carBeans!=null && carBeans.size() > 0) {
                            List<CarBean> carListBeansTemp =new ArrayList<CarBean>();
                            for(int i=0;i<carBeans.size();i++){
                                if(carBeans.get(i)!=null){
                                    String searchCont = carBeans.get(i).getStartCity()+ carBeans.get(i).getStartCounty()+ carBeans.get(i).getEndCity()+carBeans.get(i).getEndCounty()+ carBeans.get(i).getNote();
                                    if(hasKeyWord(searchCont)){
                                        carListBeansTemp.add(carBeans.get(i));
                                    }
                                }
                            }
                            // The filtered list may be empty. showCars then clears the list view.
                            showCars(1, carListBeansTemp);
                        }else if(carBeans!=null){
                            // An empty reply list, like a null one below, goes straight to
                            // showCars(1), which empties the view.
                            showCars(1, carBeans);
                        }else{
                            showCars(1, carBeans);
                        }
                        list_car.onLoad();
                        startAuto();
                    }else{
                        if (list_car != null) {
                            list_car.onLoad();
                        }
                        ToastUtils.show(context, JSONUtils.getString(json, "info", "获取货源列表失败"));
                    }
                } catch (Exception ex) {
                    SysCommon.print("加载订阅路线货源列表出错："+ex.getMessage());

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                list_car.onLoad();
                ToastUtils.show(context, "网络不稳定 请稍后再试");
                startAuto();
            }
        });
    }

    //显示缓存车源
    private void showCacheCar(){
        // Brings the displayed copy level with carBeans, so rows that were only counted while
        // auto-refresh was off appear; it builds the adapter when no list has loaded yet.
        if(cachCarBeans==null){
            cachCarBeans =new ArrayList<>();
        }
        if(carBeans !=null){
            cachCarBeans.clear();
            cachCarBeans.addAll(carBeans);
            if(carAdapter==null){
                String isVip = PreferencesUtils.getString(context,"isvip","0");
                carAdapter = new CarAdapter(context, myHandler, cachCarBeans, textSize,isVip);
                list_car.setAdapter(carAdapter);
            }else{
                carAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns true when any non-empty comma-separated keyword occurs in the lowercased text, and
     * false whenever no keywords are loaded. Example: with keywords A,B, any text containing B
     * gives true.
     */
    private boolean hasKeyWord(String searchCont){
        String key = roadNameStr.toString();
        if(TextUtils.isEmpty(key)){
            return false;
        }else{
            String keys[] = key.split(",");
            for(int i=0;i<keys.length;i++){
                if(!TextUtils.isEmpty(keys[i])){
                    if(searchCont.toLowerCase().contains(keys[i])){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Empty override; every request in this class goes through HttpUtilsAction or the loop branch
     * of the other initHttp.
     */
    @Override
    public void initHttp() {}

}
