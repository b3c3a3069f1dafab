/*
 * Shows cargo offers in a pull-to-refresh list, filtered by start place, destination, cargo type,
 * vehicle type and vehicle length, all kept in preferences. A radio group switches between two
 * modes. The free list is paged twenty rows at a time by timestamp. Route mode keeps only cargo
 * whose place text contains a keyword built from the subscribed routes. Every load, page and poll
 * ends in showInfo, which filters rows and updates the backing lists, the displayed list and the
 * adapter. A handler runnable polls for newer rows between startAuto and stopAuto, and EventBus
 * events change filters and trigger reloads.
 */
package com.cn.jj.activity;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.adapter.GoodAdapter;
import com.cn.jj.adapter.RoadListAdapter;
import com.cn.jj.bean.GlobalVarBean;
import com.cn.jj.bean.GoodListBean;
import com.cn.jj.bean.RoadListBean;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.jj.common.common;
import com.cn.jj.utils.OtherUtil;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.SysUtils;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.AppManager;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.cn.wt.wtutils.utils.ViewHolder;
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
 * Relies on BaseActivity for context, myIntent, myHandler and initActivity, and fills in its
 * initView, initData, initListener, initHandler, initHttp and validate hooks; onCreate calls the
 * init hooks in a set order.
 */
public class GoodsActivity extends BaseActivity {

    private LinearLayout ln_finish;
    private LinearLayout lin_auto, lin_sound, lin_cancel, lin_increase_font, lin_reduce_font, lin_web;


    private TextView txt_star;
    private RadioGroup rg_load, rg_model;
    //文本框
    private TextView txt_car_type, txt_car_length;
    //按钮
    private ImageView img_add;
    //搜索
    private ImageView img_search;
    //设置
    private ImageView img_list;
    //终点
    private TextView txt_finish, txt_good_type;
    //货源列表
    private PullToRefreshListView list_good;
    //底部
    private ImageView title_me;    //消息列表
    private TextView tv_newMessage;
    //新货源
    private RelativeLayout rl_new;
    private TextView txt_new_title;
    //分享
    private LinearLayout ll_fx, ll_fx2;
    //自动更新  提示音
    private ToggleButton tb_autoref, tb_notice;
    //订阅路线
    private LinearLayout ln_road;
    private ListView list_road;
    //新增订阅路线
    private LinearLayout ln_add_road;
    private TextView txt_is_show;
    //顶部信息
    private PopupWindow popupWindow;
    /**
     * Display mode stored under gooShowModel: 1 selects the concise list and 2 the regular list in
     * showInfo and refAdapter. Any other value leaves goodListBeans empty after a reload, because
     * neither switch case fills it.
     */
    private int showModel = 1;
    /**
     * Stored under goodAutoRefresh. A value of 1 makes polled rows appear at once; any other value
     * holds them back and shows the new-rows banner with their count.
     */
    private int isRefresh = 1;
    /**
     * Stored under goodSound; playSound only makes a sound when this is 1.
     */
    private int isSoundOn = 1;
    /**
     * Toast text shown whenever validate fails because no start place is set.
     */
    private String ErroMsg = "查询货源前，请先选择出发地";
    /**
     * Account role read from the Identity preference, with car as the default; showPopupWindowAdd
     * uses it to choose which publish rows appear.
     */
    private String identity = "";

    //货源线路相关
    private boolean isShowRoute = false;
    /**
     * Subscribed routes from getRood. After the first non-empty response this list object is kept
     * and refilled in place, because roadListAdapter holds the same reference.
     */
    private List<RoadListBean.DataBean> roadListBean;
    private RoadListAdapter roadListAdapter;

    //货物列表
    private List<GoodListBean> goodListBeans;
    /**
     * goodListBeans holds every row for the current display mode, while this list is the one bound
     * to goodAdapter. They match after a reload or after showCacheGood. With auto refresh off,
     * polled rows go into goodListBeans only, and the size difference between the two lists is the
     * count on the new-rows banner.
     */
    private List<GoodListBean> goodListBeansInShow;
    //常规数据源
    private List<GoodListBean> changguiGoodListBeans;
    //简洁数据源
    private List<GoodListBean> jianjieGoodListBeans;

    /**
     * Created by showInfo case 1, or lazily by case 4 and by showCacheGood; several methods check
     * it for null before touching the list.
     */
    private GoodAdapter goodAdapter;

    private List<GlobalVarBean> globalVarBean;

    /**
     * List text size. increaseFontSize and reduceFontSize move it in steps of 4 with 14 as the
     * floor, and it is saved as a string under goodTextSize.
     */
    private int textSize = 14;

    /**
     * True when no poll request is outstanding. The runnable clears it before sending, and each
     * poll callback, success or failure, sets it back, so slow responses make ticks skip rather
     * than overlap.
     */
    private boolean isLoopSuccess = true;

    /**
     * These are the route end and via names. reloadRoadKey joins them with commas into
     * roadNameStr, and hasKeyWord splits that string back apart.
     */
    private HashSet<String> roadNameSet = new HashSet<>();
    private StringBuffer roadNameStr = new StringBuffer();

    /**
     * Lets checkLocation offer a switch to the located city. It is cleared when the user answers
     * the dialog or opens the start-place picker, which stops further offers for this activity
     * instance.
     */
    private boolean isCheckLocation = true;

    /**
     * Built during field initialisation while the activity is constructed on the main thread, so
     * the polling runnable posted to it runs on the main looper.
     */
    private Handler handler = new Handler();

    /**
     * Polling tick. Each run starts at most one request, choosing route or free polling from
     * isShowRoute, then reposts itself 1200 ms later. Example: if a poll response takes 3 s, the
     * next two ticks, about 1.2 s and 2.4 s after it was sent, find isLoopSuccess false and send
     * nothing.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The mode is read on every tick, so changing isShowRoute switches the endpoint used
            // by the next poll without restarting the loop.
            if (isShowRoute) {//轮询路线
                if (isLoopSuccess) {
                    isLoopSuccess = false;
                    getLoopRouteGoodData();
                }
            } else {//轮询自由货源
                if (isLoopSuccess) {
                    isLoopSuccess = false;
                    getLoopGoodData();
                }

            }
            // The runnable reposts itself on every tick whatever the outcome, so the loop ends
            // only through handler.removeCallbacks, called by stopAuto, startAuto and onDestroy.
            handler.postDelayed(this, 1200);
        }
    };

    /**
     * Set by stopAuto and cleared by startAuto. onResume restarts polling only when it is true, so
     * polling that was stopped before leaving the screen resumes on return.
     */
    private boolean isPaused = false;

