/*
 * Loads the signed-in user's history records from the server one page at a time and shows them in
 * a pull-to-refresh list. It also has a path that deletes a single record or all records. onCreate
 * runs the init steps in a fixed order, so the views exist before the data, the listeners and the
 * first request (initHttp) use them. The first load and a pull-to-refresh both fetch page 1 and
 * pass the parsed items to showCarList with flag 1. Load-more advances the shared page counter,
 * uses flag 2, and rolls the counter back if the request fails. The adapter reads
 * historyCarDataBeans directly, so every change to that list is followed by notifyDataSetChanged.
 */
package com.cn.jj.activity.history;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.adapter.history.HistoryCarAddAdapterLC;
import com.cn.jj.bean.history.HistoryCarAddBean;
import com.cn.jj.data.MyUrls;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.http.RequestParams;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryCarAddActivityLC  extends BaseActivity {
    private Button title_back;
    private Button title_setting;
    private TextView title_title;//标题
    private Button btn_driver;
    private TextView tv_driver;
    private Button btn_car;
    private TextView tv_car;
    private Button btn_good;
    private TextView tv_good;

    private PullToRefreshListView mListView;
    /**
     * Page number sent to the server. It starts at 0, but every request path sets or increments it
     * first, so the first request asks for page 1.
     */
    private int page = 0;
    /**
     * Backing list that the adapter reads; it is changed in place with clear, addAll and remove
     * rather than replaced.
     */
    private List<HistoryCarAddBean.DataBean> historyCarDataBeans;
    private HistoryCarAddAdapterLC historyCarAddAdapter;

    @Override
    public boolean validate() {
        // Returns false without checking anything.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or its findViewById calls would return null.
        setContentView(R.layout.activity_history_car_add);
        initActivity(true);
        initView();
        initData();
        initHandler();
        initListener();
        // The first request is sent last, after the handler and listeners are set up, so its
        // callbacks can safely use mListView and context.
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
        title_setting.setText("  ");
        title_setting.setVisibility(View.VISIBLE);
        title_title.setText("我发布的冷藏货源");
        // Turns on both pull gestures; their callbacks are defined in initListener.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        // Created here rather than at its declaration; case 1 of showCarList calls addAll on it
        // without a null check, so initData must run before any response arrives.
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
                // A refresh always restarts at page 1, so the next load-more asks for page 2.
                page = 1;
                Map<String, String> map = new HashMap<>();
                // Token is read from preferences, or an empty string if none is stored; the page
                // size is fixed at 20, and all values are sent as strings.
                map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
                map.put("page", page + "");
                map.put("size", "20");
                HttpUtilsAction.getHistoryCar(map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // Status 1 means success; a missing status defaults to 0 and takes the
                        // error branch.
                        if (JSONUtils.getInt(result, "status", 0) == 1) {
                            // The "data" field is parsed as a list of DataBean through a Gson
                            // TypeToken, which keeps the generic element type that erasure would
                            // otherwise lose.
                            List<HistoryCarAddBean.DataBean> historyCars = com.cn.wt.wtutils.json.JSONUtils.fromJson
                                    (JSONUtils.getString(result, "data", "{}"), new TypeToken<List<HistoryCarAddBean.DataBean>>() {
                                    });
                            showCarList(1, historyCars);
                        } else {
                            // The loading indicator is stopped here because showCarList, which
                            // normally calls onLoad, is not reached on this branch.
                            mListView.onLoad();
                            // Shows the server's "info" message, or the fallback text if that
                            // field is absent.
                            ToastUtils.show(context, JSONUtils.getString(result, "info", "获取我的订单列表失败"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        mListView.onLoad();
                        ToastUtils.show(context, "网络连接失败，请检查网络连接");
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request so the page parameter names the next page; for
                // example, after a refresh page is 1 and this requests page 2.
                page++;
                Map<String, String> map = new HashMap<>();
                map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
                map.put("page", page + "");
                map.put("size", "20");
                HttpUtilsAction.getHistoryCar(map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        mListView.onLoad();
                        if (JSONUtils.getInt(result, "status", 0) == 1) {
                            List<HistoryCarAddBean.DataBean> historyCars = com.cn.wt.wtutils.json.JSONUtils.fromJson
                                    (JSONUtils.getString(result, "data", "{}"), new TypeToken<List<HistoryCarAddBean.DataBean>>() {
                                    });
                            showCarList(2, historyCars);
                        } else {
                            // Undoes the increment so the next load-more asks for the same page
                            // again instead of skipping it.
                            page--;
                            mListView.onLoad();
                            ToastUtils.show(context, JSONUtils.getString(result, "info", "获取我的订单列表失败"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException ex, String strMsg) {
                        // Same rollback as the status branch, so a network failure also does not
                        // skip a page.
                        page--;
                        mListView.onLoad();
                        ToastUtils.show(context, "网络连接失败，请检查网络连接");
                    }
                });
            }
        });
    }

    @Override
    public void initHttp() {
        // Same request as a pull-to-refresh: page 1 with 20 items, and results passed to
        // showCarList with flag 1.
        page = 1;
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        map.put("page", page + "");
        map.put("size", "20");
        HttpUtilsAction.getHistoryCar(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (JSONUtils.getInt(result, "status", 0) == 1) {
                    List<HistoryCarAddBean.DataBean> historyCars = com.cn.wt.wtutils.json.JSONUtils.fromJson
                            (JSONUtils.getString(result, "data", "{}"), new TypeToken<List<HistoryCarAddBean.DataBean>>() {
                            });
                    showCarList(1, historyCars);
                } else {
                    mListView.onLoad();
                    ToastUtils.show(context, JSONUtils.getString(result, "info", "获取我的订单列表失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mListView.onLoad();
                ToastUtils.show(context, "网络连接失败，请检查网络连接");
            }
        });
    }

    @Override
    public void initHttp(String url, Map<String, String> params, int flagSussess, int flagError) {
        try {
            // Posts to a fixed endpoint built from MyUrls.HOST with the codes 10011 and 10010; the
            // url, flagSussess and flagError arguments are not read, and the result comes back as
            // a message to myHandler.
            mygetWebInfo = new MygetWebInfo(myHandler, context, MyUrls.HOST + "/action/user/vehicleInfo/hlist", false, true, "获取历史冷链");
            RequestParams requestParams = new RequestParams();
            // The whole params map is serialised to one JSON string sent under the single key
            // "params".
            requestParams.put("params", new Gson().toJson(params));
            mygetWebInfo.initPost(requestParams, 10011, 10010);
        } catch (Exception e) {
            // Any exception raised while building the request is only logged, so the list gets no
            // onLoad call from this path.
            SysCommon.print("请求网络出错 initpost:" + e.getMessage());
        }
    }

    @Override
    protected void initHandler() {
        // Created in onCreate, so it binds to the main thread's Looper and can touch the views;
        // only code 10010 is handled, and any other code is ignored.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10010: // request failed
                        mListView.onLoad();
                        ToastUtils.show(context, "网络连接失败，请检查网络连接");
                        break;
                }

            }
        };
    }

    // flag 1 replaces the list, flag 2 appends a further page
    private void showCarList(int flag, List<HistoryCarAddBean.DataBean> list) {
        // A null or empty page leaves the list untouched but still reaches onLoad below, so the
        // loading indicator stops either way.
        if (list != null && list.size() > 0) {
            switch (flag) {
                case 1:
                    if (historyCarDataBeans != null && historyCarDataBeans.size() > 0) {
                        historyCarDataBeans.clear();
                    }
                    historyCarDataBeans.addAll(list);
                    // Case 1 builds a new adapter over the same backing list and sets it on the
                    // ListView again.
                    historyCarAddAdapter = new HistoryCarAddAdapterLC(context, historyCarDataBeans);
                    mListView.setAdapter(historyCarAddAdapter);
                    break;
                case 2:
                    if (historyCarDataBeans != null) {
                        historyCarDataBeans.addAll(list);
                        // Reuses the existing adapter if there is one; otherwise creates one, as
                        // when a load-more result arrives before any page-1 result has been shown.
                        if (historyCarAddAdapter != null) {
                            historyCarAddAdapter.notifyDataSetChanged();
                        } else {
                            historyCarAddAdapter = new HistoryCarAddAdapterLC(context, historyCarDataBeans);
                            mListView.setAdapter(historyCarAddAdapter);
                        }
                    }

                    break;
                default:
            }
        }
        // Runs for every flag and for empty input, ending any refresh or load-more animation.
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

    /**
     * Sends the record id together with delAll "1" to clear everything or "0" to delete one
     * record; on success it updates the local list instead of fetching it again.
     */
    private void removeHistory(String id, final int pos, final boolean isAll) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        map.put("trunkinfoid", id);
        if (isAll) {
            map.put("delAll", "1");
        } else {
            map.put("delAll", "0");
        }
        HttpUtilsAction.removeHistoryCar(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (JSONUtils.getInt(result, "status", 0) == 1) {
                    if (isAll) {
                        ToastUtils.show(context, "清空成功");
                        if (historyCarDataBeans != null && historyCarDataBeans.size() > 0) {
                            historyCarDataBeans.clear();
                            // The list can only be non-empty after showCarList has added items,
                            // and that is also where historyCarAddAdapter gets set, so the adapter
                            // exists here.
                            historyCarAddAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.show(context, "删除成功");
                        if (historyCarDataBeans != null && historyCarDataBeans.size() > 0) {
                            // pos counts from 1 here; for example, pos 1 removes the first element
                            // of the backing list.
                            historyCarDataBeans.remove(pos - 1);
                            historyCarAddAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtils.show(context, JSONUtils.getString(result, "info", "删除失败"));
                }
            }

            // A network failure leaves the list unchanged and shows no message.
            @Override
            public void onFailure(HttpException ex, String strMsg) {

            }
        });
    }

}
