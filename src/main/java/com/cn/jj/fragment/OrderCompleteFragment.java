/*
 * Shows a paged, pull-to-refresh list of completed orders as GoodBean rows. onViewCreated connects
 * the list view to an OrderAdapter backed by mCompleteOrderList, builds the failure Handler, then
 * hooks up the refresh and load-more gestures. A refresh resets page to 1 and replaces the list
 * with the result of loadDataList. A load-more raises page first and appends through
 * loadMoreDataList, undoing the raise when nothing usable comes back. Each request sends the
 * stored access_token with page and size, and the page counter is the state shared between the
 * calls.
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

public class OrderCompleteFragment extends Fragment {

    private PullToRefreshListView mOrderCompleteLv;
    /**
     * The adapter holds this same list instance, so code changes it in place with clear and addAll
     * and then notifies the adapter; it is never reassigned.
     */
    private List<GoodBean> mCompleteOrderList;
    private OrderAdapter mAdapter;

    protected Handler myHandler;
    protected MygetWebInfo mygetWebInfo;

    /**
     * page is 1-based and is the page the latest request asked for; size is the number of rows per
     * request.
     */
    private int page = 1, size = 10;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_complete, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initHandler must run before initData, because initData starts a request whose failure
        // callback posts to myHandler.
        initView(view);
        initHandler();
        initData();

    }

    public void initView(View view) {
        mCompleteOrderList = new ArrayList<>();

        mOrderCompleteLv = (PullToRefreshListView) view.findViewById(R.id.list_order_complete);
        mAdapter = new OrderAdapter(getActivity(), mCompleteOrderList);
        // The list is still empty here; rows appear only once a request succeeds.
        mOrderCompleteLv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    public void initData() {
        mOrderCompleteLv.setPullLoadEnable(true);
        mOrderCompleteLv.setPullRefreshEnable(true);
        mOrderCompleteLv.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page, and the list is replaced rather
                // than appended.
                page = 1;
                loadDataList();
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request so the request asks for the next page; the
                // callbacks lower it again if that page yields nothing.
                page++;
                loadMoreDataList();
            }
        });

        loadDataList();
    }

    /**
     * Fetches the current page and replaces the whole list with it, so it is the path used for the
     * first load, for pull-to-refresh and on resume.
     */
    private void loadDataList(){

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(getActivity(), "access_token", ""));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));

        HttpUtilsAction.getOrderComplete(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String retString = responseInfo.result;
                SysCommon.print("我参与的货源 获取未完成的订单：" + retString);

                // The list is cleared on every successful response, before status is checked, so a
                // response with status other than 1 leaves the list empty and only shows a toast.
                mCompleteOrderList.clear();
                mAdapter.notifyDataSetChanged();
                mOrderCompleteLv.onLoad();
                // status 1 means success; a missing status reads as 0 and is treated as an error.
                int status = JSONUtils.getInt(retString, "status", 0);
                if (status == 1) {
                    String dataStr = JSONUtils.getString(retString, "data", "{}");
                    List<GoodBean> goodBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(dataStr, new TypeToken<List<GoodBean>>() {});
                    // An empty or unparsable page leaves the list empty, since it was cleared
                    // above.
                    if (goodBeanList != null && goodBeanList.size() > 0) {
                        mCompleteOrderList.addAll(goodBeanList);
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    // The server's info text is shown when present, otherwise the fixed fallback
                    // message.
                    String error = JSONUtils.getString(retString, "info", "获取已完成订单表失败");
                    ToastUtils.show(getActivity(), error);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mOrderCompleteLv.onLoad();
                // Network failure leaves the current rows untouched and shows its toast through
                // the handler under code 10110.
                myHandler.sendEmptyMessage(10110);


            }
        });
    }

    /**
     * Appends the page already set by onLoadMore. It restores page whenever no rows are added, so
     * a later load-more asks for the same page again. For example, with pages 1 to 3 loaded, a
     * pull sets page to 4; an empty reply sets it back to 3, and the next pull asks for 4 again.
     */
    private void loadMoreDataList(){

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(getActivity(), "access_token", ""));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));

        HttpUtilsAction.getOrderComplete(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String retString = responseInfo.result;

                // Unlike loadDataList, the existing rows are kept and the new ones are added after
                // them.
                mOrderCompleteLv.onLoad();

                int status = JSONUtils.getInt(retString, "status", 0);
                if (status == 1) {
                    String dataStr = JSONUtils.getString(retString, "data", "{}");
                    List<GoodBean> goodBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(dataStr, new TypeToken<List<GoodBean>>() {});

                    if (goodBeanList != null && goodBeanList.size() > 0) {
                        mCompleteOrderList.addAll(goodBeanList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // nothing more to load, step back to the last page
                        page--;
                    }

                } else {
                    // A status other than 1 also rolls the page back, so the failed page is asked
                    // for again next time.
                    page--;
                    String error = JSONUtils.getString(retString, "info", "加载更多已完成列表失败");
                    ToastUtils.show(getActivity(), error);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mOrderCompleteLv.onLoad();
                // Transport failure rolls back the page too, then shows its toast through the
                // handler under code 10130.
                page--;
                myHandler.sendEmptyMessage(10130);


            }
        });
    }



    /**
     * Maps the two message codes sent by the failure callbacks to their toasts on the main thread;
     * other codes are ignored.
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

    /**
     * Builds the same page and size request for the completed-contract path, but wraps the map as
     * one JSON string under the "params" key and posts it through MygetWebInfo, passing reFresh
     * and reSuccess on as the message codes it reports with.
     */
    private void loadData(int reFresh, int reSuccess) {
        mygetWebInfo = new MygetWebInfo(myHandler, getActivity(), MyUrls.HOST + "/action/user/finish/contract/list", false, true, "获取货源界面已完成订单列表");

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(getActivity(), "access_token", ""));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        RequestParams hashParams = new RequestParams();
        hashParams.put("params", new Gson().toJson(params));
        mygetWebInfo.initPost(hashParams, reFresh, reSuccess);
    }






    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads from page 1, which drops any pages added by load-more.
        page = 1;
        loadDataList();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