    /**
     * Keeps the screen on while this activity is shown and registers the activity for EventBus
     * events, then runs the init hooks. Views must be looked up in initView before initData writes
     * text into them and before initListener attaches handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_goods);
        initActivity(false);
        //注册消息
        EventBus.getDefault().register(context);
        initHandler();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        txt_star = (TextView) findViewById(R.id.txt_star);
        rg_load = (RadioGroup) findViewById(R.id.rg_load);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_list = (ImageView) findViewById(R.id.img_list);
        img_add = (ImageView) findViewById(R.id.img_add);
        txt_finish = (TextView) findViewById(R.id.txt_finish);
        txt_good_type = (TextView) findViewById(R.id.txt_good_type);
        txt_car_type = (TextView) findViewById(R.id.txt_car_type);
        txt_car_length = (TextView) findViewById(R.id.txt_car_length);
        list_good = (PullToRefreshListView) findViewById(R.id.list_good);
        //底部
        title_me = (ImageView) findViewById(R.id.title_me);
        tv_newMessage = (TextView) findViewById(R.id.tv_newMessage);
        ln_finish = (LinearLayout) findViewById(R.id.ln_finish);
        ll_fx = (LinearLayout) findViewById(R.id.ll_fx);
        ll_fx2 = (LinearLayout) findViewById(R.id.ll_fx2);
        //新货源
        rl_new = (RelativeLayout) findViewById(R.id.rl_new);
        txt_new_title = (TextView) findViewById(R.id.txt_new_title);
        //订阅路线
        ln_road = (LinearLayout) findViewById(R.id.ln_road);
        list_road = (ListView) findViewById(R.id.list_road);
        //新增路线
        ln_add_road = (LinearLayout) findViewById(R.id.ln_add_road);
        txt_is_show = (TextView) findViewById(R.id.txt_is_show);

    }

    @Override
    public void initData() {
        // Both pull-down refresh and pull-up paging are turned on for the cargo list.
        list_good.setPullLoadEnable(true);
        list_good.setPullRefreshEnable(true);
        //初始化
        changguiGoodListBeans = new ArrayList<>();
        jianjieGoodListBeans = new ArrayList<>();
        goodListBeansInShow = new ArrayList<>();

        // With no stored start city, the registration province, city and county are copied into
        // the start keys, so validate passes and the first query has a start place. Example:
        // RegCity set and star_shi empty shows RegCity in txt_star and stores it as star_shi.
        if (PreferencesUtils.getString(context, "star_shi", "").equals("")) {
            txt_star.setText(PreferencesUtils.getString(context, "RegCity", ""));
            PreferencesUtils.putString(context, "star_sheng", PreferencesUtils.getString(context, "RegProv", ""));
            PreferencesUtils.putString(context, "star_shi", PreferencesUtils.getString(context, "RegCity", ""));
            PreferencesUtils.putString(context, "star_qu", PreferencesUtils.getString(context, "RegCounty", ""));
        } else {
            txt_star.setText(PreferencesUtils.getString(context, "star_shi", ""));
        }
        txt_finish.setText(PreferencesUtils.getString(context, "end_shi", ""));
        txt_good_type.setText(PreferencesUtils.getString(context, "good_type", ""));
        txt_car_type.setText(PreferencesUtils.getString(context, "car_type", ""));
        txt_car_length.setText(PreferencesUtils.getString(context, "car_length", ""));
        //请求网络
        if (StringUtils.isEmpty(PreferencesUtils.getString(context, "username", ""))) {
            // Without a stored username the login screen opens with from set to 2, and no list
            // request is made here.
            myIntent = new Intent(context, LoginActivity.class);
            myIntent.putExtra("from", "2");
            startActivity(myIntent);
        } else {
            getGoodList();
        }

        identity = PreferencesUtils.getString(context, "Identity", "car");

        // The fields' starting values of 1 act as defaults when these keys have never been saved.
        showModel = PreferencesUtils.getInt(context, "gooShowModel", showModel);
        isRefresh = PreferencesUtils.getInt(context, "goodAutoRefresh", isRefresh);
        isSoundOn = PreferencesUtils.getInt(context, "goodSound", isSoundOn);
        // A stored size that is not an integer falls back to 14.
        try {
            textSize = Integer.parseInt(PreferencesUtils.getString(context, "goodTextSize", "14"));
        } catch (Exception ee) {
            textSize = 14;
        }

        //有未读消息时显示提示
        if (PreferencesUtils.getInt(context, "messageNum", 0) > 0) {
            // The unread badge is only turned on here; the hasNewMessage event can hide it again.
            tv_newMessage.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initListener() {

        // Click, pull and radio handlers are attached here; none of them run until the user acts,
        // and all of them rely on initView having filled the view fields.
        title_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsActivity.this, MeActivity.class);
                startActivity(intent);
            }
        });

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindowAdd(v);
            }
        });

        //搜索
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the screen paused and stops polling before opening search, so onResume
                // restarts polling when the user comes back.
                isPaused = true;
                stopAuto();
                myIntent = new Intent(GoodsActivity.this, SearchGoodActivity.class);
                myIntent.putExtra("type", "goods");//车辆，货源，车源
                startActivity(myIntent);
            }
        });
        //车长
        txt_car_length.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(context, CarWhereActivity.class);
                myIntent.putExtra("type", "car_length");
                // The car length picker also receives the current length text, unlike the type
                // pickers.
                myIntent.putExtra("info", txt_car_length.getText());
                startActivity(myIntent);
            }
        });
        //车型
        txt_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(context, CarWhereActivity.class);
                myIntent.putExtra("type", "car_type");
                startActivity(myIntent);
            }
        });
        //货物类型
        txt_good_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(context, CarWhereActivity.class);
                myIntent.putExtra("type", "good_type");
                startActivity(myIntent);
            }
        });
        //终点
        txt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(context, CityActivity.class);
                myIntent.putExtra("type", "end");
                startActivity(myIntent);
            }
        });

        txt_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(context, CityActivity.class);
                myIntent.putExtra("type", "star");
                startActivity(myIntent);
                // Choosing a start place by hand stops checkLocation from offering the located
                // city again.
                isCheckLocation = false;
            }
        });
        //设置
        img_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });

        list_good.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-down stops polling and reloads in the current mode, and a successful
                // response restarts polling. The pull indicator is ended straight away instead of
                // when the response arrives.
                stopAuto();
                GetGood();
                list_good.onLoad();
            }

            @Override
            public void onLoadMore() {
                try {
                    // Route lists are not paged; pulling up only ends the indicator.
                    if (isShowRoute) {//订阅路线不加载更多
                        list_good.onLoad();
                        return;
                    }
                    // Paging needs a start place, just as the first page does.
                    if (!validate()) {
                        ToastUtils.show(context, ErroMsg);
                        return;
                    }

                    // The next page is keyed by the last row's timestamp, so paging only starts
                    // when there is at least one row; goodListBeans must already be set by an
                    // earlier load.
                    if (goodListBeans.size() > 0) {
                        getMoreGoodList();
                    } else {
                        list_good.onLoad();
                    }
                } catch (Exception ee) {
                    SysCommon.print("货源加载更多出错[onLoadMore]：" + ee.getMessage());
                }

            }
        });

        //新货源个数
        rl_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the new-rows banner hides it, copies every held-back row into the shown
                // list and scrolls to the top, where polled rows are inserted.
                rl_new.setVisibility(View.GONE);
                showCacheGood();
                list_good.setSelection(0);
            }
        });

        //分享
        ll_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                common.showSysShare2(GoodsActivity.this, view);
            }
        });
        ll_fx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                common.showSysShare(GoodsActivity.this, view);
            }
        });
        //展示货源  全部货源   订阅路线
        rg_load.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Any tab change clears the destination, cargo type and vehicle filters, both the
            // display labels and the _value keys sent to the server, so the new tab starts without
            // the other tab's filters.
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                //清除目的地搜索
                PreferencesUtils.putString(context, "end_sheng", "");
                PreferencesUtils.putString(context, "end_shi", "");
                PreferencesUtils.putString(context, "end_qu", "");
                //清除货物类型
                PreferencesUtils.putString(context, "good_type", "");
                //清除车型和车长
                PreferencesUtils.putString(context, "car_type", "");
                PreferencesUtils.putString(context, "car_length", "");

                PreferencesUtils.putString(context, "car_type_value", "");
                PreferencesUtils.putString(context, "good_type_value", "");
                PreferencesUtils.putString(context, "car_length_value", "");

                txt_finish.setText("");
                txt_good_type.setText("");
                txt_car_type.setText("");
                txt_car_length.setText("");

                // The free list hides the route panel and shows the start and destination pickers
                // again; getGoodList restarts polling when its response succeeds.
                if (R.id.rb_all == i) {
                    ln_road.setVisibility(View.GONE);
                    isShowRoute = false;
                    txt_star.setVisibility(View.VISIBLE);
                    ln_finish.setVisibility(View.VISIBLE);
                    txt_is_show.setVisibility(View.GONE);
                    //货源列表
                    getGoodList();

                } else if (R.id.rb_dylx == i) {
                    // Polling is stopped first so the free-list poll does not run under route
                    // mode. getRood asks for the route cargo (getRoadGood1) once its response has
                    // rebuilt the keywords that the goods filter uses.
                    isShowRoute = true;

                    ln_road.setVisibility(View.VISIBLE);
                    list_road.setVisibility(View.VISIBLE);
                    txt_is_show.setText("隐藏路线");
                    txt_is_show.setVisibility(View.VISIBLE);
                    txt_star.setVisibility(View.GONE);
                    ln_finish.setVisibility(View.GONE);
                    // 停止自动更新数据
                    stopAuto();
                    //获取订阅路线的列表
                    getRood(true);


                }

            }
        });
        //新增路线
        ln_add_road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myIntent = new Intent(context, RoadAddActivity.class);
                myIntent.putExtra("type", 1);
                startActivity(myIntent);
            }
        });
        //隐藏或者显示路线
        txt_is_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text also serves as the visibility state: only the two exact strings
                // set in this file toggle the route list.
                if (txt_is_show.getText().equals("显示路线")) {
                    list_road.setVisibility(View.VISIBLE);
                    txt_is_show.setText("隐藏路线");
                } else if (txt_is_show.getText().equals("隐藏路线")) {
                    list_road.setVisibility(View.GONE);
                    txt_is_show.setText("显示路线");
                }

            }
        });
    }

    @Override
    public void initHttp(String action, Map<String, String> param, int isAesc, int methord) {
        try {
        } catch (Exception e) {
            SysCommon.print("请求网络出错 initpost:" + e.getMessage());
        }
    }

    @Override
    public boolean validate() {
        // Fails when the start label is empty or still shows the address_start placeholder string.
        // A failure also stops polling, so any caller that gets false has already halted the loop.
        if (txt_star.getText().toString().equalsIgnoreCase(getResources().getString(R.string.address_start)) ||
                txt_star.getText().toString().equalsIgnoreCase("")) {
            //取消定时器
            stopAuto();
            return false;
        }
        return true;
    }

    /**
     * 简介货源接口
     */
    private void getGoodList() {
        // No request is made without a start place; validate has already stopped polling in that
        // case.
        if (!validate()) {
            ToastUtils.show(context, ErroMsg);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));//String	授权码
        map.put("timestamped", 0 + "");//Long	时间线, 0为第一页，大于0为上一页加载更多	否
        map.put("startProv", PreferencesUtils.getString(context, "star_sheng"));//String havecar是	始发省
        map.put("startCity", PreferencesUtils.getString(context, "star_shi"));//String haveCar是	始发市
        map.put("startCounty", PreferencesUtils.getString(context, "star_qu"));//	String	否	始发区
        map.put("endProv", PreferencesUtils.getString(context, "end_sheng"));//	String	否	终点省
        map.put("endCity", PreferencesUtils.getString(context, "end_shi"));//	String	否	终点市
        map.put("endCounty", PreferencesUtils.getString(context, "end_qu"));//String	 否	终点区
        map.put("vehicleType", PreferencesUtils.getString(context, "car_type_value", ""));//String	 否	需求车型
        map.put("cargoType", PreferencesUtils.getString(context, "good_type_value", ""));//String  否   需求货物类型
        map.put("vehicleLength", PreferencesUtils.getString(context, "car_length_value", ""));//	String	否	车长
        // Page size of twenty rows, the same size used by getMoreGoodList and the free-list poll.
        map.put("size", 20 + "");

