/*
 * Shows the user's cold-chain history list, loaded page by page from the server 20 entries at a
 * time. The same list is used to pick, delete or clear entries. initHttp and pull-to-refresh load
 * page 1, while load-more fetches the next page. Every result goes through showCarList, which
 * either replaces or extends historyCarDataBeans, the list that backs the adapter. Tapping an
 * entry posts it on EventBus and closes the activity. A long press deletes one entry and the title
 * button clears all of them; both use removeHistory, which updates the local list only after the
 * server reports success.
 */
package com.cn.jj.activity.history;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史冷链
 */
public class HistoryCarAddActivity extends BaseActivity {

    private Button title_back;
    private Button title_setting;
    private TextView title_title;
    private Button btn_good;
    private Button btn_driver;
    private Button btn_car;
    private TextView tv_good,tv_driver,tv_car;
    /**
     * Current page number. initHttp and refresh set it to 1, and load-more increments it, stepping
     * it back when the request fails.
     */
    private int page = 0;

    private PullToRefreshListView mListView;
    private HistoryCarAddAdapter historyCarAddAdapter;
    /**
     * This is the adapter's backing list, so it is changed in place and then notifyDataSetChanged
     * is called, rather than being replaced.
     */
    private List<HistoryCarAddBean.DataBean> historyCarDataBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_car_add);
        initActivity(true);
        // Views must be bound before initData configures them and before initListener attaches
        // handlers; initData must also create the list before any response arrives.
        initView();
        initData();
        initHandler();
        initListener();
        initHttp();
    }

    @Override
    protected void initHandler() {
        // Handles only what == 10010, which is the last value initHttp(url, ...) passes to
        // initPost: it ends the list's loading state and shows a network error.
        myHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 10010) {
                    mListView.onLoad();
                    ToastUtils.show(context, "网络连接失败，请检查网络连接");
                }
            }
        };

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
        title_setting.setText("清空");
        title_setting.setVisibility(View.VISIBLE);
        title_title.setText("历史冷链");
        // Pull-down reloads page 1 and pull-up appends the next page.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        historyCarDataBeans = new ArrayList<>();
    }

    @Override
    public boolean validate() {
        return false;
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
                // A refresh always resets to page 1, and showCarList mode 1 replaces the whole
                // list.
                page = 1;
                Map<String, String> map = new HashMap<>();
                map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
                map.put("page", page + "");
                map.put("size", "20");
                HttpUtilsAction.getHistoryCar(map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        int status = JSONUtils.getInt(result, "status", 0);
                        if (status == 1) {
                            // If "data" is missing, "{}" is parsed instead.
                            String data = JSONUtils.getString(result, "data", "{}");
                            // The TypeToken keeps the generic element type, so Gson can build a
                            // List of DataBean from the JSON array.
                            List<HistoryCarAddBean.DataBean> historyCarBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(data, new TypeToken<List<HistoryCarAddBean.DataBean>>() {
                            });
                            showCarList(1, historyCarBeans);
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
            public void onLoadMore() {
                // The page is incremented before the request, and the non-success paths decrement
                // it. For example, page 2 becomes 3 for the request and returns to 2 on failure,
                // so the next pull asks for page 3 again.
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
                        int status = JSONUtils.getInt(result, "status", 0);
                        if (status == 1) {
                            String data = JSONUtils.getString(result, "data", "{}");
                            List<HistoryCarAddBean.DataBean> historyCarBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(data, new TypeToken<List<HistoryCarAddBean.DataBean>>() {
                            });
                            // Mode 2 appends to the list that is already shown.
                            showCarList(2,historyCarBeans);
                        }else {
                            mListView.onLoad();
                            ToastUtils.show(context,JSONUtils.getString(result,"info","获取我的订单列表失败"));
                            page--;
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        page--;
                        mListView.onLoad();
                        ToastUtils.show(context, "网络连接失败，请检查网络连接");
                    }
                });

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 含列表头部，需减 1
                EventBus.getDefault().post(new HistoryAddEvent("CarAddHis",historyCarDataBeans.get(position-1)));

                finish();
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(context).setTitle("确认").setMessage("确定删除吗？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The raw list position is passed, and removeHistory subtracts 1
                                // itself when it removes the local entry.
                                removeHistory(historyCarDataBeans.get(position-1).getTrunkinfoid(),position,false);
                            }
                        })
                        .setNegativeButton("否",null)
                        .show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });


        title_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("确认").setMessage("确定清空吗？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Clear-all sends a null id and position 0; the position is not
                                // read when isAll is true.
                                removeHistory(null,0,true);
                            }
                        })
                        .setNegativeButton("否",null)
                        .show();
            }
        });

    }

    @Override
    public void initHttp() {
        // Loads the first page in the same way as a refresh, so the first screen and a refresh
        // give the same result.
        page = 1;
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        map.put("page", page + "");
        map.put("size", "20");
        HttpUtilsAction.getHistoryCar(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                int status = JSONUtils.getInt(result, "status", 0);
                if (status == 1) {
                    String data = JSONUtils.getString(result, "data", "{}");
                    List<HistoryCarAddBean.DataBean> historyCarBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(data, new TypeToken<List<HistoryCarAddBean.DataBean>>() {
                    });
                    showCarList(1, historyCarBeans);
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
    public void initHttp(String url, Map<String, String> map, int what, int savecode) {

        try {
            // The url, what and savecode arguments are not read. The map is sent as JSON under the
            // "params" key to a fixed path, with 10011 and 10010 as the message codes, and any
            // exception is only printed.
            mygetWebInfo = new MygetWebInfo(myHandler, context, MyUrls.HOST + "/action/user/vehicleInfo/hlist", false, true, "获取历史冷链");
            RequestParams params = new RequestParams();
            params.put("params", new Gson().toJson(map));
            mygetWebInfo.initPost(params, 10011, 10010);

        } catch (Exception e) {
            SysCommon.print("请求网络出错 initpost:" + e.getMessage());
        }
    }


    /**
     * Mode 1 replaces the list and mode 2 appends to it. A null or empty result leaves the data
     * untouched, but onLoad still ends the pull state. For example, refreshing with 5 items
     * replaces the 20 shown with 5, and a load-more returning 0 items keeps all 20.
     */
    private void showCarList(int page,List<HistoryCarAddBean.DataBean> list){
        if(null != list && list.size() > 0){
            switch (page){
                case 1:
                    if(null != historyCarDataBeans && historyCarDataBeans.size() > 0){
                        historyCarDataBeans.clear();
                    }
                    historyCarDataBeans.addAll(list);
                    // A new adapter is set on every replace, which also resets the list view to
                    // the new data.
                    historyCarAddAdapter = new HistoryCarAddAdapter(context,historyCarDataBeans);
                    mListView.setAdapter(historyCarAddAdapter);
                    break;
                case 2:
                    if(null != historyCarDataBeans){
                        historyCarDataBeans.addAll(list);
                        // The adapter can still be null here if every earlier load came back
                        // empty, so one is created.
                        if(null != historyCarAddAdapter){
                            historyCarAddAdapter.notifyDataSetChanged();
                        }else{
                            historyCarAddAdapter = new HistoryCarAddAdapter(context,historyCarDataBeans);
                            mListView.setAdapter(historyCarAddAdapter);
                        }
                    }
                    break;
                default:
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

    /**
     * 删除历史记录
     * @param id 需要删除的id
     * @param position 需要删除的位置
     * @param isAll  是否全部清除
     */
    private void removeHistory(String id,int position,boolean isAll){
        Map<String,String> map = new HashMap<>();
        map.put("access_token",PreferencesUtils.getString(context,"access_token",""));
        // The id is null for a clear-all request.
        map.put("trunkinfoid",id);
        if(isAll){
            map.put("delAll","1");   //0删除一条 1全部删除
        }else{
            map.put("delAll","0");   //0删除一条 1全部删除
        }
        HttpUtilsAction.removeHistoryCar(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                int status = JSONUtils.getInt(result, "status", 0);
                if (status == 1) {
                    if (isAll){
                        ToastUtils.show(context, "清空成功");
                        // An adapter exists whenever the list is non-empty, because entries are
                        // only added in showCarList, which creates the adapter when needed; the
                        // size check keeps notify from running with no adapter.
                        if (null != historyCarDataBeans && historyCarDataBeans.size() > 0) {
                            historyCarDataBeans.clear();
                            historyCarAddAdapter.notifyDataSetChanged();
                        }
                    }else{
                        ToastUtils.show(context, "删除成功");
                        if (null != historyCarDataBeans && historyCarDataBeans.size() > 0) {
                            // Subtracting 1 removes the header offset, so the list index matches
                            // the bean that was long-pressed.
                            historyCarDataBeans.remove(position - 1);
                            historyCarAddAdapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    // Local data is left unchanged on failure, so the list keeps matching the
                    // server's state.
                    ToastUtils.show(context,JSONUtils.getString(result,"info","删除失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(context, "网络连接失败，请检查网络连接");
            }
        });
    }
}
