/*
 * Shows a paged, pull-to-refresh list of one user's car sources inside a
 * CarMasterInfoShowActivity. onCreateView resolves the host and username, builds the list and
 * adapter, and wires the pull listener, which also issues the first request. Refresh resets page
 * to 1 and replaces the list contents; load-more advances page first and appends, stepping page
 * back when the server returns nothing, an error status, or the request fails. page and size are
 * shared by every request, and each callback calls onLoad on the list when it returns. loadData
 * posts the same parameters as JSON through MygetWebInfo with this fragment's own Handler, which
 * treats codes 10210 and 10230 as network failures.
 */
package com.cn.jj.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.jj.R;
import com.cn.jj.activity.mine.CarMasterInfoShowActivity;
import com.cn.jj.adapter.mine.CarMasterInfoToHisCarsSourceAdapter;
import com.cn.jj.bean.CarBean;
import com.cn.jj.data.MyUrls;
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

public class CarMasterInfoToHisCarsSourceFragment extends Fragment {

    /**
     * Host activity, set by the two-argument constructor or taken from getActivity() in
     * onCreateView; used for toasts, preferences and the adapter.
     */
    private CarMasterInfoShowActivity activity;
    private String username;
    private Context context;

    private PullToRefreshListView mListView;
    private CarMasterInfoToHisCarsSourceAdapter mAdapter;
    private List<CarBean> mList;
    /**
     * This fragment's own handler, created in initHandler and handed to MygetWebInfo in loadData;
     * it is not the host's handler.
     */
    protected Handler myHandler;
    protected MygetWebInfo mygetWebInfo;

    /**
     * One-based page number sent with every request; onRefresh resets it to 1, onLoadMore
     * increments it, and loadMoreData undoes the increment when nothing is added.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int size = 10;

    public CarMasterInfoToHisCarsSourceFragment(){

    }
    public CarMasterInfoToHisCarsSourceFragment(CarMasterInfoShowActivity activityCarMasterInfoShow, String usernameCarMasterInfoShow) {

        activity = activityCarMasterInfoShow;
        username = usernameCarMasterInfoShow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // A fragment rebuilt by the system has no activity or username yet; both come from the host.
        if (activity == null) {
            activity = (CarMasterInfoShowActivity) getActivity();
            username = activity.getIntent().getStringExtra("username");
        }
        context = activity.getApplicationContext();
        view = inflater.inflate(R.layout.fragment_car_master_info_to_his_cars_source, null);
        // initHandler and initView must run before initData, because initData's first request uses
        // mListView and mAdapter from initView.
        initHandler();
        initView(view);
        initData();

        return view;
    }

    public void initView(View v) {
        mList = new ArrayList<CarBean>();
        mListView = (PullToRefreshListView) v.findViewById(R.id.list_cars);
        mAdapter = new CarMasterInfoToHisCarsSourceAdapter(activity, mList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    public void initData() {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        // onRefresh and onLoadMore share the page counter with each other and with every request.
        mListView.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadListData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request so loadMoreData asks for the next page, for
                // example page 3 when two pages are already shown.
                page++;
                loadMoreData();
            }
        });
        // Initial load of page 1 when the view is built.
        loadListData();
    }

    private void loadListData() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(activity, "access_token", ""));
        map.put("username", username);
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        HttpUtilsAction.get_car_master_cars_source_list(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                List<CarBean> carBeanList;
                // Refresh replaces everything: the list is emptied and the adapter notified before
                // the status check, so an error status leaves an empty list.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                // onLoad is called on every outcome, success or failure, here and in loadMoreData.
                mListView.onLoad();
                if (JSONUtils.getInt(result, "status", 0) == 1) {
                    carBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result, "data", "{}"), new TypeToken<List<CarBean>>() {
                    });
                    if (carBeanList != null && carBeanList.size() > 0) {
                        mList.addAll(carBeanList);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(activity
                            , JSONUtils.getString(result, "info", "获取他的车源列表失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mListView.onLoad();
                ToastUtils.show(activity, "网络连接失败，请检查网络连接");
            }
        });
    }

    private void loadMoreData() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(activity, "access_token", ""));
        map.put("username", username);
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        HttpUtilsAction.get_car_master_cars_source_list(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                List<CarBean> carBeanList;
                mListView.onLoad();
                // Unlike refresh, existing rows are kept and the new page is appended after them.
                if (JSONUtils.getInt(result, "status", 0) == 1) {
                    carBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result, "data", "{}"), new TypeToken<List<CarBean>>() {
                    });
                    if (carBeanList != null && carBeanList.size() > 0) {
                        mList.addAll(carBeanList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page steps page back so the next load-more asks for the same
                        // number again: page 3 comes back empty, page returns to 2, and the next
                        // pull tries 3.
                        page--;
                    }
                } else {
                    page--;
                    ToastUtils.show(activity
                            , JSONUtils.getString(result, "info", "获取他的车源列表失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mListView.onLoad();
                // Rolled back on network failure too, so a retry requests the same page.
                page--;
                ToastUtils.show(activity, "网络连接失败，请检查网络连接");
            }
        });
    }

    /**
     * Posts the access token, username, page and size as one JSON string under the key "params"
     * through MygetWebInfo, handing it myHandler and the two message codes; initHandler must have
     * run first so myHandler is set.
     */
    private void loadData(int successWhat, int failWhat) {
        String url = MyUrls.HOST + "/action/user/find/vehicleInfo/list";

        mygetWebInfo = new MygetWebInfo(myHandler, activity, url, false, true,
                "获取车主，货主车源数据");
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(activity, "access_token", ""));
        map.put("username", username);
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        RequestParams params = new RequestParams();
        params.put("params", new Gson().toJson(map)); // 将map转换成json放进params里

        mygetWebInfo.initPost(params, successWhat, failWhat);
    }

    public void initHttp(String url, Map<String, String> param, int httpSuccess, int httpFail) {

    }

    protected void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Both codes are handled as a network failure: onLoad is called on the list
                    // and a network-error toast is shown; other codes are ignored.
                    case 10210:
                    case 10230:
                        mListView.onLoad();
                        ToastUtils.show(activity, "网络连接失败，请检查网络连接");
                        break;
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
