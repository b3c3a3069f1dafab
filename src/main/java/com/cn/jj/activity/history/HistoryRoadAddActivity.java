/*
 * Loads the vehicle history 20 rows a page through MygetWebInfo, which reports back to myHandler
 * under the message codes that initHttp passes on. The first load and every pull-down use 10011
 * and 10010, and showCarList mode 1 replaces the rows. A pull-up uses 10051 and 10052, mode 2
 * appends the page, and page steps back when the server or the network fails. MygetWebInfo is
 * given myHandler when each request is built, so initHandler must run before the first request, as
 * it does in onCreate.
 */
package com.cn.jj.activity.history;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.adapter.history.HistoryCarAddAdapter;
import com.cn.jj.bean.history.HistoryAddEvent;
import com.cn.jj.bean.history.HistoryCarAddBean;
import com.cn.jj.data.MyUrls;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.http.RequestParams;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen listing past vehicle entries. Tapping a row posts it as a "RoadAddHis" HistoryAddEvent and
 * closes the screen. The clear button stays hidden, and rows cannot be deleted here.
 */
public class HistoryRoadAddActivity extends BaseActivity {
    private Button title_back, btn_good, btn_car, btn_driver;
    private Button title_setting;
    private PullToRefreshListView mListView;
    private TextView tv_car, tv_good, tv_driver, title_title;

    private HistoryCarAddAdapter historyCarAddAdapter;
    /**
     * The same instance is handed to historyCarAddAdapter; the handlers change it in place, and
     * the item click reads it at position minus one.
     */
    private List<HistoryCarAddBean.DataBean> historyCarDataBeans;
    /**
     * Last page requested. initHttp and onRefresh set it to 1, onLoadMore raises it, and the 10051
     * failure branch and 10052 roll it back.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_car_add);
        initActivity(true);
        initView();
        initData();
        // Must precede initHttp, because the first MygetWebInfo is built with whatever myHandler
        // holds at that moment.
        initHandler();
        initListener();
        initHttp();
    }

    @Override
    public void initView() {
        title_back = (Button) findViewById(R.id.title_back);
        title_setting = (Button) findViewById(R.id.title_setting);
        title_title = (TextView) findViewById(R.id.title_title);
        mListView = (PullToRefreshListView) findViewById(R.id.list_good);
    }

    @Override
    public void initData() {
        // INVISIBLE hides the button but keeps its space in the title bar; no listener is attached
        // to it.
        title_setting.setVisibility(View.INVISIBLE);
        title_title.setText("历史冷链");
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        historyCarDataBeans = new ArrayList<>();
    }

    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mListView.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                Map<String, String> map = new HashMap<>();
                map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
                map.put("page", page + "");
                map.put("size", "20");
                // 10011 and 10010 route the reply to myHandler's replace branch and its plain
                // network-failure branch.
                initHttp("", map, 10011, 10010);
            }

            @Override
            public void onLoadMore() {
                // Raised before sending; the codes 10051 and 10052 let myHandler append the page
                // on success or undo this increment on failure.
                page += 1;
                Map<String, String> map = new HashMap<>();
                map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
                map.put("page", page + "");
                map.put("size", "20");
                initHttp("", map, 10051, 10052);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one ahead of the list indexes, so tapping position 1 sends element
                // 0.
                EventBus.getDefault().post(new HistoryAddEvent("RoadAddHis", historyCarDataBeans.get(position - 1)));
                finish();
            }
        });
    }

    @Override
    public void initHttp() {
        page = 1;
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        map.put("page", page + "");
        map.put("size", "20");
        initHttp("", map, 10011, 10010);
    }

    @Override
    public void initHttp(String str, Map<String, String> map, int id, int errorid) {
        try {
            mygetWebInfo = new MygetWebInfo(myHandler, context, MyUrls.HOST + "/action/user/vehicleInfo/hlist", false, true, "获取历史冷链");
            RequestParams params = new RequestParams();
            // The whole map goes out as one JSON string under the params key, e.g.
            // {"page":"2","size":"20",...}.
            params.put("params", new Gson().toJson(map));
            // id and errorid decide which case of myHandler receives the reply.
            mygetWebInfo.initPost(params, id, errorid);
        } catch (Exception e) {
            SysCommon.print("请求网络出错 initpost:" + e.getMessage());
        }
    }

    @Override
    protected void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10010:
                        mListView.onLoad();
                        ToastUtils.show(context, "网络连接失败，请检查网络连接");
                        break;
                    case 10011:
                        // Status 1 rebuilds the rows from the data field. Otherwise the loading
                        // indicator is ended and the server's info text or the fallback is shown,
                        // and page stays at 1.
                        if (JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) == 1) {
                            List<HistoryCarAddBean.DataBean> dataBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(String.valueOf(msg.obj), "data", "{}"), new TypeToken<List<HistoryCarAddBean.DataBean>>() {
                            });
                            showCarList(1, dataBeanList);
                        } else {
                            mListView.onLoad();
                            ToastUtils.show(context, JSONUtils.getString(String.valueOf(msg.obj), "info", "获取我的订单列表失败"));
                        }
                        break;
                    case 10051:
                        mListView.onLoad();
                        if (JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) == 1) {
                            List<HistoryCarAddBean.DataBean> dataBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(String.valueOf(msg.obj), "data", "{}"), new TypeToken<List<HistoryCarAddBean.DataBean>>() {
                            });
                            showCarList(2, dataBeanList);
                        } else {
                            // A rejected next page undoes onLoadMore's increment, e.g. 3 back to
                            // 2, so the next pull-up retries it.
                            page -= 1;
                            mListView.onLoad();
                            ToastUtils.show(context, JSONUtils.getString(String.valueOf(msg.obj), "info", "获取我的订单列表失败"));
                        }
                        break;
                    case 10052:
                        // A network failure on load-more also restores the previous page number.
                        page -= 1;
                        mListView.onLoad();
                        ToastUtils.show(context, "网络连接失败，请检查网络连接");
                        break;
                    default:
                        break;
                }

            }
        };
    }

    /**
     * Mode 1 replaces the rows and sets a new adapter; mode 2 appends and notifies the existing
     * adapter, creating one if needed. A null or empty page leaves the rows unchanged, and the
     * loading indicator is ended in every case.
     */
    private void showCarList(int what, List<HistoryCarAddBean.DataBean> dataBeanList) {
        if (dataBeanList != null && dataBeanList.size() > 0) {
            switch (what) {
                case 1:
                    if (historyCarDataBeans != null && historyCarDataBeans.size() > 0) {
                        historyCarDataBeans.clear();
                    }
                    historyCarDataBeans.addAll(dataBeanList);
                    historyCarAddAdapter = new HistoryCarAddAdapter(context, historyCarDataBeans);
                    mListView.setAdapter(historyCarAddAdapter);
                    break;
                case 2:
                    if (historyCarDataBeans != null) {
                        historyCarDataBeans.addAll(dataBeanList);
                        if (historyCarAddAdapter != null) {
                            historyCarAddAdapter.notifyDataSetChanged();
                        } else {
                            historyCarAddAdapter = new HistoryCarAddAdapter(context, historyCarDataBeans);
                            mListView.setAdapter(historyCarAddAdapter);
                        }
                    }
                    break;
            }
        }
        mListView.onLoad();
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
    public boolean validate() {
        // Returns false unconditionally.
        return false;
    }
}
