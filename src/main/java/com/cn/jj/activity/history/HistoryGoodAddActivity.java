/*
 * Shows the user's cargo history as a paged, pull-to-refresh list from which the user can pick,
 * delete or clear entries. The first load and every pull-down fetch page 1 of 20 rows through
 * HttpUtilsAction.getHistoryGood, and showGoodList mode 1 replaces the rows. A pull-up fetches the
 * next page and mode 2 appends it; the page counter is stepped back when that request fails. Every
 * change to the backing list is followed by notifyDataSetChanged or a new adapter. Picking a row
 * posts it on the default EventBus as a "goodAddHis" HistoryAddEvent and closes the screen.
 * Deleting and clearing go through removeHistory, which edits the local list only after the server
 * answers with status 1.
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
import com.cn.jj.adapter.history.HistoryGoodAddAdapter;
import com.cn.jj.bean.history.HistoryAddEvent;
import com.cn.jj.bean.history.HistoryGoodAddBean;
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

public class HistoryGoodAddActivity extends BaseActivity {
    private Button title_back, btn_good, btn_car, btn_driver, title_setting;
    private PullToRefreshListView mListView;
    private TextView tv_good, tv_car, tv_driver, title_title;

    private HistoryGoodAddAdapter historyGoodAddAdapter;
    /**
     * Backing list handed to historyGoodAddAdapter and read by the click handlers at position
     * minus one, so it must keep the order the adapter shows.
     */
    private List<HistoryGoodAddBean.DataBean> historyGoodDataBeans;
    /**
     * Last page requested. It starts at 0, but initHttp and onRefresh set it to 1 before any
     * request, and onLoadMore raises it by one, e.g. from 1 to 2 for rows 21 to 40.
     */
    private int page=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_good_add);
        initActivity(true);
        // initView must run before initData and initListener, because both call methods on the
        // views it looks up; initHttp comes last so the list and its listeners are ready when the
        // first page arrives.
        initView();
        initData();
        initHandler();
        initListener();
        initHttp();
    }

    @Override
    public void initView() {
        title_back=(Button)findViewById(R.id.title_back);
        title_setting=(Button)findViewById(R.id.title_setting);
        title_title=(TextView)findViewById(R.id.title_title);
        mListView=(PullToRefreshListView)findViewById(R.id.list_good);
    }

    @Override
    public void initData() {
        // The title bar's right-hand button becomes the clear-all action wired up in initListener.
        title_setting.setText("清空");
        title_setting.setVisibility(View.VISIBLE);
        title_title.setText("历史货源");
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        // Created once here; later loads clear or extend this same instance, so an adapter built
        // over it in showGoodList keeps seeing the current rows.
        historyGoodDataBeans=new ArrayList<>();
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
                // Pull-down restarts paging: page 1 is fetched and showGoodList mode 1 discards
                // the rows already shown.
                page=1;
                Map<String, String> map = new HashMap<>();
                map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
                map.put("page", page+"");
                map.put("size", "20");
                HttpUtilsAction.getHistoryGood(map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // Only status 1 counts as success; any other value, or a missing status
                        // read as the default 0, shows the server's info text or the fallback
                        // message instead.
                        if (JSONUtils.getInt(result, "status", 0) == 1) {
                            List<HistoryGoodAddBean.DataBean> dataBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result, "data", "{}"), new TypeToken<List<HistoryGoodAddBean.DataBean>>() {
                            });
                            showGoodList(1,dataBeanList);

                        } else {
                            // The refresh indicator is ended here because showGoodList, which
                            // otherwise ends it, is not reached on failure.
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
                // Advanced before the request so the map carries the next page number; both
                // failure paths below step it back.
                page+=1;
                Map<String, String> map = new HashMap<>();
                map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
                map.put("page", page+"");
                map.put("size", "20");
                HttpUtilsAction.getHistoryGood(map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        mListView.onLoad();
                        if (JSONUtils.getInt(result, "status", 0) == 1) {
                            List<HistoryGoodAddBean.DataBean> dataBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result, "data", "{}"), new TypeToken<List<HistoryGoodAddBean.DataBean>>() {
                            });
                            showGoodList(2,dataBeanList);
                        } else {
                            // Undoes the increment so the next pull-up asks for the same page
                            // again, e.g. a rejected page 3 leaves page at 2.
                            page -= 1;
                            mListView.onLoad();
                            ToastUtils.show(context, JSONUtils.getString(result, "info", "获取我的订单列表失败"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        page -= 1;
                        mListView.onLoad();
                        ToastUtils.show(context, "网络连接失败，请检查网络连接");
                    }
                });
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of the list indexes, so tapping position 1 sends
                // element 0 to HistoryAddEvent subscribers before the screen closes.
                EventBus.getDefault().post(new HistoryAddEvent("goodAddHis",historyGoodDataBeans.get(position-1)));
                finish();
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Deletion happens only after the user confirms; the negative button has no
                // listener and only dismisses the dialog.
                new AlertDialog.Builder(context).setTitle("确认").setMessage("确定删除吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the adapter position, not the index; removeHistory subtracts one
                        // itself when it drops the row locally.
                        removeHistory(historyGoodDataBeans.get(position-1).getCargoinfoid(),position,false);
                    }
                }).setNegativeButton("否", null).show();

                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
        title_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("确认").setMessage("确定清空吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing sends a null id with delAll set to 1; the position argument is
                        // not used in that branch.
                        removeHistory(null,0,true);
                    }
                }).setNegativeButton("否", null).show();

            }
        });
    }

    @Override
    public void initHttp() {
        // Mirrors onRefresh: page 1, 20 rows, replace mode.
        page=1;
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        map.put("page", page+"");
        map.put("size", "20");
        HttpUtilsAction.getHistoryGood(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (JSONUtils.getInt(result, "status", 0) == 1) {
                    List<HistoryGoodAddBean.DataBean> dataBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result, "data", "{}"), new TypeToken<List<HistoryGoodAddBean.DataBean>>() {
                    });
                    showGoodList(1,dataBeanList);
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
    public void initHttp(String str, Map<String, String> map, int id, int errorid) {
        try {
            // Builds a POST to the cargo history endpoint whose replies go to myHandler under the
            // fixed codes 10011 and 10010, whatever id and errorid are passed.
            mygetWebInfo = new MygetWebInfo(myHandler, context, MyUrls.HOST + "/action/user/cargoInfo/hlist", false, true, "获取历史货源");
            RequestParams params = new RequestParams();
            // The whole map is sent as one Gson JSON string under the params key.
            params.put("params", new Gson().toJson(map));
            mygetWebInfo.initPost(params, 10011, 10010);
        } catch (Exception e) {
            // Setup errors are only logged through SysCommon.print.
            SysCommon.print("请求网络出错 initpost:" + e.getMessage());
        }
    }

    @Override
    protected void initHandler() {
        // 10010 ends the loading state and reports a network failure; 10051 parses the reply in
        // msg.obj and appends it the way onLoadMore does; other codes are ignored.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10010:
                        mListView.onLoad();
                        ToastUtils.show(context, "网络连接失败，请检查网络连接");
                        break;
                    case 10051:
                        mListView.onLoad();
                        if (JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) == 1) {
                            List<HistoryGoodAddBean.DataBean> dataBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(String.valueOf(msg.obj), "data", "{}"), new TypeToken<List<HistoryGoodAddBean.DataBean>>() {
                            });
                          showGoodList(2,dataBeanList);
                        } else {
                            mListView.onLoad();
                            ToastUtils.show(context, JSONUtils.getString(String.valueOf(msg.obj), "info", "获取我的订单列表失败"));
                        }
                        break;
                    default:
                        break;
                }

            }
        };
    }
    /**
     * Merges a fetched page into the shared list: mode 1 replaces the contents and sets a new
     * adapter, and mode 2 appends and refreshes the existing adapter, creating one if none exists
     * yet. A null or empty page changes nothing, so an empty refresh keeps the old rows. The
     * loading indicator is ended in every case.
     */
    private void showGoodList(int what,List<HistoryGoodAddBean.DataBean> dataBeanList){
        if(dataBeanList!=null&&dataBeanList.size()>0){
            switch (what){
                case 1:
                    if(historyGoodDataBeans!=null&&historyGoodDataBeans.size()>0){
                        historyGoodDataBeans.clear();
                    }
                    historyGoodDataBeans.addAll(dataBeanList);
                    historyGoodAddAdapter=new HistoryGoodAddAdapter(context,historyGoodDataBeans);
                    mListView.setAdapter(historyGoodAddAdapter);
                    break;
                case 2:
                    if(historyGoodDataBeans!=null){
                        historyGoodDataBeans.addAll(dataBeanList);
                        if(historyGoodAddAdapter!=null){
                            historyGoodAddAdapter.notifyDataSetChanged();
                        }else{
                            historyGoodAddAdapter=new HistoryGoodAddAdapter(context,historyGoodDataBeans);
                            mListView.setAdapter(historyGoodAddAdapter);
                        }
                    }
                    break;
            }
        }
        mListView.onLoad();
    }

    /**
     * 删除或者清空
     */
    private void removeHistory(String cargoinfoid, final int position, final boolean delAll){
        // cargoinfoid names one row and is null when delAll is true; position is the adapter
        // position from the long-click handler.
        Map<String,String> map=new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        map.put("cargoinfoid",cargoinfoid);
        // The server gets "1" to clear everything or "0" to delete only the given id.
        if(delAll){
            map.put("delAll","1");
        }else{
            map.put("delAll","0");
        }


        HttpUtilsAction.removeHistoryGood(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                if(JSONUtils.getInt(result,"status",0)==1){
                    if(delAll){
                        ToastUtils.show(context,"清空成功");
                        // The list can only be non-empty after showGoodList has filled it, and
                        // that also creates the adapter, so historyGoodAddAdapter is set whenever
                        // this check passes.
                        if(historyGoodDataBeans!=null&&historyGoodDataBeans.size()>0){
                            historyGoodDataBeans.clear();
                            historyGoodAddAdapter.notifyDataSetChanged();
                        }
                    }else{
                        ToastUtils.show(context,"删除成功");
                        if(historyGoodDataBeans!=null&&historyGoodDataBeans.size()>0){
                            // Turns the adapter position back into an index, e.g. a long press on
                            // position 4 removes element 3.
                            historyGoodDataBeans.remove(position-1);
                            historyGoodAddAdapter.notifyDataSetChanged();
                        }
                    }

                }else{
                    // On any failure the local list is left as it was.
                    ToastUtils.show(context,JSONUtils.getString(result,"info","删除失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(context, "网络连接失败，请检查网络连接");
            }
        });

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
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
