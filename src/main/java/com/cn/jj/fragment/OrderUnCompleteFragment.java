/*
 * Shows a paged, pull-to-refresh list of unfinished orders as GoodBean rows, built the same way as
 * the completed-order screen. onViewCreated connects the list view to an OrderAdapter over
 * mUnCompleteOrderList, creates the Handler and registers the gesture listener. A refresh sets
 * page to 1 and replaces the rows through loadDataList. A load-more raises page and appends
 * through loadMoreDataList, which lowers page again when no rows are added. Here the failure
 * callbacks show their toasts directly, and the Handler is passed only to the MygetWebInfo request
 * built by loadData.
 */
package com.cn.jj.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.jj.R;
import com.cn.jj.adapter.mine.OrderAdapter;
import com.cn.jj.bean.GoodBean;
import com.cn.jj.data.MyUrls;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.http.RequestParams;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.log.LogUtils;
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

public class OrderUnCompleteFragment extends Fragment {

    private PullToRefreshListView mUnOrderCompleteLv;
    /**
     * The adapter shares this list instance, so it is only mutated with clear and addAll and then
     * notified, never replaced.
     */
    private List<GoodBean> mUnCompleteOrderList;
    private OrderAdapter mAdapter;
    protected MygetWebInfo mygetWebInfo;

    protected Handler myHandler;
    /**
     * page is the 1-based page the last request asked for, and size the number of rows each
     * request asks for.
     */
    private int page = 1, size = 10;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_uncomplete, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initHandler();
        initData();

    }

    public void initView(View view) {
        mUnCompleteOrderList = new ArrayList<>();
        mUnOrderCompleteLv = (PullToRefreshListView) view.findViewById(R.id.list_order_uncomplete);
        // The adapter gets the list before any data arrives, so later changes show up after
        // notifyDataSetChanged.
        mAdapter = new OrderAdapter(getActivity(), mUnCompleteOrderList);
        mUnOrderCompleteLv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    public void initData() {
        mUnOrderCompleteLv.setPullLoadEnable(true);
        mUnOrderCompleteLv.setPullRefreshEnable(true);
        mUnOrderCompleteLv.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging; loadDataList clears the old rows when the reply
                // arrives.
                page = 1;
                loadDataList();
            }

            @Override
            public void onLoadMore() {
                // The increment comes before the request so the next page is fetched;
                // loadMoreDataList undoes it when nothing is added.
                page++;
                loadMoreDataList();
            }
        });

        loadDataList();
    }




    /**
     * Fetches page 1 (or the current page) and replaces every row with the reply, used for the
     * initial load, pull-to-refresh and each resume.
     */
    private void loadDataList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(getActivity(), "access_token", ""));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));

        HttpUtilsAction.getOrderUnComplete(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String retString = responseInfo.result;

                SysCommon.print("我发布的货源 获取未完成的订单：" + retString);

                // Clearing happens on any successful reply, before status is read, so a status
                // other than 1 leaves an empty list plus the error toast.
                mUnCompleteOrderList.clear();
                mAdapter.notifyDataSetChanged();
                mUnOrderCompleteLv.onLoad();
                // Only status 1 counts as success; a missing status reads as 0.
                int status = JSONUtils.getInt(retString, "status", 0);
                if (status == 1) {
                    String dataStr = JSONUtils.getString(retString, "data", "{}");
                    List<GoodBean> goodBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(dataStr, new TypeToken<List<GoodBean>>() {});
                    // A null or empty parsed list leaves the list empty after the clear above.
                    if (goodBeanList != null && goodBeanList.size() > 0) {
                        mUnCompleteOrderList.addAll(goodBeanList);
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    String error = JSONUtils.getString(retString, "info", "获取未完成订单表失败");
                    ToastUtils.show(getActivity(), error);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure keeps the current rows and toasts directly rather than
                // through myHandler.
                mUnOrderCompleteLv.onLoad();
                ToastUtils.show(getActivity(), "刷新失败，请检查网络连接");


            }
        });
    }

    /**
     * Appends the page chosen by onLoadMore and restores page when no rows are added, so the same
     * page is asked for again later. For example, with pages 1 and 2 shown, a pull asks for page
     * 3; an empty reply sets page back to 2.
     */
    private void loadMoreDataList(){

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(getActivity(), "access_token", ""));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));

        HttpUtilsAction.getOrderUnComplete(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String retString = responseInfo.result;

                // The rows already shown are kept; new rows are added after them.
                mUnOrderCompleteLv.onLoad();

                int status = JSONUtils.getInt(retString, "status", 0);
                if (status == 1) {
                    String dataStr = JSONUtils.getString(retString, "data", "{}");
                    List<GoodBean> goodBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(dataStr, new TypeToken<List<GoodBean>>() {});
                    LogUtils.d("dev--LOAD_SUCCESS_CODE--goodBeanList--->"+String.valueOf(goodBeanList));
                    if (goodBeanList != null && goodBeanList.size() > 0) {
                        mUnCompleteOrderList.addAll(goodBeanList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // nothing more to load, step back to the last page
                        page--;
                    }

                } else {
                    // An error status rolls back page so the same page is asked for again.
                    page--;
                    String error = JSONUtils.getString(retString, "info", "加载更多未完成订单列表失败");
                    ToastUtils.show(getActivity(), error);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure rolls back page as well, so the next pull retries it.
                page--;
                mUnOrderCompleteLv.onLoad();
                ToastUtils.show(getActivity(), "加载更多失败，请检查网络连接");


            }
        });
    }


    /**
     * Shows a toast for the two known message codes and ignores the rest; in this class myHandler
     * reaches the network code only through the MygetWebInfo built in loadData.
     */
    protected void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10110:
                        ToastUtils.show(getActivity(), "刷新失败，请检查网络连接");
                        break;

                    case 10130:
                        ToastUtils.show(getActivity(), "加载更多失败，请检查网络连接");
                        break;
                }
            }
        };
    }

    private void loadData(int reFresh, int reSuccess) {
        // Targets the unfinished-contract path and reports results to myHandler, so initHandler
        // must have run before this is called.
        mygetWebInfo = new MygetWebInfo(myHandler, getActivity(), MyUrls.HOST + "/action/user/unFinish/contract/list", false, true, "获取货源界面未完成订单列表");

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(getActivity(), "access_token", ""));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        RequestParams hashParams = new RequestParams();
        // Sends the whole map as a single JSON string under "params" rather than as separate form
        // fields.
        hashParams.put("params", new Gson().toJson(params));
        mygetWebInfo.initPost(hashParams, reFresh, reSuccess);
    }





    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, dropping pages added by load-more.
        page = 1;
        loadDataList();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