        HttpUtilsAction.getGoodList(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str_json = responseInfo.result;
                try {
                    // Only status 1 counts as success. Any other status ends the pull indicator
                    // and toasts the server's info text, or a default message when info is
                    // missing.
                    if (JSONUtils.getInt(str_json, "status", 0) == 1) {
                        // The parsed list becomes goodListBeans itself; showInfo copies the kept
                        // rows out before clearing it, so passing the same list in loses no rows.
                        goodListBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(str_json, "data", "[]"), new TypeToken<List<GoodListBean>>() {
                        });
                        // An empty page still goes through showInfo(1), which then leaves every
                        // list empty and installs an empty adapter.
                        if (goodListBeans.size() > 0) {
                            showInfo(1, goodListBeans);
                        } else {
                            showInfo(1, goodListBeans);
                        }
                        list_good.onLoad();
                        // Polling starts only after the first page is in place, because each poll
                        // asks for rows newer than the first row's timestamp.
                        startAuto();
                    } else {
                        if (list_good != null) {
                            list_good.onLoad();
                        }

                        ToastUtils.show(context, JSONUtils.getString(str_json, "info", "获取货源列表失败"));
                    }
                } catch (Exception ex) {
                    SysCommon.print("加载订阅路线货源列表出错：" + ex.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure the old rows stay and polling is restarted.
                ToastUtils.show(context, "获取货源列表失败");
                startAuto();
            }
        });
    }

    /**
     * 加载更多货源
     */
    private void getMoreGoodList() {

        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));//String	授权码
        // The last row is the oldest, so its timestamp asks the server for the page that follows
        // it.
        map.put("timestamped", goodListBeans.get(goodListBeans.size() - 1).getTimestamped());//Long	时间线, 0为第一页，大于0为上一页加载更多	否
        map.put("startProv", PreferencesUtils.getString(context, "star_sheng", ""));//String havecar是	始发省
        map.put("startCity", PreferencesUtils.getString(context, "star_shi", ""));//String haveCar是	始发市
        map.put("startCounty", PreferencesUtils.getString(context, "star_qu", ""));//	String	否	始发区
        map.put("endProv", PreferencesUtils.getString(context, "end_sheng", ""));//	String	否	终点省
        map.put("endCity", PreferencesUtils.getString(context, "end_shi", ""));//	String	否	终点市
        map.put("endCounty", PreferencesUtils.getString(context, "end_qu", ""));//String	 否	终点区
        map.put("vehicleType", PreferencesUtils.getString(context, "car_type_value", ""));//String	 否	需求车型
        map.put("cargoType", PreferencesUtils.getString(context, "good_type_value", ""));//String  否   需求货物类型
        map.put("vehicleLength", PreferencesUtils.getString(context, "car_length_value", ""));//	String	否	车长
        map.put("size", 20 + "");
        //执行请求
        HttpUtilsAction.getGoodList(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str_json = responseInfo.result;
                try {
                    if (JSONUtils.getInt(str_json, "status", 0) == 1) {
                        List<GoodListBean> goodListBeanTemps = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(str_json, "data", "[]"), new TypeToken<List<GoodListBean>>() {
                        });
                        // An empty page ends paging with a toast and leaves the lists as they are.
                        if (goodListBeanTemps.size() > 0) {
                            showInfo(2, goodListBeanTemps);
                        } else {
                            ToastUtils.show(context, "没有更多");
                        }
                        list_good.onLoad();
                    } else {
                        if (list_good != null) {
                            list_good.onLoad();
                        }

                        ToastUtils.show(context, JSONUtils.getString(str_json, "info", "获取货源列表失败"));
                    }
                } catch (Exception ex) {
                    SysCommon.print("加载订阅路线货源列表出错：" + ex.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                list_good.onLoad();
                ToastUtils.show(context, "获取货源列表失败");
            }
        });
    }

    /**
     * 显示货源列表
     *
     * @param typeInt             1刷新 2加载更多 4轮询新增
     * @param goodListBeanResults
     */
    private void showInfo(int typeInt, List<GoodListBean> goodListBeanResults) {

        // Rows with fromSource 0 are kept only with status 1 or 3; rows from any other source are
        // kept whatever their status. Example: a batch of (source 0, status 2), (source 0, status
        // 3) and (source 1, status 5) keeps the last two.
        List<GoodListBean> keptGoods = new ArrayList<>();
        if (goodListBeanResults != null && goodListBeanResults.size() > 0) {
            for (int i = 0; i < goodListBeanResults.size(); i++) {
                if (goodListBeanResults.get(i).getFromSource() == 0) {
                    if (1 == goodListBeanResults.get(i).getStatus() || 3 == goodListBeanResults.get(i).getStatus()) {
                        keptGoods.add(goodListBeanResults.get(i));
                    }
                } else {
                    keptGoods.add(goodListBeanResults.get(i));
                }
            }
        }
        // If nothing survives the filter, a page or poll batch only ends the load indicator and
        // none of the lists change. An empty first load (typeInt 1) empties the lists below and shows an
        // empty adapter, so the poll starts from no rows.
        if (keptGoods.size() < 1 && typeInt != 1) {
            list_good.onLoad();
            return;
        }

        // typeInt 1 replaces everything and builds a new adapter, 2 appends an older page at the
        // end, and 4 inserts polled rows at the top; other values do nothing after the filter.
        switch (typeInt) {
            case 1:
                // A reload hides the new-rows banner because every pending row is replaced.
                rl_new.setVisibility(View.GONE);
                if (goodListBeansInShow == null) {
                    goodListBeansInShow = new ArrayList<>();
                }
                String searchText = getSearchText();
                String isVIP = PreferencesUtils.getString(context, "isvip", "0");
                // Each reload builds a new adapter on the same goodListBeansInShow object, with
                // the current filter words as its search text and the stored isvip flag.
                goodAdapter = new GoodAdapter(context, goodListBeansInShow, textSize, searchText, isVIP);

                //经简全部数据
                jianjieGoodListBeans.clear();
                jianjieGoodListBeans.addAll(keptGoods);
                //常规全部数据
                changguiGoodListBeans.clear();
                changguiGoodListBeans.addAll(keptGoods);

                if (goodListBeans == null) {
                    goodListBeans = new ArrayList<>();
                }
                // Clearing goodListBeans here does not lose rows even when it is the list passed
                // in, because keptGoods is a separate list built above.
                goodListBeans.clear();

                // Both backing lists hold the same rows after a reload; the switch only sets the
                // adapter's mode and picks which list feeds goodListBeans.
                switch (showModel) {
                    case 1:
                        goodAdapter.setShowModel(1);
                        goodListBeans.addAll(jianjieGoodListBeans);
                        break;
                    case 2:
                        goodAdapter.setShowModel(2);
                        goodListBeans.addAll(changguiGoodListBeans);
                        break;
                }

                // The shown list is filled in place, so the adapter, which holds this object, sees
                // the new rows.
                goodListBeansInShow.clear();
                goodListBeansInShow.addAll(goodListBeans);
                list_good.setAdapter(goodAdapter);
                break;
            case 2:
                // A page is appended to both backing lists, then goodListBeans is rebuilt from the
                // list for the current mode and copied into the shown list. This case expects case
                // 1 to have created goodAdapter already.
                try {
                    //经简全部数据
                    jianjieGoodListBeans.addAll(keptGoods);
                    //常规全部数据
                    changguiGoodListBeans.addAll(keptGoods);
                    goodListBeans.clear();

                    switch (showModel) {
                        case 1:
                            goodListBeans.addAll(jianjieGoodListBeans);
                            break;
                        case 2:
                            goodListBeans.addAll(changguiGoodListBeans);
                            break;
                    }

                    if (goodListBeansInShow == null) {
                        goodListBeansInShow = new ArrayList<>();
                    }
                    goodListBeansInShow.clear();
                    goodListBeansInShow.addAll(goodListBeans);

                    //显示数据
                    goodAdapter.notifyDataSetChanged();
                } catch (Exception ee) {
                    SysCommon.print("加载更多出错：" + ee.getMessage());
                }
                break;
            case 4:
                // A sound is attempted for every poll batch that survives the filter, even with
                // auto refresh off; playSound applies its own conditions.
                playSound();
                // Polled rows go to the front of both backing lists, so the newest row stays
                // first, and the next poll takes its timestamp from that row.
                try {
                    //经简全部数据
                    jianjieGoodListBeans.addAll(0, keptGoods);
                    //常规全部数据
                    changguiGoodListBeans.addAll(0, keptGoods);

                    if (goodListBeans == null) {
                        goodListBeans = new ArrayList<>();
                    }
                    goodListBeans.clear();
                    // If a poll produced rows before any reload built an adapter, one is created
                    // here over the shown list.
                    if (goodAdapter == null) {
                        if (goodListBeansInShow == null) {
                            goodListBeansInShow = new ArrayList<>();
                        }
                        String searchText1 = getSearchText();
                        String isVIP1 = PreferencesUtils.getString(context, "isvip", "0");

                        goodAdapter = new GoodAdapter(context, goodListBeansInShow, textSize, searchText1, isVIP1);
                        list_good.setAdapter(goodAdapter);
                    }

                    switch (showModel) {
                        case 1:
                            goodAdapter.setShowModel(1);
                            goodListBeans.addAll(jianjieGoodListBeans);
                            break;
                        case 2:
                            goodAdapter.setShowModel(2);
                            goodListBeans.addAll(changguiGoodListBeans);
                            break;
                    }

                    // With auto refresh on, the shown list is refilled from goodListBeans at once
                    // and the banner is hidden.
                    if (1 == isRefresh) {//立即加载
                        rl_new.setVisibility(View.GONE);
                        if (goodListBeansInShow == null) {
                            goodListBeansInShow = new ArrayList<>();
                        }
                        goodListBeansInShow.clear();
                        goodListBeansInShow.addAll(goodListBeans);

                        if (goodAdapter == null) {
                            String searchText2 = getSearchText();
                            String isVIP2 = PreferencesUtils.getString(context, "isvip", "0");

                            goodAdapter = new GoodAdapter(context, goodListBeansInShow, textSize, searchText2, isVIP2);
                            list_good.setAdapter(goodAdapter);
                        } else {
                            goodAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (goodListBeansInShow == null) {
                            goodListBeansInShow = new ArrayList<>();
                        }

                        // With auto refresh off, the shown list is left alone, and the size
                        // difference is the number of polled rows waiting. Example: 20 rows shown
                        // and goodListBeans now at 23 gives the banner 3 条新货源; a later poll with 2
                        // more raises it to 5.
                        long newInfoCount = (goodListBeans.size() - goodListBeansInShow.size());
                        if (newInfoCount > 0) {
                            rl_new.setVisibility(View.VISIBLE);
                            txt_new_title.setText(newInfoCount + " 条新货源");
                        } else {
                            rl_new.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ee) {
                    SysCommon.print("轮询显示货源列表出错：" + ee.getMessage());
                }
                break;
        }
    }

    /**
     * 转模式时刷新list列表
     */
    private void refAdapter() {
        // Called after the display mode changes. With no adapter yet, nothing is shown and the
        // method returns.
        switch (showModel) {
            case 1:
                if (goodAdapter == null) {
                    return;
                }
                // Switching to concise refills goodListBeans from jianjieGoodListBeans and copies
                // it into the shown list, which also makes any rows held back by the banner
                // visible.
                goodAdapter.setShowModel(showModel);
                //显示数据源转换
                goodListBeans.clear();
                goodListBeans.addAll(jianjieGoodListBeans);

                if (goodListBeansInShow == null) {
                    goodListBeansInShow = new ArrayList<>();
                }
                goodListBeansInShow.clear();
                goodListBeansInShow.addAll(goodListBeans);
                //adapter重载
                goodAdapter.notifyDataSetChanged();
                break;
            case 2:
                if (goodAdapter == null) {
                    return;
                }
                // Switching to regular first saves the current goodListBeans into
                // jianjieGoodListBeans. It then fills goodListBeans with the regular rows whose
                // isShowTypeState is false and shows them all.
                goodAdapter.setShowModel(showModel);
                //显示数据
                //后台数据源
                jianjieGoodListBeans.clear();
                jianjieGoodListBeans.addAll(goodListBeans);
                //显示数据源转换
                goodListBeans.clear();
                for (GoodListBean goodListBeanSearch : changguiGoodListBeans) {
                    //是否成功找到
                    if (goodListBeanSearch.isShowTypeState() == false) {
                        goodListBeans.add(goodListBeanSearch);
                    }
                }

                if (goodListBeansInShow == null) {
                    goodListBeansInShow = new ArrayList<>();
                }
                goodListBeansInShow.clear();
                goodListBeansInShow.addAll(goodListBeans);
                //adapter重载
                goodAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initHandler() {
        // myHandler gets a handler that only passes messages on to the default handling; polling
        // uses the separate handler field.
        myHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }


    /**
     * Each call adds 4 with no upper bound, applies the size to the adapter and saves it. Example:
     * 14 becomes 18, then 22. With no adapter yet the call throws, the catch resets textSize to 14
     * and nothing is saved.
     */
    private void increaseFontSize() {
        try {
            textSize = textSize + 4;

            goodAdapter.setTextSize(textSize);
            goodAdapter.notifyDataSetChanged();

            //持久化
            PreferencesUtils.putString(context, "goodTextSize", textSize + "");
        } catch (Exception ee) {
            textSize = 14;
        }
    }

    /**
     * Subtracts 4 but does not go below 14. At the floor it resets to 14 and returns without
     * touching the adapter or the saved value. Example: 22 gives 18 and is saved; 14 would give
     * 10, so it is put back to 14.
     */
    private void reduceFontSize() {
        try {
            textSize = textSize - 4;
            if (14 > textSize) {
                textSize = 14;
                return;
            }
            goodAdapter.setTextSize(textSize);
            goodAdapter.notifyDataSetChanged();
            //持久化
            PreferencesUtils.putString(context, "goodTextSize", textSize + "");
        } catch (Exception ee) {
            textSize = 14;
        }
    }

    private void showPopupWindowAdd(View v) {
        // Builds a new publish menu on every call; showAsDropDown below anchors it 140 px left of
        // the tapped view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_popwindow_add, null);
        // Identity good shows the three cargo publish rows, driver the vehicle row and car all
        // four; each of them hides the recharge row. Any other identity keeps the layout's own
        // visibilities.
        switch (identity) {
            case "good":
                ViewHolder.get(view, R.id.lin_add_source).setVisibility(View.VISIBLE);//发布货源
                ViewHolder.get(view, R.id.lin_add_d_source).setVisibility(View.VISIBLE);//发布定向货源
                ViewHolder.get(view, R.id.lin_add_qy_source).setVisibility(View.VISIBLE);//企业货源
                ViewHolder.get(view, R.id.lin_chongzhi).setVisibility(View.GONE); //隐藏充值按钮
                break;
            case "driver":
                ViewHolder.get(view, R.id.lin_add_car).setVisibility(View.VISIBLE); //发布车辆
                ViewHolder.get(view, R.id.lin_chongzhi).setVisibility(View.GONE); //隐藏充值按钮
                break;
            case "car":
                ViewHolder.get(view, R.id.lin_add_car).setVisibility(View.VISIBLE); //发布车辆
                ViewHolder.get(view, R.id.lin_add_source).setVisibility(View.VISIBLE);//发布货源
                ViewHolder.get(view, R.id.lin_add_d_source).setVisibility(View.VISIBLE);//发布定向货源
                ViewHolder.get(view, R.id.lin_add_qy_source).setVisibility(View.VISIBLE);//企业货源
                ViewHolder.get(view, R.id.lin_chongzhi).setVisibility(View.GONE); //隐藏充值按钮
                break;
        }


        final PopupWindow popupWindowAdd = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowAdd.setTouchable(true);
        popupWindowAdd.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;// 这里如果返回true的话，touch事件将被拦截
            }
        });
        popupWindowAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.amk));

        ViewHolder.get(view, R.id.txt_add_source).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each publish action requires isvip equal to 1 or isSearch equal to 2; otherwise
                // it toasts and stays on this screen.
                if (!"1".equalsIgnoreCase(PreferencesUtils.getString(context, "isvip", "0"))
                        && !"2".equalsIgnoreCase(PreferencesUtils.getString(context, "isSearch", "0"))) {
                    ToastUtils.show(context, "非云途物流正式会员，不能发布信息");
                    return;
                }
                myIntent = new Intent(GoodsActivity.this, GoodAddActivity.class);
                myIntent.putExtra("isShowBack", true);
                startActivity(myIntent);
            }
        });
        ViewHolder.get(view, R.id.txt_add_d_source).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"1".equalsIgnoreCase(PreferencesUtils.getString(context, "isvip", "0"))
                        && !"2".equalsIgnoreCase(PreferencesUtils.getString(context, "isSearch", "0"))) {
                    ToastUtils.show(context, "非云途物流正式会员，不能发布信息");
                    return;
                }
                myIntent = new Intent(GoodsActivity.this, GoodAddActivity.class);
                myIntent.putExtra("type", 1);//定向货源
                myIntent.putExtra("isShowBack", true);
                startActivity(myIntent);
            }
        });
        ViewHolder.get(view, R.id.txt_add_qy_source).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"1".equalsIgnoreCase(PreferencesUtils.getString(context, "isvip", "0"))
                        && !"2".equalsIgnoreCase(PreferencesUtils.getString(context, "isSearch", "0"))) {
                    ToastUtils.show(context, "非云途物流正式会员，不能发布信息");
                    return;
                }
                myIntent = new Intent(GoodsActivity.this, GoodAddActivity.class);
                myIntent.putExtra("type", 2);//企业货源
                myIntent.putExtra("isShowBack", true);
                startActivity(myIntent);
            }
        });
        ViewHolder.get(view, R.id.txt_add_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"1".equalsIgnoreCase(PreferencesUtils.getString(context, "isvip", "0"))
                        && !"2".equalsIgnoreCase(PreferencesUtils.getString(context, "isSearch", "0"))) {
                    ToastUtils.show(context, "非云途物流正式会员，不能发布信息");
                    return;
                }
                myIntent = new Intent(GoodsActivity.this, CarAddActivity.class);
                myIntent.putExtra("isShowBack", true);
                startActivity(myIntent);
            }
        });
        ViewHolder.get(view, R.id.txt_chongzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtils.getString(context, "isvip", "0");
                Intent intent = new Intent(context, DepositActivity.class);
                context.startActivity(intent);
            }
        });
        ViewHolder.get(view, R.id.txt_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowAdd.dismiss();
            }
        });
        popupWindowAdd.showAsDropDown(v, -140, 0);
    }

    //顶部设置
    private void showPopupWindow(View v) {
        // The settings menu is built once. Its window, toggles and listeners are created on the
        // first call, and later calls show the same window again, so the toggles keep the states
        // the user left them in.
        View view = LayoutInflater.from(context).inflate(R.layout.item_popwindow, null);

        if (popupWindow == null) {
            isSoundOn = PreferencesUtils.getInt(context, "goodSound", isSoundOn);

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;// 这里如果返回true的话，touch事件将被拦截
                }
            });
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.amk));

            //自动更新
            lin_auto = (LinearLayout) ViewHolder.get(view, R.id.lin_auto);
            tb_autoref = (ToggleButton) ViewHolder.get(view, R.id.tb_autoref);
            //提示音
            lin_sound = (LinearLayout) ViewHolder.get(view, R.id.lin_sound);
            tb_notice = (ToggleButton) ViewHolder.get(view, R.id.tb_notice);
            //显示模式
            if (2 == showModel) {
                ((RadioGroup) ViewHolder.get(view, R.id.rg_model)).check(R.id.rb_changgui);// 常规
            }
            //初始化

            if (1 == isRefresh) {
                ((ToggleButton) ViewHolder.get(view, R.id.tb_autoref)).setChecked(true);
            }
            // These initial checks are applied before the listeners are attached below, so
            // restoring the saved state neither saves it again nor dismisses the window.
            if (1 == isSoundOn) {
                ((ToggleButton) ViewHolder.get(view, R.id.tb_notice)).setChecked(true);
            }

            //自动显示
            tb_autoref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                    // Turning auto refresh on needs a start place; once it is on, held-back rows
                    // are shown at once through showCacheGood.
                    if (b) {
                        if (!validate()) {
                            ToastUtils.show(context, ErroMsg);
                            // Flipping the button back calls this listener again with false, which
                            // saves isRefresh 0 and closes the window before this call returns.
                            // Example: with no start place the user switches on, sees the toast,
                            // the listener reruns with false, 0 is saved and the window closes.
                            buttonView.toggle();
                            return;
                        }
                        isRefresh = 1;
                        //从缓存中读取
                        showCacheGood();
                    } else {
                        isRefresh = 0;
                    }

                    //持久化
                    PreferencesUtils.putInt(context, "goodAutoRefresh", isRefresh);

                    // Every change of this toggle closes the settings window.
                    popupWindow.dismiss();
                }
            });
            //提示音
            tb_notice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                    if (b) {
                        isSoundOn = 1;
                    } else {
                        isSoundOn = 0;
                    }
                    //持久化
                    PreferencesUtils.putInt(context, "goodSound", isSoundOn);

                    popupWindow.dismiss();
                }
            });

            // Tapping the row flips the toggle based on the saved flag, which runs the toggle's
            // listener above; lin_sound below does the same for the sound toggle.
            lin_auto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == isRefresh) {
                        tb_autoref.setChecked(false);
                    } else {
                        tb_autoref.setChecked(true);
                    }
                }
            });

            lin_sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == isSoundOn) {
                        tb_notice.setChecked(false);
                    } else {
                        tb_notice.setChecked(true);
                    }
                }
            });
            //模式切换
            ((RadioGroup) ViewHolder.get(view, R.id.rg_model)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // The window closes before the list is rebuilt. The mode is saved even when
                    // refAdapter returns early because there is no adapter.
                    popupWindow.dismiss();

                    if (R.id.rb_jianjie == i) {
                        showModel = 1;
                        refAdapter();
                    } else if (R.id.rb_changgui == i) {
                        showModel = 2;
                        refAdapter();
                    }
                    //持久化
                    PreferencesUtils.putInt(context, "gooShowModel", showModel);
                }
            });
            //关闭
            ViewHolder.get(view, R.id.lin_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            //字体
            ViewHolder.get(view, R.id.lin_increase_font).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    increaseFontSize();
                }
            });

            ViewHolder.get(view, R.id.lin_reduce_font).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reduceFontSize();
                }
            });

            //网站
            ViewHolder.get(view, R.id.lin_web).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri data = Uri.parse("http://www.freight-portal.example");
                    intent.setData(data);
                    startActivity(intent);
                }
            });

            //清空筛选条件
            ViewHolder.get(view, R.id.lin_clearFilter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the filters and starts the reload before closing.
                    clearFilter();
                    popupWindow.dismiss();
                }
            });

        }
        // Shown 200 px left of the tapped view.
        popupWindow.showAsDropDown(v, -200, 0);
    }

    /**
     * EventBus delivers CityEvent here on the main thread, and the type names which filter
     * changed. Place events carry province, city and district. For the three option pickers, getQu
     * is both shown and stored under the _value key sent to the server, while getShi goes under
     * the plain key.
     */
    public void onEventMainThread(CityEvent event) {
        switch (event.getType()) {
            case "star":
                // The label shows the district, or the city when the district is 全部 or empty.
                // Example: city A with district 全部 shows A and stores an empty district.
                if ("全部".equalsIgnoreCase(event.getQu()) || "".equalsIgnoreCase(event.getQu())) {
                    txt_star.setText(event.getShi());
                } else {
                    txt_star.setText(event.getQu());
                }
                //持久化
                PreferencesUtils.putString(context, "star_sheng", event.getProvince());
                PreferencesUtils.putString(context, "star_shi", event.getShi());
                PreferencesUtils.putString(context, "star_qu", event.getQu());
                if (event.getQu().equals("全部")) {
                    PreferencesUtils.putString(context, "star_qu", "");
                }
                // The adapter is told the new start city only when a city was chosen.
                if (goodAdapter != null) {
                    if (!TextUtils.isEmpty(event.getShi())) {
                        goodAdapter.setStartShi(event.getShi());
                    }
                }

                // A new start place reloads the free list, whichever tab is selected.
                getGoodList();
                break;
            // The destination and the option pickers reload through GetGood, which follows the
            // current tab.
            case "end"://目的地选择
                if ("全部".equalsIgnoreCase(event.getQu()) || "".equalsIgnoreCase(event.getQu())) {
                    txt_finish.setText(event.getShi());
                } else {
                    txt_finish.setText(event.getQu());
                }
                //持久化
                PreferencesUtils.putString(context, "end_sheng", event.getProvince());
                PreferencesUtils.putString(context, "end_shi", event.getShi());
                PreferencesUtils.putString(context, "end_qu", event.getQu());
                if (event.getQu().equals("全部")) {
                    PreferencesUtils.putString(context, "end_qu", "");
                }
                GetGood();
                break;
            case "car_type":
                txt_car_type.setText(event.getQu());

                //持久化
                PreferencesUtils.putString(context, "car_type", event.getShi());
                PreferencesUtils.putString(context, "car_type_value", event.getQu());

                //请求数据
                GetGood();
                break;
            case "car_length"://车长选择
                txt_car_length.setText(event.getQu());

                //持久化
                PreferencesUtils.putString(context, "car_length", event.getShi());
                PreferencesUtils.putString(context, "car_length_value", event.getQu());

                GetGood();
                break;
            case "good_type":
                txt_good_type.setText(event.getQu());

                //持久化
                PreferencesUtils.putString(context, "good_type", event.getShi());
                PreferencesUtils.putString(context, "good_type_value", event.getQu());

                GetGood();
                break;
            //登陆成功
            case "loginOnGood":
                //订阅路线模式只重启轮询
                if (isShowRoute) {
                    // In route mode a login only restarts polling; the routes and rows already
                    // loaded are kept.
                    startAuto();
                    return;
                }
                // An empty start label is filled the same way initData does it, from the stored
                // start city or else the registration place.
                if (txt_star.getText().toString().trim().equals("")) {
                    if (PreferencesUtils.getString(context, "star_shi", "").equals("")) {
                        txt_star.setText(PreferencesUtils.getString(context, "RegCity", ""));
                        PreferencesUtils.putString(context, "star_sheng", PreferencesUtils.getString(context, "RegProv", ""));
                        PreferencesUtils.putString(context, "star_shi", PreferencesUtils.getString(context, "RegCity", ""));
                        PreferencesUtils.putString(context, "star_qu", PreferencesUtils.getString(context, "RegCounty", ""));
                    } else {
                        txt_star.setText(PreferencesUtils.getString(context, "star_shi", ""));
                    }
                }
                // The free list is reloaded only when a username is stored, but polling restarts
                // whenever a start place is set.
                if (validate()) {
                    if (!StringUtils.isEmpty(PreferencesUtils.getString(context, "username", ""))) {
                        getGoodList();
                    }
                    startAuto();
                } else {
                    ToastUtils.show(context, ErroMsg);
                }
                break;
            // A route change reloads the routes and then the route rows through getRoadGood.
            case "good_route":
                //获取订阅路线数据
                getRood(false);
                break;
            //是否有新消息
            case "hasNewMessage":
                // The event uses its province field as the flag: non-empty shows the unread badge,
                // empty hides it while keeping its space.
                if (!TextUtils.isEmpty(event.getProvince())) {
                    tv_newMessage.setVisibility(View.VISIBLE);
                } else {
                    tv_newMessage.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * opRoad rebuilds the keywords from the routes already loaded, with no request; logout stops
     * polling.
     */
    public void onEventMainThread(CommonEvent event) {
        switch (event.getKey()) {
            case "opRoad":
                reloadRoadKey();
                break;
            case "logout":// 停止查询
                stopAuto();
                break;
        }
    }

    /**
     * 刷新路线
     */
    private void reloadRoadKey() {

        // The set and the string are both reset first, so a route that was switched off or removed
        // drops out of the keywords.
        roadNameSet.clear();
        roadNameStr.setLength(0);//clear

        if (roadListBean != null && roadListBean.size() > 0) {
            for (int i = 0; i < roadListBean.size(); i++) {
                if (roadListBean.get(i) != null) {
                    // Routes whose isLoad is false add no keywords.
                    if (!roadListBean.get(i).isLoad()) {
                        continue;
                    }
                    // Each route adds its most specific non-empty destination: the district, else
                    // the city, else the province. Example: a route with end city B and no
                    // district adds B.
                    if (!TextUtils.isEmpty(roadListBean.get(i).getEndCounty())) {
                        roadNameSet.add(roadListBean.get(i).getEndCounty());
                    } else if (!TextUtils.isEmpty(roadListBean.get(i).getEndCity())) {
                        roadNameSet.add(roadListBean.get(i).getEndCity());
                    } else {
                        roadNameSet.add(roadListBean.get(i).getEndProv());
                    }

                    // The midpoint city is added as given; an empty or null one is skipped when
                    // the string is built.
                    roadNameSet.add(roadListBean.get(i).getMidCity());
                }
            }

            // The set removes duplicates, and each kept name is followed by a comma. Example:
            // names B and C give B,C, or C,B, because the set has no order.
            for (String s : roadNameSet) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                roadNameStr.append(s).append(",");
            }
        }
    }

    private String getSearchText() {
        // Joins the four filter labels with spaces, turns common separators into spaces, collapses
        // runs of whitespace and puts commas between words. Example: destination A-B with no other
        // filters gives A-B plus four spaces, then A B plus four spaces, then A B followed by one
        // space, and finally A,B,.
        String searchText = txt_finish.getText().toString()
                + " " + txt_good_type.getText().toString()
                + " " + txt_car_type.getText().toString() + " "
                + txt_car_length.getText() + " ";
        searchText = searchText.replaceAll("\\,", " ");
        searchText = searchText.replaceAll("\\+", " ");
        searchText = searchText.replaceAll("\\，", " ");
        searchText = searchText.replaceAll("\\。", " ");
        searchText = searchText.replaceAll("\\-", " ");
        searchText = searchText.replaceAll("\\——", " ");
        searchText = searchText.replaceAll("\\s{2,}", " ");
        searchText = searchText.replaceAll(" ", ",");

        return searchText;
    }

    private void clearFilter() {
        //起点
        String clearStarProv = PreferencesUtils.getString(context, "RegProv", "");
        String clearStarCity = PreferencesUtils.getString(context, "RegCity", "");
        String clearStarCounty = PreferencesUtils.getString(context, "RegCounty", "");
        txt_star.setText(clearStarCity);
        PreferencesUtils.putString(context, "star_sheng", clearStarProv);
        PreferencesUtils.putString(context, "star_shi", clearStarCity);
        PreferencesUtils.putString(context, "star_qu", clearStarCounty);
        //终
        txt_finish.setText("");
        PreferencesUtils.putString(context, "end_sheng", "");
        PreferencesUtils.putString(context, "end_shi", "");
        PreferencesUtils.putString(context, "end_qu", "");
        //货
        txt_good_type.setText("");
        PreferencesUtils.putString(context, "good_type", "");
        PreferencesUtils.putString(context, "good_type_value", "");
        //车型
        txt_car_type.setText("");
        PreferencesUtils.putString(context, "car_type", "");
        PreferencesUtils.putString(context, "car_type_value", "");
        //车长
        txt_car_length.setText("");
        PreferencesUtils.putString(context, "car_length", "");
        PreferencesUtils.putString(context, "car_length_value", "");

        //请求服务器
        GetGood();
    }

    private void GetGood() {
        // Reloads in the current tab: route rows or the free list.
        if (isShowRoute) {
            getRoadGood();
        } else {
            getGoodList();
        }
    }

    /**
     * 获取订阅路线
     */
    private void getRood(final boolean tabSwitch) {
        // Fetches the subscribed routes. With tabSwitch true the route rows load through
        // getRoadGood1, which is the tab-change path; with false they load through getRoadGood.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));//String	授权码
        HttpUtilsAction.getRouteList(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String road_json = responseInfo.result;
                try {
                    if (JSONUtils.getInt(road_json, "status", 0) == 1) {
                        List<RoadListBean.DataBean> roadListBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(road_json, "data", "[]"), new TypeToken<List<RoadListBean.DataBean>>() {
                        });
                        //显示数据
                        if (roadListBeans.size() > 0) {
                            // The first non-empty response adopts the parsed list; later responses
                            // refill that same list, so the adapter created alongside it keeps
                            // showing current routes.
                            if (roadListBean == null) {
                                roadListBean = roadListBeans;
                            } else {
                                roadListBean.clear();
                                roadListBean.addAll(roadListBeans);
                            }
                            if (roadListAdapter == null) {
                                roadListAdapter = new RoadListAdapter(context, roadListBean);
                                list_road.setAdapter(roadListAdapter);
                            } else {
                                roadListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty response clears the routes. roadListAdapter exists whenever
                            // roadListBean does, because both are set together on the first
                            // non-empty response.
                            if (roadListBean != null) {
                                roadListBean.clear();
                                roadListAdapter.notifyDataSetChanged();
                            }
                        }
                        // The keywords are rebuilt from this response; with no routes they become
                        // empty, and hasKeyWord then rejects every row.
                        reloadRoadKey();
                        //订阅路线的货源列表，须在路线加载之后
                        if (tabSwitch) {
                            getRoadGood1();
                        } else {
                            getRoadGood();
                        }
                    } else {
                        // A non-success status only toasts: no route rows are requested and
                        // polling is not restarted.
                        ToastUtils.show(context, JSONUtils.getString(road_json, "info", "网络不稳定 请稍后再试"));
                    }
                } catch (Exception ex) {
                    SysCommon.print("加载轮询货源列表出错：" + ex.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure ends the pull indicator and restarts polling, leaving the
                // previous routes and rows.
                list_good.onLoad();
                ToastUtils.show(context, "获取货源列表失败");
                startAuto();
            }
        });
    }

    /**
     * 路线 自由货源
     */
    private void getRoadGood() {

        // Route rows use their own filter keys (cType, tType, tLength), always ask for the first
        // page and send no start place.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));//String	授权码
        map.put("timestamped", "0");
        map.put("cType", PreferencesUtils.getString(context, "good_type_value", ""));//String	 否	货物类型
        map.put("tType", PreferencesUtils.getString(context, "car_type_value", ""));//String	 否	车型
        map.put("tLength", PreferencesUtils.getString(context, "car_length_value", ""));//String	 否	车长


        HttpUtilsAction.getRouteGoodList(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str_json = responseInfo.result;
                SysCommon.print("订阅路线货源:" + str_json);
                try {
                    if (JSONUtils.getInt(str_json, "status", 0) == 1) {
                        List<GoodListBean> goodListBeanssource = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(str_json, "data", "[]"), new TypeToken<List<GoodListBean>>() {
                        });
                        if (goodListBeanssource != null && goodListBeanssource.size() > 0) {
                            //订阅路线二次匹配货源
                            List<GoodListBean> goodListBeans1 = new ArrayList<>();
                            for (int i = 0; i < goodListBeanssource.size(); i++) {
                                if (goodListBeanssource.get(i) == null) {
                                    continue;
                                }
                                // Each row's start and end places, note and cargo type are joined
                                // into one string, and the row is kept only if that string
                                // contains a route keyword; null fields join as the text null.
                                // Example: with keywords B,C, a row ending in city B is kept.
                                String searchText = goodListBeanssource.get(i).getStartProv() + goodListBeanssource.get(i).getStartCity() + goodListBeanssource.get(i).getStartCounty()
                                        + goodListBeanssource.get(i).getEndCity()
                                        + goodListBeanssource.get(i).getEndProv() + goodListBeanssource.get(i).getEndCounty() + goodListBeanssource.get(i).getNote() + goodListBeanssource.get(i).getcType();
                                //是否成功找到
                                if (hasKeyWord(searchText)) {
                                    goodListBeans1.add(goodListBeanssource.get(i));
                                }
                            }
                            // Rows are replaced with the matches even when none match, which
                            // empties the list.
                            showInfo(1, goodListBeans1);

                        } else {
                            // An empty or missing response goes straight to showInfo(1).
                            showInfo(1, goodListBeanssource);
                        }
                        list_good.onLoad();
                        // Polling starts after the route rows are shown, so the route poll takes
                        // its timestamp from the first matched row.
                        startAuto();// 启动轮询服务
                    } else {
                        if (list_good != null) {
                            list_good.onLoad();
                        }

                        ToastUtils.show(context, JSONUtils.getString(str_json, "info", "获取货源列表失败"));
                    }
                } catch (Exception ex) {
                    SysCommon.print("加载订阅路线货源列表出错：" + ex.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                list_good.onLoad();
                ToastUtils.show(context, "获取货源列表失败");
                startAuto();
            }
        });
    }

    /**
     * 切换到订阅路线时加载货源
     */
    private void getRoadGood1() {

        // Same request as getRoadGood, run when the route tab is selected.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));//String	授权码
        map.put("timestamped", "0");
        map.put("cType", PreferencesUtils.getString(context, "good_type_value", ""));//String	 否	货物类型
        map.put("tType", PreferencesUtils.getString(context, "car_type_value", ""));//String	 否	车型
        map.put("tLength", PreferencesUtils.getString(context, "car_length_value", ""));//String	 否	车长


        HttpUtilsAction.getRouteGoodList(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str_json = responseInfo.result;
                SysCommon.print("订阅路线货源:" + str_json);
                try {
                    if (JSONUtils.getInt(str_json, "status", 0) == 1) {
                        List<GoodListBean> goodListBeanssource = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(str_json, "data", "[]"), new TypeToken<List<GoodListBean>>() {
                        });
                        if (goodListBeanssource != null && goodListBeanssource.size() > 0) {
                            //订阅路线二次匹配货源
                            List<GoodListBean> goodListBeans1 = new ArrayList<>();
                            for (int i = 0; i < goodListBeanssource.size(); i++) {
                                if (goodListBeanssource.get(i) == null) {
                                    continue;
                                }
                                // Unlike getRoadGood, the match text here leaves out the start and
                                // end provinces and the cargo type, and it uses the same fields as
                                // the route poll.
                                String searchText = goodListBeanssource.get(i).getStartCity() + goodListBeanssource.get(i).getStartCounty()+ goodListBeanssource.get(i).getEndCity()+ goodListBeanssource.get(i).getEndCounty() + goodListBeanssource.get(i).getNote() ;
                                if (hasKeyWord(searchText)) {
                                    goodListBeans1.add(goodListBeanssource.get(i));
                                }
                            }
                            showInfo(1, goodListBeans1);

                        } else {
                            showInfo(1, goodListBeanssource);
                        }
                        list_good.onLoad();
                        startAuto();// 启动轮询服务
                    } else {
                        if (list_good != null) {
                            list_good.onLoad();
                        }

                        ToastUtils.show(context, JSONUtils.getString(str_json, "info", "获取货源列表失败"));
                    }
                } catch (Exception ex) {
                    SysCommon.print("加载订阅路线货源列表出错：" + ex.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                list_good.onLoad();
                ToastUtils.show(context, "获取货源列表失败");
                startAuto();
            }
        });
    }






    /**
     * 显示货源列表缓存数据
     */
    private void showCacheGood() {
        // Copies every row of goodListBeans into the shown list and builds the adapter if needed;
        // while goodListBeans is still null nothing changes.
        if (goodListBeansInShow == null) {
            goodListBeansInShow = new ArrayList<>();
        }
        if (goodListBeans != null) {
            goodListBeansInShow.clear();
            goodListBeansInShow.addAll(goodListBeans);

            if (goodAdapter == null) {
                String searchText2 = getSearchText();
                String isVIP2 = PreferencesUtils.getString(context, "isvip", "0");

                goodAdapter = new GoodAdapter(context, goodListBeansInShow, textSize, searchText2, isVIP2);
                list_good.setAdapter(goodAdapter);
            } else {
                goodAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 常规轮询方式
     * 每一条货源的数据都有时间戳
     * 根据返回的列表数据更新时间戳
     */
    private void getLoopGoodData() {
        //未选择出发地时不轮询
        if (!validate()) {
            ToastUtils.show(context, ErroMsg);
            stopAuto();
            isLoopSuccess = true;
            return;
        }

        //取出最新一条的时间戳，用来轮询

        String timestamped = "0";

        // Polls are keyed by the first row, which is the newest because polled rows are inserted
        // at the top. If its timestamp is null or empty, the second row's is used; with no rows,
        // or still no value, 0 is sent.
        if (goodListBeans != null && goodListBeans.size() > 0) {
            timestamped = goodListBeans.get(0).getTimestamped();
            if (timestamped == null || timestamped.equals("")) {
                timestamped = goodListBeans.get(1).getTimestamped();
            }
        }

        // Sends the same start, destination and option filters as getGoodList, with a page size of
        // 20.
        HttpUtilsAction.loopGoodList01(PreferencesUtils.getString(context, "access_token", ""),
                (timestamped != null && !timestamped.equals("")) ? timestamped : "0",
                PreferencesUtils.getString(context, "star_sheng", ""),
                PreferencesUtils.getString(context, "star_shi", ""),
                PreferencesUtils.getString(context, "star_qu", ""),
                PreferencesUtils.getString(context, "end_sheng", ""),
                PreferencesUtils.getString(context, "end_shi", ""),
                PreferencesUtils.getString(context, "end_qu", ""),
                PreferencesUtils.getString(context, "car_type_value", ""),
                PreferencesUtils.getString(context, "good_type_value", ""),
                PreferencesUtils.getString(context, "car_length_value", ""),
                "20", new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str_json = responseInfo.result;
                        // The in-flight flag is cleared on any response before parsing, so a bad
                        // body does not block later ticks.
                        isLoopSuccess = true;
                        if (!StringUtils.isEmpty(str_json)) {
                            SysCommon.print("货源轮询返回数据：" + str_json);
                            try {
                                if (JSONUtils.getInt(str_json, "status", 0) == 1) {
                                    List<GoodListBean> goodListBeanssource = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(str_json, "data", "[]"), new TypeToken<List<GoodListBean>>() {
                                    });
                                    //显示数据
                                    if (goodListBeanssource.size() > 0) {
                                        // Non-empty batches go through showInfo(4), whose filter
                                        // may still drop every row.
                                        showInfo(4, goodListBeanssource);
                                        list_good.onLoad();
                                    }
                                } else {
                                    ToastUtils.show(context, JSONUtils.getString(str_json, "info", "轮询货源列表失败"));
                                    String t = JSONUtils.getString(str_json, "type", "");
                                    // A notLogin type stops polling and opens the login screen.
                                    if (t.equals("notLogin")) {
                                        needLogin();
                                    }
                                }
                            } catch (Exception ex) {
                                SysCommon.print("加载轮询货源列表出错：" + ex.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failure only frees the flag; the loop keeps ticking and tries again on
                        // the next run.
                        isLoopSuccess = true;
                        SysCommon.print("已超时，" + msg.toString() + ";" + error.getExceptionCode());
                    }
                });
    }

    private void needLogin() {
        // Stops polling, then opens the login screen with from set to 3 unless AppManager reports
        // LoginActivity as the current activity, so a login screen already on top is not opened
        // again.
        stopAuto();
        if (!AppManager.getAppManager().currentActivity().getClass().equals(LoginActivity.class)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("from", "3");
            startActivity(intent);
        } else {
            SysCommon.print("login已存在");
        }
    }

    /**
     * 轮询订阅路线货源
     * 采用timestamped 的方式
     */
    private void getLoopRouteGoodData() {
        //未选择出发地时不轮询
        if (!validate()) {
            ToastUtils.show(context, ErroMsg);
            stopAuto();
            isLoopSuccess = true;
            return;
        }
        //取出最新一条的时间戳，用来轮询
        String timestamped = "0";
        // The timestamp is chosen the same way as in getLoopGoodData.
        if (goodListBeans != null && goodListBeans.size() > 0) {
            timestamped = goodListBeans.get(0).getTimestamped();
            if (timestamped == null || timestamped.equals("")) {
                timestamped = goodListBeans.get(1).getTimestamped();
            }
        }

        // Only the route filter keys and the timestamp are sent; the route keywords are applied to
        // the returned rows.
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));//String	授权码
        map.put("timestamped", (timestamped != null && !timestamped.equals("")) ? timestamped : "0");
        map.put("cType", PreferencesUtils.getString(context, "good_type_value", ""));//String	 否	货物类型
        map.put("tType", PreferencesUtils.getString(context, "car_type_value", ""));//String	 否	车型
        map.put("tLength", PreferencesUtils.getString(context, "car_length_value", ""));//String	 否	车长

        HttpUtilsAction.loopRouteGoodList(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str_json = responseInfo.result;
                SysCommon.print("轮询订阅路线货源:" + str_json);
                try {
                    // The flag is cleared first inside the try, so a parse failure still frees the
                    // next tick.
                    isLoopSuccess = true;
                    if (JSONUtils.getInt(str_json, "status", 0) == 1) {
                        List<GoodListBean> goodListBeanssource = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(str_json, "data", "[]"), new TypeToken<List<GoodListBean>>() {
                        });
                        //显示数据
                        if (goodListBeanssource.size() > 0) {
                            //订阅路线二次匹配货源
                            List<GoodListBean> goodListBeans1 = new ArrayList<>();
                            for (int i = 0; i < goodListBeanssource.size(); i++) {
                                if (goodListBeanssource.get(i) == null) {
                                    continue;
                                }
                                String searchText = goodListBeanssource.get(i).getStartCity() + goodListBeanssource.get(i).getStartCounty()
                                        + goodListBeanssource.get(i).getEndCity()
                                        + goodListBeanssource.get(i).getEndCounty() + goodListBeanssource.get(i).getNote();
                                //是否成功找到
                                if (hasKeyWord(searchText)) {
                                    goodListBeans1.add(goodListBeanssource.get(i));
                                }
                            }
                            // Only batches with at least one keyword match reach showInfo, so when
                            // every row misses there is no sound and nothing changes.
                            if (goodListBeans1.size() > 0) {
                                showInfo(4, goodListBeans1);
                            }
                        }
                        list_good.onLoad();
                    } else {
                        if (list_good != null) {
                            list_good.onLoad();
                        }
                    }
                } catch (Exception ex) {
                    SysCommon.print("加载订阅路线货源列表出错：" + ex.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed route poll only frees the flag.
                isLoopSuccess = true;
            }
        });
    }

    /**
     * 启动轮询
     */
    private void startAuto() {
        //标记程序停止状态
        isPaused = false;
        //轮询开始
        handler.removeCallbacks(runnable);
        // Removing the runnable before posting keeps a single loop even when startAuto is called
        // repeatedly; the first tick runs after 1000 ms.
        handler.postDelayed(runnable, 1000);
        SysCommon.print("开启货源轮询");
    }

    /**
     * 停止轮询
     */
    private void stopAuto() {
        //标记程序停止状态
        isPaused = true;
        // Also marks the screen paused, so the next onResume starts polling again.
        handler.removeCallbacks(runnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the app through OtherUtil instead of finishing this screen, and the key event
        // is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OtherUtil.ExitApp(context);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // isLeave is set in onPause and cleared here and in onResume, so it is true only while the
        // screen is paused but not yet stopped.
        isLeave = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling loop and unregisters from EventBus, so neither the loop nor events
        // reach the destroyed screen.
        handler.removeCallbacks(runnable);

        EventBus.getDefault().unregister(context);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //程序唤醒后重启定时程序
        if (isPaused) {
            //再次启动轮询
            startAuto();
        }
        isPaused = false;

        // The saved size is compared with the current one and applied to the adapter only when the
        // two differ.
        int tempTextSize = Integer.parseInt(PreferencesUtils.getString(context, "goodTextSize", "14"));
        if (textSize - tempTextSize != 0) {
            textSize = tempTextSize;

            //设置字体
            if (goodAdapter != null) {
                goodAdapter.setTextSize(textSize);
                goodAdapter.notifyDataSetChanged();
            }
        }

        isLeave = false;

        String headerImageUrl = PreferencesUtils.getString(context, "UserSignedPhoto");
        if (!TextUtils.isEmpty(headerImageUrl)) {
            // The header image from UserSignedPhoto is loaded into the profile button, which falls
            // back to the selected me icon on error.
            Picasso.with(context).load(headerImageUrl).error(R.drawable.icon_me_selected).into(title_me);
        }

        // The located-city prompt is checked on every resume.
        checkLocation();
    }

    private void checkLocation() {
        // Compares the start city with the located city stored under city in the application
        // context's preferences.
        String currentSearchCity = PreferencesUtils.getString(context, "star_shi", "");
        String locationCity = PreferencesUtils.getString(getApplicationContext(), "city", "");
        // The dialog appears only while isCheckLocation is set, a located city exists and it
        // differs from star_shi. Example: start city A and located city B with no answer yet
        // prompts; start A and located A does not.
        if (isCheckLocation && !currentSearchCity.equals(locationCity) && !TextUtils.isEmpty(locationCity)) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    isCheckLocation = false;
                    dialog.dismiss();
                }
            });
            b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Either button clears isCheckLocation, so answering stops later prompts.
                    isCheckLocation = false;
                    String province = PreferencesUtils.getString(getApplicationContext(), "province", "");
                    String city = PreferencesUtils.getString(getApplicationContext(), "city", "");
                    // Accepting moves the start to the located province and city with no district,
                    // then reloads the free list.
                    PreferencesUtils.putString(context, "star_sheng", province);
                    PreferencesUtils.putString(context, "star_shi", city);
                    PreferencesUtils.putString(context, "star_qu", "");
                    txt_star.setText(city);
                    if (goodAdapter != null) {
                        if (!TextUtils.isEmpty(city)) {
                            goodAdapter.setStartShi(city);
                        }
                    }
                    getGoodList();
                }
            });
            b.setTitle("提示");
            b.setMessage("检测到您当前位置在" + locationCity + "是否切换");
            b.create().show();
        }
    }

    /**
     * Set in onPause; while it is true, the free-list sound is skipped.
     */
    private boolean isLeave = false;//当前页面最小化时，不在播放语音

    private void playSound() {
        // Sound needs isSoundOn 1 and MainActivity.isNeedPlaySound. Route mode then plays its own
        // tone even while the screen is paused; the free list plays only when isLeave is false.
        if (1 != isSoundOn) {
            return;
        } else if (!MainActivity.isNeedPlaySound) {
            return;
        }
        if (isShowRoute) {
            SysUtils.playSoundRoad(context);//提示音
        } else {
            if (isLeave) {
                return;
            }
            SysUtils.playSound(context);//提示音
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen as left, so playSound stays silent for free-list polls.
        isLeave = true;
    }

    /**
     * 关键字搜索
     *
     * @return 是否包含订阅路线中的地名
     */
    private boolean hasKeyWord(String goodKey) {
        // Returns true when goodKey contains any keyword from roadNameStr. With no keywords it
        // returns false, so the route lists keep nothing.
        boolean flag = false;
        String roadName = roadNameStr.toString();
        if (TextUtils.isEmpty(roadName)) {
            return flag;
        }
        String[] keys = roadName.split(",");
        for (int i = 0; i < keys.length; i++) {
            if (TextUtils.isEmpty(keys[i])) {
                continue;
            }

            // Only goodKey is lower-cased; the keywords are compared as stored. Example: with
            // keywords B,C, a goodKey that contains C but not B matches on C and stops there.
            if (goodKey.toLowerCase().contains(keys[i])) {
                flag = true;
                break;
            }

        }

        return flag;
    }

    @Override
    public void initHttp() {

    }
}
